package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.animation.AnimStateCallback;

/**
 * When the animation state is reached, moves the achievement manager to stage 2 and resets it.
 */
final class PagerSwitchToTwoListener implements AnimStateCallback {

    final MainActivity activity;

    PagerSwitchToTwoListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onStateReached() {
	activity.achievementManager.setStage(2);
	activity.achievementManager.reset();
    }

}
