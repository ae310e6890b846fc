/*
 * Background task that downloads a JSON description of promoted apps and refreshes AppPushActivity
 * from it. doInBackground reads the response off the UI thread. onPostExecute runs on the UI
 * thread: it caches the JSON text under "ad_apps_info" in the "ad" preferences, calls loadAdInfo
 * to rebuild the activity's banners, shows or hides the banner view, and notifies the app list.
 * Any network or parse error yields null, and a null result leaves the preferences and the UI
 * untouched.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.view.banner.BannerAdapterWrapper;
import com.dravinex.zqWeather.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

final class AppAdFetchTask extends AsyncTask<String, Integer, JSONObject> {

    final AppPushActivity activity;

    AppAdFetchTask(AppPushActivity apppushactivity) {
	this.activity = apppushactivity;
    }
    
    /**
     * Only urls[0] is read; an empty array throws inside the try, so the method returns null.
     */
    private static JSONObject fetchAdJson(String... urls) {
	try {
	    InputStream inputstream = NetworkUtils
		    .openConnectionCompat(new URL(urls[0])).getInputStream();
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    byte buffer[] = new byte[4096];
	    do {
		int i = inputstream.read(buffer);
		if (i == -1)
		    break;
		// Chunks are collected as bytes and decoded once with the default charset.
		bytes.write(buffer, 0, i);
	    } while (true);
	    String adJsonStr = new String(bytes.toByteArray());
	    LogUtil.info("AppPushActivity",
		    "AppAD: " + adJsonStr);
	    if (adJsonStr != null) {
		return new JSONObject(adJsonStr);
	    }
	} catch (Exception exception) {
	    exception.printStackTrace();
	    return null;
	}
	return null;
    }

    @Override
    protected final JSONObject doInBackground(String... urls) {
	return fetchAdJson(urls);
    }

    @Override
    protected final void onPostExecute(JSONObject adApps) {
	if (adApps != null) {
	    SharedPreferences.Editor editor = App.getContext()
		    .getSharedPreferences("ad",
			    Context.MODE_PRIVATE).edit();
	    editor.putString("ad_apps_info", adApps.toString());
	    editor.commit();
	    activity.loadAdInfo(adApps.toString());
	    // With no banners after loading, the banner view is hidden; otherwise the banner adapter
	    // is created on the first fetch and later fetches only notify it.
	    if (activity.banners.size() == 0) {
		activity.bannerView.setVisibility(View.GONE);
	    } else {
		activity.bannerView.setVisibility(View.VISIBLE);
		if (activity.bannerAdapter == null) {
		    BannerAdapterWrapper adapter = new BannerAdapterWrapper(
			    new AppPushPagerAdapter(activity));
		    activity.bannerAdapter = adapter;
		    activity.bannerView.setAdapter(adapter);
		} else {
		    activity.bannerAdapter.notifyDataSetChanged();
		}
	    }
	    activity.appAdapter.notifyDataSetChanged();
	}
    }
}
