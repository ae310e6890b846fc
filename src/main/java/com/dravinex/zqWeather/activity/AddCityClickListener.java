/*
 * Handles the add-city button. It opens the city picker unless the list holds exactly nine cities;
 * in that case it shows a toast from a string resource instead.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.Toasts;

final class AddCityClickListener implements View.OnClickListener {
    final MainActivity activity;

    AddCityClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.cityDataList.size() == 9) {
            Toasts.makeToastRes(activity.context,
                    R.string.main_more_city).show();
        } else {
            MainActivity.openCityPicker(activity);
        }
    }
}
