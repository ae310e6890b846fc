/*
 * Image-loader callback that, after an ad image loads, advances the ad's next show time and then
 * asks MainActivity to save the ad to the visitor; unlike its sibling listeners, it leaves the
 * view's visibility alone.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.AdInfo;
import com.util.image.loader.listener.ImageShowListener;

final class AdLoadDoneListener implements ImageShowListener {

    final MainActivity activity;
    final AdInfo ad;

    AdLoadDoneListener(MainActivity mainActivity, AdInfo adinfo) {
	this.activity = mainActivity;
	this.ad = adinfo;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadComplete(View view) {
	ad.updateNextShowTime();
	activity.aSaveAdToVisitor();
    }

    @Override
    public final void onLoadFailed() {
    }

}
