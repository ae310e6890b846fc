/*
 * Self-reposting runnable that shows the growth countdown as mm:ss, once a second. It stops when
 * the remaining time reaches zero or when flowerIdleCount reaches 8. In both cases the text is
 * cleared.
 */
package com.dravinex.zqWeather.activity;

final class CountdownTicker implements Runnable {
    final MainActivity activity;

    CountdownTicker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.flowerIdleCount++;
        if (activity.flowerIdleCount < 8) {
            long msec = activity.growUpManager.getRemainingTime();
            // Example: 125000 ms gives 125 s, which splits into 2 minutes and 5 seconds and is
            // shown as 02:05.
            int seconds = (int) (msec / 1000);
            int minutes = seconds / 60;
            seconds %= 60;
            if (minutes == 0 && seconds == 0) {
                activity.flowerTime.setText("");
            } else {
                activity.flowerTime.setText(String.format("%02d:%02d", minutes,
                        seconds));
                activity.handler.postDelayed(this, 1000);
            }
        } else {
            activity.flowerTime.setText("");
            activity.handler.removeCallbacks(activity.flowerIdleRunnable);
        }
    }
}
