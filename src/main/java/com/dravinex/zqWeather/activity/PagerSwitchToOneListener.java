package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.animation.AnimListener;

/**
 * When the animation state changes, moves the achievement manager to stage 1 and resets it.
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
    }
}
