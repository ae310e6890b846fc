/*
 * Opens SettingsActivity through MainActivity.startActivityAnimated when the view is clicked.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityAnimated(SettingsActivity.class);
    }
}
