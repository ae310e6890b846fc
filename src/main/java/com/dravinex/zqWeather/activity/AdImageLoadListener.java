/*
 * Image-loader callback for an ad image that makes the view visible once the image has loaded and
 * has the AdInfo advance its next show time; start and failure are ignored.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.AdInfo;
import com.util.image.loader.listener.ImageShowListener;

final class AdImageLoadListener implements ImageShowListener {

    final MainActivity activity;
    final AdInfo ad;

    AdImageLoadListener(MainActivity mainActivity, AdInfo adinfo) {
	this.activity = mainActivity;
	this.ad = adinfo;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadComplete(View view) {
	// Only a completed load reveals the view, so a failed load does not make it visible here.
	view.setVisibility(View.VISIBLE);
	ad.updateNextShowTime();
    }

    @Override
    public final void onLoadFailed() {
    }

}
