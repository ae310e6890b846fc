package com.dravinex.zqUtil.view.pulltorefresh;

/** Told when a pull past the header asks for a refresh. */
public interface RefreshListener {
    void onRefresh(PullToRefreshBase refreshView);
}
