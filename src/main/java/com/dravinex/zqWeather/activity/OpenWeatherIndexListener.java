/*
 * Opens the weather index web page for the current city, gated on weather source 0 and a city id
 * no greater than 9999; otherwise the click has no effect. If the gate passes but the city's
 * weathers field is still null, a long toast says the update is in progress.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravinex.zqWeather.dialog.Toasts;

final class OpenWeatherIndexListener implements View.OnClickListener {
    final MainActivity activity;

    OpenWeatherIndexListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        // Both conditions must hold. Example: source 0 with city id 9999 opens the page, while
        // source 0 with id 10000 does nothing.
        if (activity.userSettings.getWeatherSource() == 0
                && activity.cityDataList.get(activity.currentCityIndex).cityId <= 9999) {

            if (activity.cityDataList != null
                    && activity.cityDataList.get(activity.currentCityIndex) != null
                    && activity.cityDataList.get(activity.currentCityIndex).weathers != null) {
                Intent intent = new Intent(activity.context, AdWebActivity.class);
                intent.putExtra("url",
                        "http://mobile.weathercn.com/index.do?id="
                                + activity.cityDataList
                                        .get(activity.currentCityIndex).weathers.rays
                                + "&partner=YOUR_PARTNER_ID");
                activity.context.startActivity(intent);
            } else {
                Toasts.makeToast(activity.context, "天气正在更新中，请更新完成再试",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
