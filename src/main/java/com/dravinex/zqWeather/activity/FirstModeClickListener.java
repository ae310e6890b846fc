/*
 * Selects weather source 0. If another source is active, it makes the umeng call with key zq00033
 * and switches MainActivity to source 0. If source 0 is already active, it only returns to the
 * content view.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class FirstModeClickListener implements View.OnClickListener {

    final MainActivity activity;

    FirstModeClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.userSettings.getWeatherSource() != 0) {
            com.umeng.a.a_2.a(activity.context, "zq00033", "left");
            MainActivity.switchWeatherSource(activity, 0);
        } else {
            activity.slidingMenu.showContent();
        }
    }
}
