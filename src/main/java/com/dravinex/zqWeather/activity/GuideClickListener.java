/*
 * On a tap, calls MainActivity.hideBehindGuide, but only while isBehindGuideShown is false.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class GuideClickListener implements View.OnClickListener {

    final MainActivity activity;

    GuideClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View v) {
        // ignore clicks while the guide is still animating
        if (!activity.isBehindGuideShown) {
            MainActivity.hideBehindGuide(activity);
        }
    }
}
