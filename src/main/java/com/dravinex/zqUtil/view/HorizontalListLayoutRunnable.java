/*
 * When run, it only asks the HorizontalListView for a new layout pass.
 */
package com.dravinex.zqUtil.view;

final class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }
}
