/*
 * Long-click listener that locks and then unlocks the achievement manager and opens
 * WorkModeActivity for a result with request code 3.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

final class WorkModeLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    WorkModeLongClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final boolean onLongClick(View v) {

	activity.achievementManager.lock();
	activity.achievementManager.unlock();

	Intent intent = new Intent(activity.context, WorkModeActivity.class);
	activity.startActivityForResult(intent, 3);

	// Returning false reports the long click as not consumed.
	return false;
    }

}
