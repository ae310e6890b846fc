/*
 * Click listener for a city ad that URL-encodes the related city of the city entry at its index
 * and opens AdWebActivity on the ad's click URL with that city appended.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.AdInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class CityAdClickListener implements View.OnClickListener {

    final MainActivity activity;
    final int index;
    final AdInfo ad;

    CityAdClickListener(MainActivity mainActivity, int i, AdInfo adinfo) {
	this.activity = mainActivity;
	this.index = i;
	this.ad = adinfo;
    }

    @Override
    public final void onClick(View v) {
	// Every exception is caught and logged, so a click cannot crash; a null related city makes the
	// encoder throw NullPointerException, which is logged as a locating warning.
	try {
	    String relCity = URLEncoder.encode(
		    activity.cityDataList.get(index).relCity, "utf-8");
	    // An empty city encodes to an empty string, so nothing opens and no event is logged; for
	    // example, "New York" is appended as "New+York".
	    if (relCity != null && !relCity.equals("")) {
		Intent intent = new Intent(activity.context, AdWebActivity.class);
		intent.putExtra("url", ad.getClickUrl() + relCity);
		activity.startActivity(intent);
		MobclickAgent.onEvent(activity.context, "zq00039", "I");
	    }
	} catch (UnsupportedEncodingException e) {
	    e.printStackTrace();
	} catch (NullPointerException e) {
	    LogUtil.warn("MainActivity", "locating... CtripAD Error!!!");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
