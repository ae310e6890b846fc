/*
 * Lazily created singleton over the weather_suggest_info preferences: refreshSuggestions starts a
 * new SuggestionFetchTask that refills them through the shared editor, and getSuggest reads one
 * city's tip, returning null when none is stored.
 */
package com.dravinex.zqUtil.share;

import android.content.SharedPreferences;

import com.dravinex.zqWeather.App;

public final class WeatherSuggestCache {

	private static WeatherSuggestCache instance = null;

	public static WeatherSuggestCache getInstance() {
		if (instance == null)
			instance = new WeatherSuggestCache();
		return instance;
	}

	private WeatherSuggestCache() {
	}

	public void refreshSuggestions() {
		new SuggestionFetchTask(this).execute();
	}

	public String getSuggest(String city) {
		return prefs.getString(city, null);
	}

	private SharedPreferences prefs = App.getContext().getSharedPreferences("weather_suggest_info", 32768);

	/**
	 * Must stay below prefs: field initializers run in textual order, so above it prefs would
	 * still be null.
	 */
	SharedPreferences.Editor editor = prefs.edit();

}
