/*
 * Records the screen positions of the add-city header and the search layout into the activity's
 * static arrays. It returns early once isLaunchingDetail is set, and otherwise calls
 * markLaunchingDetail before reading the positions.
 */
package com.dravinex.zqWeather.activity;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    LayoutReadyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        if (activity.isLaunchingDetail) {
            return;
        }
        MainActivity.markLaunchingDetail(activity);
        activity.headerAddCity.getLocationOnScreen(MainActivity.locationA);
        activity.searchLayout.getLocationOnScreen(MainActivity.locationB);
    }
}
