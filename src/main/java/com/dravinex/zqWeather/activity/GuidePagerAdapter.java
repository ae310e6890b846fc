/*
 * Pager adapter over the guide activity's pre-built guideViews list. instantiateItem adds the view
 * for a position to the pager and returns that same view as the page key, and destroyItem removes
 * it again. Because key and view are one object, isViewFromObject can match them by identity.
 */
package com.dravinex.zqWeather.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public int getCount() {
        return activity.guideViews.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(activity.guideViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // The base result is POSITION_UNCHANGED, so existing pages are kept when the adapter is
        // notified of changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.guideViews.get(position));
        return activity.guideViews.get(position);
    }
}
