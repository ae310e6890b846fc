package com.dravinex.zqWeather.activity;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.MainScrollView;
import com.dravinex.zqUtil.view.ScrollCallback;

/**
 * Keeps every city page's scroll view at the same offset, so paging between cities does not show a
 * jump.
 */
final class ScrollSyncListener implements ScrollCallback {
    final MainActivity activity;

    ScrollSyncListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStop() {
        // Scroll-stop work is done only while the detail is shown: it is hidden.
        if (activity.isDetailShown) {
            MainActivity.hideDetail(activity);
        }
    }

    @Override
    public final void onScroll(int l, int t) {
        // keep the other city pages at the same scroll position
        for (int i = 0; i < activity.cityPageViews.size(); i++) {
            // The current page is the one being scrolled, so it is skipped and is not moved onto
            // itself.
            if (activity.currentCityIndex != i) {
                MainScrollView v = (MainScrollView) activity.cityPageViews
                        .get(i).findViewById(R.id.scrollview);
                v.scrollTo(l, t);
            }
        }
    }
}
