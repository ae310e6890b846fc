/*
 * Applies a drag-and-drop reorder of the city list. The saved settings are updated first, then the
 * list adapter is reloaded from the activity's city data, and last the activity moves its own
 * pages.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.view.dslv.DropListener;

final class CityDragDropListener implements DropListener {
    final MainActivity activity;

    CityDragDropListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void drop(int from, int to) {
        LogUtil.verbose("MainActivity",
                "DragSortListener drop from " + from + "  to " + to);
        // Dropping an item on its own slot changes nothing, so nothing is stored or redrawn.
        if (from == to) {
            return;
        }
        activity.userSettings.moveCity(from, to);
        activity.cityListAdapter.setData(activity.cityDataList);
        activity.moveCity(from, to);
    }
}
