/*
 * Handles swipe-to-remove in the city list, and never removes the last remaining city.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.view.dslv.RemoveListener;

final class CityRemoveListener implements RemoveListener {
    final MainActivity activity;

    CityRemoveListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void removeItem(int which) {
        // With more than one city left, the city is removed from settings by its id. The list
        // adapter is then reloaded, and the picker grid's selected ids are reset from the
        // remaining city ids and refiltered. Last, the activity drops the page.
        if (activity.cityDataList.size() > 1) {
            LogUtil.verbose("MainActivity", "remove which:" + which);
            activity.userSettings.removeCity(activity.cityDataList.get(which).cityId);
            activity.cityListAdapter.setData(activity.cityDataList);
            activity.cityAdapter.setSelectedIds(activity.userSettings.getCityIds());
            activity.cityResultGrid.applyFilter(activity.cityAdapter,
                    null);
            activity.removeCity(which);
        } else {
            // 最后一个
            activity.cityList.cancelDrag();
        }
    }
}
