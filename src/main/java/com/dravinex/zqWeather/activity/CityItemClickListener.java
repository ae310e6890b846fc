/*
 * Switches the shown city when a row in the city list is tapped, then posts a weather refresh.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dravinex.zqUtil.log.LogUtil;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    CityItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first list row is not a city
        position -= 1;
        LogUtil.verbose("MainActivity",
                "onItemClick position:" + position);
        // After the shift, the header row gives -1 and any row past the last city gives size or
        // more, and both are ignored. For example, list position 3 selects city index 2.
        if (position < 0 || position >= activity.cityDataList.size()) {
            return;
        }
        activity.setCurrentCity(position);
        activity.postRefresh();
    }
}
