/*
 * Second half of the city-change fade started in PageChangeListener. When the 300 ms fade-out
 * ends, it refreshes the forecast and fades the forecast layout back in over 300 ms.
 */
package com.dravinex.zqWeather.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dravinex.zqUtil.share.AnimationListenerAdapter;

final class WeatherInfoFadeListener extends AnimationListenerAdapter {

    final PageChangeListener pageChangeListener;

    WeatherInfoFadeListener(PageChangeListener pagechangelistener) {
        pageChangeListener = pagechangelistener;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The index is read when the fade ends, so a page selected during the fade is the one
        // refreshed.
        pageChangeListener.activity.refreshForecast(pageChangeListener.activity.pendingCityIndex);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(300L);
        pageChangeListener.activity.forecastLayout.startAnimation(fadeIn);
    }
}
