/*
 * Click listener that starts a refresh from whichever pull-to-refresh container is currently in
 * use.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.MainPullToRefresh;
import com.dravinex.zqUtil.view.MainScrollView;

final class RefreshClickListener implements View.OnClickListener {

    final View view;
    final MainActivity activity;

    RefreshClickListener(MainActivity mainActivity, View view2) {
	this.activity = mainActivity;
	this.view = view2;
    }

    @Override
    public final void onClick(View v) {
	// With the detail shown the scroll view handles the refresh; otherwise the main pull frame does.
	if (activity.isDetailShown) {
	    // Both containers are looked up in the view given to the constructor rather than the
	    // clicked view, so that view must contain the scrollview and pull_refresh ids.
	    MainScrollView pullToRefreshScrollView = (MainScrollView) view
		    .findViewById(R.id.scrollview);
	    pullToRefreshScrollView.refreshFromTop();
	} else {
	    MainPullToRefresh pullToRefreshMainFrame = (MainPullToRefresh) view
		    .findViewById(R.id.pull_refresh);
	    pullToRefreshMainFrame.requestRefresh();
	}
    }
}
