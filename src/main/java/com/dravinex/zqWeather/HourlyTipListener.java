package com.dravinex.zqWeather;

import com.dravinex.zqWeather.Festival.Festivalhandler;

// Told by HourlyTipManager which tip to show (1 festival, 2 guess game), or that there is none.
public interface HourlyTipListener {

	void showTip(int type, Festivalhandler.FestivalModel festival);

	/**
	 * Called instead of showTip when no tip applies.
	 */
	void onNoTip();
}
