/*
 * The header is added as a child on inflate and is moved only by translationY. headerTop holds the
 * wanted offset, and getHeaderOffset clamps it so the header can be hidden but never raised
 * further. A downward drag that starts when no visible child can scroll up is intercepted. Each
 * move then places the header by half the drag distance and tells it how far it is pulled.
 * Releasing with the whole header shown calls startRefresh, and every touch is passed over until
 * onRefreshComplete.
 */
package com.dravinex.zqUtil.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravinex.zqUtil.view.pulltorefresh.support.BaseLoadingLayout;

/**
 * Frame whose header hangs above its top edge; a downward pull on the content brings the header in
 * and, released past the header's height, starts a refresh.
 */
public abstract class PullToRefreshBase extends FrameLayout {
    protected BaseLoadingLayout header;
    protected RefreshListener refreshListener;
    protected boolean refreshing;
    /**
     * Integer.MIN_VALUE is the hidden state; getHeaderOffset clamps it to minus the header height.
     */
    private int headerTop = Integer.MIN_VALUE;
    private float downX, downY;
    private boolean pulling;
    private final int touchSlop;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected abstract BaseLoadingLayout createLoadingLayout(Context context);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = createLoadingLayout(getContext());
        addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The offset is reapplied after each layout because the clamp depends on the header's
        // height, which is 0 before the first layout.
        applyHeaderTop();
    }

    /** Full height of the header. */
    public final int getHeaderSize() {
        return header.getHeight();
    }

    /** Header top relative to this view: 0 shows all of it, -getHeaderSize() hides it. */
    public final int getHeaderOffset() {
        // Values above 0 are kept, so a long pull can push the header below the top edge.
        return Math.max(headerTop, -getHeaderSize());
    }

    public final void setHeaderOffset(int offset) {
        headerTop = offset;
        applyHeaderTop();
    }

    public final void hideHeader() {
        setHeaderOffset(Integer.MIN_VALUE);
    }

    private void applyHeaderTop() {
        if (header != null) {
            header.setTranslationY(getHeaderOffset());
        }
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // canScrollVertically(-1) is true when the child can still scroll towards its top;
            // such a child should take the pull as a scroll.
            if (child != header && child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // The move must be past the touch slop and steeper than it is wide. The first move
            // that qualifies takes the gesture away from the children.
            if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && contentAtTop()) {
                pulling = true;
            }
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            // Returning true keeps later events coming here when no child took the down.
            return true;
        case MotionEvent.ACTION_MOVE:
            pulling = true;
            // Half the finger travel, never negative. With a 100 px header, a 300 px drag gives
            // distance 150, offset 50 and ratio 1.5, past the release point; a 120 px drag gives
            // distance 60 and offset -40.
            int distance = (int) Math.max((ev.getY() - downY) / 2, 0);
            // The size is at least 1 so the ratio never divides by zero.
            int size = Math.max(getHeaderSize(), 1);
            setHeaderOffset(distance - size);
            header.pull(distance / (float) size);
            if (distance >= size) {
                header.releaseToRefresh();
            } else {
                header.pullToRefresh();
            }
            onPullMoved();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!pulling) {
                return false;
            }
            pulling = false;
            // getHeaderOffset() >= 0 means the whole header was showing at release; a cancel never
            // refreshes.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && getHeaderOffset() >= 0) {
                startRefresh();
            } else {
                hideHeader();
                header.reset();
                onPullCancelled();
            }
            return true;
        }
        return false;
    }

    /** Shows the whole header spinning and tells the listener. */
    protected void startRefresh() {
        setHeaderOffset(0);
        // While refreshing is true, both touch methods return false, so no new pull can start
        // until onRefreshComplete.
        refreshing = true;
        header.refreshing();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    protected void onPullMoved() {
    }

    protected void onPullCancelled() {
    }

    /** Ends a refresh: the header stops and hides again. */
    public void onRefreshComplete() {
        refreshing = false;
        header.reset();
        hideHeader();
    }
}
