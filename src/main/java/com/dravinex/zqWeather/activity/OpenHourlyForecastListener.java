/*
 * Opens the hourly forecast web page for the current city in the in-app web activity, with
 * weathers.rays as the id query value. If the city list, the current city entry or its weathers
 * field is null, a long toast asks the user to retry once the weather update is done.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravinex.zqWeather.dialog.Toasts;

final class OpenHourlyForecastListener implements View.OnClickListener {
    final MainActivity activity;

    OpenHourlyForecastListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        if (activity.cityDataList != null && activity.cityDataList.get(activity.currentCityIndex) != null
                && activity.cityDataList.get(activity.currentCityIndex).weathers != null) {
            Intent intent = new Intent(activity.context, AdWebActivity.class);
            intent.putExtra("url",
                    "http://mobile.weathercn.com/eachhours.do?id=" + activity.cityDataList.get(activity.currentCityIndex).weathers.rays + "&partner=YOUR_PARTNER_ID");
            activity.context.startActivity(intent);
        } else {
            Toasts.makeToast(activity.context, "天气正在更新中，请更新完成再试", Toast.LENGTH_LONG).show();
        }
    }
}
