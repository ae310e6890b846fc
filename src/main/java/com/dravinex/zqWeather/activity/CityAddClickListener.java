/*
 * Handles a tap on a city search result. It reads the city id from the row's city_id text and
 * refuses a city already in the adapter with a toast. Otherwise it adds the city to the user
 * settings, refreshes both city adapters, saves the new city count for achievements, closes the
 * picker and returns to the main content.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.dialog.Toasts;

final class CityAddClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    CityAddClickListener(MainActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void onItemClick(AdapterView view, View view1, int position, long index) {
        // The search text is cleared first, even when the city turns out to be a duplicate.
        activity.searchEdit.setText("");
        // The text must parse as an integer, or Integer.valueOf throws NumberFormatException.
        int id = Integer.valueOf(((TextView) view1.findViewById(R.id.city_id)).getText().toString()).intValue();
        if (activity.cityAdapter.containsCity(id)) {
            Toasts.makeToastRes(activity.context, R.string.city_is_added).show();
            return;
        }
        WeatherData data = WeatherData.getInstance(activity.context, id);
        activity.userSettings.addCity(data);
        // The selected ids are re-read from the settings after the add, so they include the new
        // city.
        activity.cityAdapter.setSelectedIds(activity.userSettings.getCityIds());
        activity.cityAdapter.notifyDataSetChanged();
        AchievementManager achievementManager = AchievementManager.getInstance();
        achievementManager.updateCityCount(activity.cityDataList.size());
        achievementManager.save();
        activity.cityListAdapter.setData(activity.cityDataList);
        MainActivity.closeCityPicker(activity);
        activity.slidingMenu.showContent();
        activity.addCity();
        // The delete hint appears only once at least two cities exist and the settings say it has
        // not been shown.
        if (activity.cityDataList.size() >= 2 && !activity.userSettings.isDelCityHintShown()) {
            activity.behindLayout.findViewById(R.id.behind_del_city_hint).setVisibility(android.view.View.VISIBLE);
        }
    }
}
