package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.animation.AnimListener;

/**
 * When a dragged scene view is let go, moves the achievement manager to stage 1, resets it, and
 * springs the scene views back to their places.
 */
final class PagerSwitchToOneListener implements AnimListener {

    final MainActivity activity;

    PagerSwitchToOneListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onStateChanged() {
	activity.achievementManager.setStage(1);
	activity.achievementManager.reset();
	activity.weatherAnimator.startAnimViews();
    }
}
