/*
 * Click listener for the app-push entry. It opens AppPushActivity with the ad's click URL as the
 * "click_url" extra, hides the badge image, has the ad advance its next remind time and logs an
 * analytics event labelled F.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dravinex.zqWeather.AdInfo;
import com.umeng.analytics.MobclickAgent;

final class AppPushClickListener implements View.OnClickListener {

    final MainActivity activity;
    final AdInfo ad;
    final ImageView badge;

    AppPushClickListener(MainActivity mainActivity, AdInfo adinfo,
	    ImageView imageview) {
	this.activity = mainActivity;
	this.ad = adinfo;
	this.badge = imageview;
    }

    @Override
    public final void onClick(View paramView) {
	Intent intent = new Intent(activity.context, AppPushActivity.class);
	intent.putExtra("click_url", ad.getClickUrl());
	activity.context.startActivity(intent);
	// Hiding the badge and updating the remind time together matches the time check that
	// AdShowListener uses before it shows the badge.
	badge.setVisibility(View.GONE);
	ad.updateNextRemindTime();
	MobclickAgent.onEvent(activity.context, "zq00039",
		"F");
    }
}
