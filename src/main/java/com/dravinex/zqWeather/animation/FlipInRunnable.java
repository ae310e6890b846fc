/*
 * Second half of a flip: swaps the view to nextRes, then turns it from -90 to 0 degrees over 150
 * ms about the centre of view.self.
 */
package com.dravinex.zqWeather.animation;

final class FlipInRunnable implements Runnable {

    final MainAniView view;

    FlipInRunnable(MainAniView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setImageResource(view.nextRes);
        // A 300x200 view gives a pivot of (150, 100).
        final float centerX = view.self.getWidth() / 2.0f;
        final float centerY = view.self.getHeight() / 2.0f;
        Flip3DAnimation flipEnter = new Flip3DAnimation(view, -90, 0, centerX, centerY, false);
        flipEnter.setDuration(150);
        // fillAfter keeps the final, face-on transform once the animation ends.
        flipEnter.setFillAfter(true);
        flipEnter.setAnimationListener(new FlipEndCallback(this));
        view.self.startAnimation(flipEnter);
    }

}
