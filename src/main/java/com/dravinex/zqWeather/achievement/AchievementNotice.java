/*
 * Shows a long toast that fills the achievement_notice string with the achievement's title, taken
 * by id from the achievement_title array. Ids outside that array show nothing.
 */
package com.dravinex.zqWeather.achievement;

import android.app.Activity;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;

/** Shows a short notice naming the achievement just reached. */
public final class AchievementNotice {
	public static void show(Activity activity, int id) {
		String[] titles = activity.getResources().getStringArray(R.array.achievement_title);
		if (id < 0 || id >= titles.length) {
			return;
		}
		Toast.makeText(activity, activity.getString(R.string.achievement_notice, titles[id]), Toast.LENGTH_LONG).show();
	}
}
