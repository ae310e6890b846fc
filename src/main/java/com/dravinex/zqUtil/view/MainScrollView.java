package com.dravinex.zqUtil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.cdhnuhvtb.btnbWeatherq.R;

/**
 * The card's detail scroll view: reports its offsets and the end of each scroll to a ScrollCallback,
 * ignores touches while animating, and scrolls back to the top on request.
 */
public class MainScrollView extends ScrollView {
    ScrollCallback scrollCallback;
    private boolean animating;
    private int lastY = -1;
    /**
     * Polls every 50 ms after a lift. Once the offset is equal on two polls, onStop fires once and
     * lastY returns to -1.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (lastY == getScrollY()) {
                lastY = -1;
                if (scrollCallback != null) {
                    scrollCallback.onStop();
                }
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnScrollListener(ScrollCallback callback) {
        scrollCallback = callback;
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** Scrolls smoothly back to the top. */
    public final void scrollBack() {
        post(new AutoScrollRunnable(this, getScrollY(), 300));
    }

    /** Refresh from the city name in detail mode: back to the top, then the card's pull-to-refresh refreshes. */
    public final void refreshFromTop() {
        // Jumps without animation before the refresh is requested.
        scrollTo(0, 0);
        // Walks up the parents and stops at the first MainPullToRefresh found by id.
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            View refresh = ((View) p).findViewById(R.id.pull_refresh);
            if (refresh instanceof MainPullToRefresh) {
                ((MainPullToRefresh) refresh).requestRefresh();
                return;
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollCallback != null) {
            scrollCallback.onScroll(l, t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, touches are neither intercepted nor handled, so a drag cannot fight the
        // animation.
        return !animating && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (animating) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastY = getScrollY();
            // Removed first so that each lift restarts a single 50 ms check.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }
}
