/*
 * ViewPager adapter over a fixed list of prebuilt page views. Each page object is the view itself,
 * so isViewFromObject is an identity check. Adding a page also asks MainActivity to refresh its
 * pull state, while removing one only detaches the view.
 */
package com.dravinex.zqWeather.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class CityPagerAdapter extends PagerAdapter {

    final MainActivity activity;
    private List views;

    public CityPagerAdapter(MainActivity mainactivity, List views) {
        activity = mainactivity;
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The view is inserted at index 0 of the container, and the same view is returned as the
        // page object that destroyItem later removes.
        container.addView((View) views.get(position), 0);
        MainActivity.refreshPullState(activity);
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
