/*
 * Scrolls a MainScrollView's vertical offset from startY back to 0 over the given duration by
 * re-posting itself once per step. The first run only records the start time; each later run
 * computes linear progress, scrolls the view, and logs the offset. It stops when the offset
 * reaches 0 or active is false, then calls the view's scrollCallback.onStop if one is set.
 */
package com.dravinex.zqUtil.view;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.view.pulltorefresh.support.ViewPostHelper;

final class AutoScrollRunnable implements Runnable {
    private boolean active;
    private int currentY;
    private final long duration;
    private final int endY;
    private final Interpolator interpolator;
    final MainScrollView scrollView;
    private final int startY;
    private long startTime;

    public AutoScrollRunnable(MainScrollView mainScrollView, int startY, long duration) {
        this.scrollView = mainScrollView;
        this.interpolator = new LinearInterpolator();
        this.active = true;
        this.startTime = -1;
        this.currentY = -1;
        this.startY = startY;
        this.endY = 0;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The start time is taken on the first run rather than in the constructor, so timing
        // begins when the runnable actually starts executing.
        if (this.startTime == -1) {
            this.startTime = System.currentTimeMillis();
        } else {
            // Elapsed time becomes progress in thousandths, clamped to 0..1000. For example,
            // duration 400 and 100 ms elapsed gives 250, which is 0.25 progress.
            long normalizedTime = Math.max(Math.min(((System.currentTimeMillis() - this.startTime) * 1000) / this.duration, 1000), 0);
            // With startY 200 and progress 0.25, the offset is 200 - round(200 * 0.25) = 150. endY
            // is always 0 here.
            this.currentY = this.startY - Math.round((((float) (this.startY - this.endY)) * this.interpolator.getInterpolation(((float) normalizedTime) / 1000.0f)) / 1.0f);
            this.scrollView.scrollTo(0, this.currentY);
            LogUtil.verbose("MainScrollView", "AutoScrollRunnable:" + this.currentY);
        }
        // currentY starts at -1, so the end test cannot match on the first run. After that it ends
        // once the interpolation lands exactly on 0.
        if (!this.active || this.endY == this.currentY) {
            LogUtil.info("MainScrollView", "AutoScrollRunnable end ");
            if (this.scrollView.scrollCallback != null) {
                this.scrollView.scrollCallback.onStop();
            }
            this.active = false;
            // Clears any pending post of this runnable so it does not run again after onStop.
            this.scrollView.removeCallbacks(this);
            return;
        }
        ViewPostHelper.post(this.scrollView, this);
    }
}
