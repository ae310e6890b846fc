/*
 * Consumes every touch event and does nothing with it, so the attached view's own touch handling
 * never runs.
 */
package com.dravinex.zqUtil.view;

import android.view.MotionEvent;
import android.view.View;

final class MainPullToRefreshTouchListener implements View.OnTouchListener {
    final MainPullToRefresh refresh;

    MainPullToRefreshTouchListener(MainPullToRefresh mainPullToRefresh) {
        this.refresh = mainPullToRefresh;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
