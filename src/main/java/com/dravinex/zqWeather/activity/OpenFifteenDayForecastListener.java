/*
 * Opens the current city's 15-day forecast page in the in-app web activity, using the city's
 * weathers.rays value as the id parameter. When the city list, the current entry or its weather is
 * null, it instead shows a long toast asking the user to try again after the update finishes.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravinex.zqWeather.dialog.Toasts;

final class OpenFifteenDayForecastListener implements View.OnClickListener {
    final MainActivity activity;

    OpenFifteenDayForecastListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        if (activity.cityDataList != null && activity.cityDataList.get(activity.currentCityIndex) != null
                && activity.cityDataList.get(activity.currentCityIndex).weathers != null) {
            Intent intent = new Intent(activity.context, AdWebActivity.class);
            intent.putExtra("url",
                    "http://mobile.weathercn.com/15d.do?id=" + activity.cityDataList.get(activity.currentCityIndex).weathers.rays + "&partner=YOUR_PARTNER_ID");
            activity.context.startActivity(intent);
        } else {
            Toasts.makeToast(activity.context, "天气正在更新中，请更新完成再试", Toast.LENGTH_LONG).show();
        }
    }
}
