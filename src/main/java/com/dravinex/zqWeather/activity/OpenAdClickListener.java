/*
 * Opens the ad's click URL in the in-app web activity under the "url" extra. Afterwards it logs an
 * analytics event with the value "A".
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.dravinex.zqWeather.AdInfo;
import com.umeng.analytics.MobclickAgent;

final class OpenAdClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AdInfo entry;

    OpenAdClickListener(MainActivity activity, AdInfo entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity.context, AdWebActivity.class);
        intent.putExtra("url", entry.getClickUrl());
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity.context, "zq00039", "A");
    }
}
