/*
 * Opens the storage screen through the activity's animated start helper.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class OpenStorageListener implements View.OnClickListener {
    final MainActivity activity;

    OpenStorageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityAnimated(StorageActivity.class);
    }
}
