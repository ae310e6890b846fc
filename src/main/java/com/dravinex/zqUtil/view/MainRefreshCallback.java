/*
 * Extends RefreshListener with a notice when a MainPullToRefresh starts or stops pulling, and a
 * refresh request.
 */
package com.dravinex.zqUtil.view;

import com.dravinex.zqUtil.view.pulltorefresh.RefreshListener;

public interface MainRefreshCallback extends RefreshListener {
    void onPullStateChanged(MainPullToRefresh mainPullToRefresh, boolean pulling);

    void onRefreshRequested();
}
