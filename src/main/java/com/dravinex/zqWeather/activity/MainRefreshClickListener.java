/*
 * Click listener that passes the owning activity to MainActivity's static showAqiDialog.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class MainRefreshClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainRefreshClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
	MainActivity.showAqiDialog(activity);
    }

}
