/*
 * Animation listener that, when its animation ends, removes the guide view from MainActivity's
 * above layout, clears the guide-visible flag and drops the guide view reference.
 */
package com.dravinex.zqWeather.activity;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class RemoveViewAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    RemoveViewAnimationListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
	((ViewGroup) activity.aboveLayout).removeView(activity.guideView);
	// The flag and the reference are cleared only after the removal, and the cast requires
	// aboveLayout to be a ViewGroup.
	activity.isGuideVisible = false;
	activity.guideView = null;
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }
}
