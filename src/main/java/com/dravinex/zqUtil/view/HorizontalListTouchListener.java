/*
 * Feeds every touch event to the HorizontalListView's gesture detector and returns whether the
 * detector consumed it.
 */
package com.dravinex.zqUtil.view;

import android.view.MotionEvent;
import android.view.View;

final class HorizontalListTouchListener implements View.OnTouchListener {
    final HorizontalListView listView;

    HorizontalListTouchListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.listView.gestureDetector.onTouchEvent(event);
    }
}
