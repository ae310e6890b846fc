/*
 * Passes every page question on to the wrapped PagerAdapter, except getItemPosition.
 */
package com.dravinex.zqUtil.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The pages of a BannerView, taken from another PagerAdapter. */
public class BannerAdapter extends PagerAdapter {
    private final PagerAdapter pages;

    public BannerAdapter(PagerAdapter pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return pages.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return pages.isViewFromObject(view, object);
    }

    /**
     * POSITION_NONE tells the ViewPager that each page it holds is gone. After
     * notifyDataSetChanged every page is therefore destroyed and built again from the wrapped
     * adapter.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
