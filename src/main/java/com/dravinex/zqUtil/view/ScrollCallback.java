/*
 * Receives scroll offset changes and a stop notice; AutoScrollRunnable calls onStop when it ends.
 */
package com.dravinex.zqUtil.view;

public interface ScrollCallback {
    void onScroll(int scrollY, int oldScrollY);

    void onStop();
}
