/*
 * Click listener that passes the activity it was built with to MainActivity.cancelSearch.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class ActivityToggleClickListener implements View.OnClickListener {

    final MainActivity activity;

    ActivityToggleClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View v) {
        MainActivity.cancelSearch(activity);
    }
}
