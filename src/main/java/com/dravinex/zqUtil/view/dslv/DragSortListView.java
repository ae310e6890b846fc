/*
 * A long press, watched for only while idle, copies the row under the finger into a bitmap, hides
 * that row and switches to dragging. From then on the list intercepts all touches and draws the
 * bitmap over its rows at floatLoc. Moves update the bitmap and the target row. On release the
 * item is either handed to CollapseAnimator for removal or dropped, and DropListener gets the data
 * positions. cancelDrag resets the shared state (positions, dragState, bitmap) and restores the
 * rows; finishCollapse calls it before telling RemoveListener.
 */
package com.dravinex.zqUtil.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List whose items are lifted by a long press: dragged up or down they are dropped at a new place
 * (DropListener, data positions without headers); slid or flung sideways they collapse and are
 * removed (RemoveListener).
 */
public class DragSortListView extends ListView {
    /**
     * These are list positions that include header views; both are -1 when no drag is in progress.
     */
    int srcPos = -1;
    int dstPos = -1;
    /** 0 idle, 1 collapsing after a remove, 2 dragging. */
    int dragState;
    /**
     * Top-left corner of the floating bitmap in list coordinates; x is the sideways slide since
     * the drag began.
     */
    final Point floatLoc = new Point();
    boolean useRemoveVelocity;
    float removeVelocityX;
    private Bitmap floatBitmap;
    private boolean floatVisible;
    /**
     * touchOffsetY keeps the finger on the same spot of the bitmap. rowHeight is the lifted row's
     * layout height, which cancelDrag puts back on the rows.
     */
    private int touchOffsetY, downX, rowHeight;
    private final Paint floatPaint = new Paint();
    private final GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragStartListener dragListener;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(200);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public final void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public final void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public final void setDragListener(DragStartListener listener) {
        dragListener = listener;
    }

    private boolean isItem(int position) {
        // True only for adapter rows, not header or footer views; pointToPosition's
        // INVALID_POSITION (-1) also fails.
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        // A long press during a drag or collapse, or on a header, footer or empty space, is
        // ignored.
        if (dragState != 0 || !isItem(position)) {
            return;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Both sizes are at least 1 because createBitmap rejects a zero width or height.
        floatBitmap = Bitmap.createBitmap(Math.max(child.getWidth(), 1), Math.max(child.getHeight(), 1), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(floatBitmap));
        floatVisible = true;
        touchOffsetY = y - child.getTop();
        downX = x;
        floatLoc.set(0, child.getTop());
        // This is the layout height, which can be MATCH_PARENT or WRAP_CONTENT rather than pixels;
        // cancelDrag writes it back unchanged.
        rowHeight = child.getLayoutParams().height;
        // INVISIBLE keeps the row's space, leaving a gap where the item was.
        child.setVisibility(View.INVISIBLE);
        srcPos = dstPos = position;
        dragState = 2;
        // A synthetic cancel ends the ListView's own press or scroll handling of this gesture,
        // which would otherwise run alongside the drag.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (dragListener != null) {
            dragListener.onDragStart();
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragState == 0) {
            // Once a drag or collapse is under way, long presses are no longer looked for.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag or collapse every event comes to this list's onTouchEvent instead of its
        // children.
        return dragState != 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the row collapses, touches are swallowed.
        if (dragState == 1) {
            return true;
        }
        if (dragState == 0) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            floatLoc.set(x - downX, y - touchOffsetY);
            // The target is the row under the list's horizontal centre at the finger's height.
            // Over a header, footer or gap, dstPos keeps its last value.
            int position = pointToPosition(getWidth() / 2, y);
            if (isItem(position)) {
                dstPos = position;
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The velocity is in pixels per second.
            velocityTracker.computeCurrentVelocity(1000);
            float velocityX = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // Only a real release can remove the item. It needs a slide past a third of the width
            // or a horizontal speed above twice the width per second, e.g. 300 px or 1800 px/s on
            // a 900 px list.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    && (Math.abs(floatLoc.x) > getWidth() / 3 || Math.abs(velocityX) > getWidth() * 2)) {
                useRemoveVelocity = true;
                removeVelocityX = velocityX;
                // dstPos goes back to srcPos so the item is not also treated as moved.
                dstPos = srcPos;
                new CollapseAnimator(this, 150).start();
            } else {
                // Both positions are read before cancelDrag, which sets them to -1; subtracting
                // header views gives data positions.
                int from = srcPos - getHeaderViewsCount();
                int to = dstPos - getHeaderViewsCount();
                cancelDrag();
                // A cancelled gesture puts the item back without telling the listener.
                if (dropListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    dropListener.drop(from, to);
                }
            }
            break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null && floatVisible) {
            canvas.drawBitmap(floatBitmap, floatLoc.x, floatLoc.y, floatPaint);
        }
    }

    final void hideFloatView() {
        floatVisible = false;
        invalidate();
    }

    final void updateFloatView() {
        invalidate();
    }

    /** Height of the part of a row that stays when it collapses. */
    static int measureChildOffset(DragSortListView list, int position, View child) {
        return 0;
    }

    static void finishCollapse(DragSortListView list) {
        // srcPos is read before cancelDrag resets it to -1.
        int which = list.srcPos - list.getHeaderViewsCount();
        list.cancelDrag();
        if (list.removeListener != null) {
            list.removeListener.removeItem(which);
        }
    }

    /** Drops the lifted item where it came from and restores the rows. */
    public final void cancelDrag() {
        // When idle with no bitmap there is nothing to restore, so a second call returns at once.
        if (dragState == 0 && floatBitmap == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Header and footer rows keep their own heights; item rows whose height differs get
            // the lifted row's height back.
            if (isItem(getFirstVisiblePosition() + i) && lp.height != rowHeight) {
                lp.height = rowHeight;
                child.setLayoutParams(lp);
            }
        }
        floatBitmap = null;
        dragState = 0;
        useRemoveVelocity = false;
        srcPos = dstPos = -1;
        invalidate();
    }
}
