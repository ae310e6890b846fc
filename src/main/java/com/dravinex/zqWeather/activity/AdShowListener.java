/*
 * Image-loader callback that, once an ad image loads, shows the image and possibly a badge, then
 * advances the ad's show time and clears its downloaded flag.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.widget.ImageView;

import com.dravinex.zqWeather.AdInfo;
import com.util.image.loader.listener.ImageShowListener;

final class AdShowListener implements ImageShowListener {

    final MainActivity activity;
    final AdInfo ad;
    final ImageView imageView;

    AdShowListener(MainActivity mainActivity, AdInfo adinfo,
	    ImageView imageview) {
	this.activity = mainActivity;
	this.ad = adinfo;
	this.imageView = imageview;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadComplete(View paramView) {
	paramView.setVisibility(View.VISIBLE);
	// The badge needs the ad's show flag to equal "1" and the current time to be past the static
	// next remind time; for example, a remind time of 1000 ms and a current time of 1500 ms reveal
	// it.
	if (ad.getShow().equals("1")
		&& System.currentTimeMillis() > AdInfo
			.getNextRemindTime()) {
	    imageView.setVisibility(View.VISIBLE);
	}
	ad.updateNextShowTime();
	ad.setDownloaded(false);
    }

    @Override
    public final void onLoadFailed() {
    }
}
