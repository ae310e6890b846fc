package com.dravinex.zqUtil.view.pulltorefresh.support;

import android.view.View;

/** Posts a runnable for the view's next animation frame. */
public final class ViewPostHelper {
    private ViewPostHelper() {
    }

    public static void post(View view, Runnable runnable) {
        // Runs on the view's UI thread at the next animation frame.
        view.postOnAnimation(runnable);
    }
}
