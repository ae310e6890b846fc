package com.dravinex.zqWeather.achievement;

/** A screen that can show the notice of a newly reached achievement. */
public interface AchievementListener {
	/**
	 * id is an achievement index, from 0 to AchievementManager.COUNT - 1.
	 */
	void showAchievementNotice(int id);
}
