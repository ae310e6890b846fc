/*
 * Weather animation callback that, when the animation finishes, sets the achievement manager to
 * stage 2 and then resets it.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.animation.WeatherAnimCallback;

final class PagerSwitchToTwoListener implements WeatherAnimCallback {

    final MainActivity activity;

    PagerSwitchToTwoListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onFinished() {
	activity.achievementManager.setStage(2);
	activity.achievementManager.reset();
    }

}
