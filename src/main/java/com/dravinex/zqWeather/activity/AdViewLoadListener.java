/*
 * Image-loader callback for an ad view that makes the view visible once its image has loaded and
 * has the AdInfo advance its next show time; start and failure are ignored.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.AdInfo;
import com.util.image.loader.listener.ImageShowListener;

final class AdViewLoadListener implements ImageShowListener {
    
    final MainActivity activity;
    final AdInfo ad;

    AdViewLoadListener(MainActivity mainActivity, AdInfo adinfo) {
	this.activity = mainActivity;
	this.ad = adinfo;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadComplete(View view) {
	// The view is only made visible on success, so a failed load does not reveal it here.
	view.setVisibility(View.VISIBLE);
	ad.updateNextShowTime();
    }

    @Override
    public final void onLoadFailed() {
    }

}
