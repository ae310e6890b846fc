/*
 * Selects weather source 1. If another source is active, it makes the umeng call with key zq00033
 * and switches MainActivity to source 1. If source 1 is already active, it only returns to the
 * content view.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class SecondModeClickListener implements View.OnClickListener {

    final MainActivity activity;

    SecondModeClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.userSettings.getWeatherSource() != 1) {
            com.umeng.a.a_2.a(activity.context, "zq00033", "left");
            MainActivity.switchWeatherSource(activity, 1);
        } else {
            activity.slidingMenu.showContent();
        }
    }
}
