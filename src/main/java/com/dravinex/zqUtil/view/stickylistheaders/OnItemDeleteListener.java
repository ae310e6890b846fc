package com.dravinex.zqUtil.view.stickylistheaders;

import android.view.View;

/** Told when an item is swiped away to be deleted. */
public interface OnItemDeleteListener {
    /**
     * position excludes header views. itemView is the on-screen row, including any section header.
     */
    void onItemDelete(int position, View itemView);
}
