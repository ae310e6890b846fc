/*
 * When its animation ends, removes MainActivity's thunder view from the weather animation layout
 * if one exists. The thunder view reference itself stays set, and start and repeat events are
 * ignored.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.Animation;

final class TipHideAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    TipHideAnimationListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (activity.thunderView != null) {
            activity.weatherAnimator.layout.removeView(activity.thunderView);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
