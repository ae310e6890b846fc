/*
 * Forwards adapter data events to a HorizontalListView. Both events stop any fling, clear the
 * pressed child, and request a redraw and relayout. A change sets dataChanged, while an
 * invalidation resets the list completely.
 */
package com.dravinex.zqUtil.view;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    @Override
    public final void onChanged() {
        this.listView.dataChanged = true;
        this.listView.scroller.forceFinished(true);
        this.listView.unpressChild();
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        this.listView.scroller.forceFinished(true);
        this.listView.unpressChild();
        this.listView.reset();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
