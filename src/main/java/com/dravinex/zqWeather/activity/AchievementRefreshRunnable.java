/*
 * Runnable that makes the shared AchievementManager singleton refresh its state and then persist
 * it.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.achievement.AchievementManager;

final class AchievementRefreshRunnable implements Runnable {

    final MainActivity activity;

    AchievementRefreshRunnable(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void run() {
	AchievementManager achievementManager = AchievementManager
		.getInstance();
	achievementManager.refresh();
	// Save comes after refresh, so what gets stored includes the refreshed state.
	achievementManager.save();
    }
}
