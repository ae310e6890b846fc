/*
 * Interpolator that maps progress through one full sine wave, ending where it began.
 */
package com.dravinex.zqWeather.animation;

import android.view.animation.Interpolator;

final class SineInterpolator implements Interpolator {

    final AnimView view;

    SineInterpolator(AnimView view) {
        this.view = view;
    }

    // one full sine period over the animation
    @Override
    public float getInterpolation(float input) {
        // 6.2831855 is 2π: an input of 0.25 gives 1, 0.5 gives 0, 0.75 gives -1, and 1 returns to
        // 0.
        return (float) Math.sin(6.2831855f * input);
    }
}
