/*
 * Turns gesture detector callbacks into HorizontalListView behaviour. Down and fling events are
 * passed straight to the view, and a scroll shifts nextX and requests a layout. A tap or long
 * press is resolved to the child under the touch point and reported to the view's item listeners.
 * The adapter position is firstItemIndex plus the child index, because only visible children
 * exist. blockTouchAction suppresses item callbacks and the plain click.
 */
package com.dravinex.zqUtil.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    private HorizontalListGestureListener(HorizontalListView horizontalListView) {
        this.listView = horizontalListView;
    }

    HorizontalListGestureListener(HorizontalListView horizontalListView, byte b) {
        this(horizontalListView);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return this.listView.handleDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.handleFling(velocityX);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        this.listView.unpressChild();
        // A negative index means no child lies under the touch point, so nothing is reported.
        int childIndex = this.listView.getChildIndex((int) e.getX(), (int) e.getY());
        if (childIndex >= 0 && !this.listView.blockTouchAction) {
            View childView = this.listView.getChildAt(childIndex);
            AdapterView.OnItemLongClickListener listener = this.listView.getOnItemLongClickListener();
            if (listener != null) {
                int itemIndex = this.listView.firstItemIndex + childIndex;
                if (listener.onItemLongClick(this.listView, childView, itemIndex, this.listView.adapter.getItemId(itemIndex))) {
                    // Constant 0 is HapticFeedbackConstants.LONG_PRESS. It is only played when the
                    // listener reports that it consumed the long click.
                    this.listView.performHapticFeedback(0);
                }
            }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Stops the parent from intercepting later events, so a horizontal drag stays with this
        // list.
        this.listView.getParent().requestDisallowInterceptTouchEvent(true);
        this.listView.scrollState = HorizontalListView.ScrollState.TOUCH_SCROLL;
        this.listView.unpressChild();
        // distanceX is positive when the finger moves left. A 30 px drag left adds 30 to nextX,
        // and clampScroll then keeps it within range.
        this.listView.nextX += (int) distanceX;
        this.listView.clampScroll();
        this.listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        this.listView.unpressChild();
        AdapterView.OnItemClickListener listener = this.listView.getOnItemClickListener();
        int childIndex = this.listView.getChildIndex((int) e.getX(), (int) e.getY());
        if (childIndex >= 0 && !this.listView.blockTouchAction) {
            View childView = this.listView.getChildAt(childIndex);
            int itemIndex = this.listView.firstItemIndex + childIndex;
            if (listener != null) {
                listener.onItemClick(this.listView, childView, itemIndex, this.listView.adapter.getItemId(itemIndex));
                return true;
            }
        }
        // Runs when no item listener handled the tap: the view-wide click listener is called, yet
        // the method still returns false.
        if (this.listView.clickListener == null || this.listView.blockTouchAction) {
            return false;
        }
        this.listView.clickListener.onClick(this.listView);
        return false;
    }
}
