package com.dravinex.zqUtil.view.banner;

import android.support.v4.view.PagerAdapter;

/** A BannerAdapter wrapping the pages a fetch brought in. */
public class BannerAdapterWrapper extends BannerAdapter {
    /**
     * Adds nothing over BannerAdapter. The pages are used as they are.
     */
    public BannerAdapterWrapper(PagerAdapter pages) {
        super(pages);
    }
}
