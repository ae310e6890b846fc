/*
 * Runnable that switches MainActivity's sliding menu back to its content view when run.
 */
package com.dravinex.zqWeather.activity;

final class ContentRefreshRunnable implements Runnable {

    final MainActivity activity;

    ContentRefreshRunnable(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        activity.slidingMenu.showContent();
    }
}
