/*
 * Click listener for an ad view that opens AdWebActivity on the ad's click URL, passed as the
 * "url" extra, and then logs an analytics event.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.dravinex.zqWeather.AdInfo;
import com.umeng.analytics.MobclickAgent;

final class AdWebClickListener implements View.OnClickListener {

    final MainActivity activity;
    final AdInfo ad;

    AdWebClickListener(MainActivity mainActivity, AdInfo adinfo) {
	this.activity = mainActivity;
	this.ad = adinfo;
    }

    @Override
    public final void onClick(View view) {
	Intent intent = new Intent(activity.context, AdWebActivity.class);
	intent.putExtra("url", ad.getClickUrl());
	activity.startActivity(intent);
	MobclickAgent.onEvent(activity.context, "zq00039",
		"C");
    }
    
}
