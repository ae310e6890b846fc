/*
 * On each drag start in the city list, records in settings that the delete-city hint was shown and
 * hides the hint view in the behind layout.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.dslv.DragStartListener;

final class DeleteCityHintListener implements DragStartListener {
    final MainActivity activity;

    DeleteCityHintListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDragStart() {
        activity.userSettings.setDelCityHintShown();
        activity.behindLayout.findViewById(R.id.behind_del_city_hint)
                .setVisibility(View.GONE);
    }

}
