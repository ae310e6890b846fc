/*
 * Click listener that passes the owning activity to MainActivity's static showWarningDialog.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class MainSettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainSettingsClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
	MainActivity.showWarningDialog(activity);
    }

}
