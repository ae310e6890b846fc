/*
 * Drives the trend chart around the detail show animation. At the start the current city's chart
 * is cleared. At the end the scroll view becomes visible, its animating flag is cleared, and the
 * chart gets seven days of temperatures if the city has data.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;
import android.view.animation.Animation;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.AnimationListenerAdapter;
import com.dravinex.zqUtil.view.MainScrollView;
import com.dravinex.zqUtil.view.TrendView;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherData.Weather;

final class TrendChartAnimationListener extends AnimationListenerAdapter {
    final MainActivity activity;
    final MainScrollView scrollView;

    TrendChartAnimationListener(MainActivity activity, MainScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setAnimating(false);
        WeatherData data = activity.cityDataList.get(activity.currentCityIndex);
        // Without data the chart stays as cleared in onAnimationStart.
        if (data.hasData) {
            // first 7 entries: daily maxima, last 7: daily minima
            float[] temperatures = new float[14];
            // getWeather is called for days 0 to 6. Example: day 2's high goes to index 2 and its
            // low to index 9.
            for (int i = 0; i < 7; i++) {
                Weather day = data.getWeather(i);
                temperatures[i] = day.getMaxTemperature();
                temperatures[i + 7] = day.getMinTemperature();
            }
            ((TrendView) activity.cityPageViews.get(activity.currentCityIndex)
                    .findViewById(R.id.detail_treed)).setTemperatures(temperatures);
        }
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        ((TrendView) activity.cityPageViews.get(activity.currentCityIndex)
                .findViewById(R.id.detail_treed)).clear();
    }
}
