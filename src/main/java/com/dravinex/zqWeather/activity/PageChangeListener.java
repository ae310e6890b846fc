/*
 * Tracks swipes between city pages in MainActivity. onPageSelected records the new page as
 * pendingCityIndex and saves that city, and onPageScrolled blends the background colours of the
 * current and neighbouring city and fades the scene and blur layers. When scrolling goes idle,
 * onPageScrollStateChanged makes the pending city current. It then refreshes the forecast directly
 * when details are shown, or through a 300 ms fade out and in otherwise.
 */
package com.dravinex.zqWeather.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.AlphaAnimation;

import com.dravinex.zqUtil.log.LogUtil;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    PageChangeListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        LogUtil.debug("PageChangeListener", "onPageScrollStateChanged state:" + state);
        // State 0 is ViewPager.SCROLL_STATE_IDLE.
        if (state == 0) {
            if (activity.currentCityIndex != activity.pendingCityIndex) {
                activity.setCurrentCity(activity.pendingCityIndex);
                if (activity.isDetailShown) {
                    activity.refreshForecast(activity.pendingCityIndex);
                } else {
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                    fadeOut.setDuration(300L);
                    fadeOut.setAnimationListener(new WeatherInfoFadeListener(this));
                    activity.forecastLayout.startAnimation(fadeOut);
                }
                // currentCityIndex is set last, but the faded refresh in WeatherInfoFadeListener
                // reads pendingCityIndex 300 ms later, so this order does not change what it
                // shows.
                activity.currentCityIndex = activity.pendingCityIndex;
            }
            // The scene and the blur layer are shown fully again whenever scrolling stops.
            activity.animationFader.setViewAlpha(1.0F);
            activity.blurFader.setViewAlpha(1.0F);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float ratio = 0.0F;
        // position equals the current index while the next page is being revealed, with the offset
        // rising from 0 to 1, and is smaller while the previous page is being revealed.
        if (activity.currentCityIndex == position) {
            // scrolling towards the next page
            ratio = Math.max(1.0F - positionOffset * 1.5F, 0.0F);
            // On the last page there is no next city, so the colours stay as they are, though the
            // faders still receive the ratio below.
            if (position + 1 < activity.cityDataList.size()) {
                int currentColor = activity.cityDataList.get(activity.currentCityIndex)
                        .getWeatherBgColor(activity.cityDataList.get(activity.currentCityIndex).getTodayIndex());
                int targetColor = activity.cityDataList.get(position + 1)
                        .getWeatherBgColor(activity.cityDataList.get(position + 1).getTodayIndex());
                // The two layers are repainted only when the target colour differs from the cached
                // bgColor, so repeated frames towards the same page skip this.
                if (activity.bgColor != targetColor) {
                    activity.bgColor = targetColor;
                    activity.animationLayout.setBackgroundColor(activity.bgColor);
                    activity.blurLayout.setBackgroundColor(activity.bgColor);
                }
                // blendColor mixes the target and current colours by ratio, which moves from 1
                // towards 0 as the swipe goes on.
                activity.slidingMenu.setBackgroundColor(MainActivity.blendColor(targetColor, currentColor, ratio));
            }
        } else if (activity.currentCityIndex > position) {
            // scrolling towards the previous page
            ratio = Math.max(1.0F - (1.0F - positionOffset) * 1.5F, 0.0F);
            int currentColor = activity.cityDataList.get(activity.currentCityIndex)
                    .getWeatherBgColor(activity.cityDataList.get(activity.currentCityIndex).getTodayIndex());
            int targetColor = activity.cityDataList.get(position)
                    .getWeatherBgColor(activity.cityDataList.get(position).getTodayIndex());
            if (activity.bgColor != targetColor) {
                activity.bgColor = targetColor;
                activity.animationLayout.setBackgroundColor(activity.bgColor);
                activity.blurLayout.setBackgroundColor(activity.bgColor);
            }
            activity.slidingMenu.setBackgroundColor(MainActivity.blendColor(targetColor, currentColor, ratio));
        }
        // Values above 0.95 snap to 1, so a barely moved swipe keeps both layers fully opaque.
        if (ratio > 0.95F) {
            ratio = 1.0F;
        }
        // With position above currentCityIndex, ratio stays 0 and both layers are hidden until the
        // idle state restores them.
        activity.animationFader.setViewAlpha(ratio);
        activity.blurFader.setViewAlpha(ratio);
    }

    @Override
    public final void onPageSelected(int index) {
        LogUtil.debug("PageChangeListener", "onPageSelected index:" + index);
        // The city is saved only when the selection really changes; currentCityIndex catches up when
        // the scroll goes idle.
        if (activity.pendingCityIndex != index) {
            activity.pendingCityIndex = index;
            activity.userSettings.setCity(activity.cityDataList.get(activity.pendingCityIndex).cityId);
        }
    }
}
