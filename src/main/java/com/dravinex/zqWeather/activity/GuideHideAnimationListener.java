/*
 * When the guide's hide animation ends, this detaches the guide view from behindLayout and clears
 * both the shown flag and the view reference. Start and repeat events are ignored.
 */
package com.dravinex.zqWeather.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class GuideHideAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    GuideHideAnimationListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ((ViewGroup) activity.behindLayout).removeView(activity.behindGuideView);
        activity.isBehindGuideShown = false;
        activity.behindGuideView = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
