package com.dravinex.zqUtil.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A list adapter whose items fall into sections, each with a header view. */
public interface StickyListHeadersAdapter extends ListAdapter {
    /**
     * Called for each section's first item and for the pinned header. convertView may be a
     * previously shown header.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);

    /** Items with the same id share one header. */
    long getHeaderId(int position);
}
