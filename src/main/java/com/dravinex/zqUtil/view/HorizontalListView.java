/*
 * Adapter view that scrolls by moving its children's positions. Each layout pass takes the target
 * position nextX, which comes from the Scroller during a fling and is package-private so the
 * helper classes can set it. The pass drops children that leave the screen into a recycle queue
 * and fills gaps on both sides with adapter views that reuse that queue. It then lays the children
 * out from displayOffset and records the reached position in currentX.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * Adapter view laying its items out side by side; it scrolls and flings horizontally, recycles
 * items that leave the screen and reports item clicks and long presses.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * IDLE and FLING are set in this class; none of its own methods sets TOUCH_SCROLL.
     */
    enum ScrollState {
        IDLE, TOUCH_SCROLL, FLING
    }

    ListAdapter adapter;
    /**
     * Adapter index of the leftmost child, refreshed by each positionItems call.
     */
    int firstItemIndex;
    /**
     * Target scroll position in pixels for the next layout; onLayout keeps it within 0..maxX.
     */
    int nextX;
    boolean dataChanged;
    /**
     * True when the last down stopped a running fling, so that down pressed no child.
     */
    boolean blockTouchAction;
    View.OnClickListener clickListener;
    ScrollState scrollState = ScrollState.IDLE;
    final GestureDetector gestureDetector;
    final Scroller scroller;
    /**
     * leftViewIndex is the adapter index just left of the first child (-1 when item 0 is shown),
     * and rightViewIndex the index after the last child. currentX is the position of the last
     * layout, and maxX the largest position, left at Integer.MAX_VALUE until the last item is
     * measured. displayOffset is the first child's left edge.
     */
    private int leftViewIndex = -1, rightViewIndex, currentX, maxX = Integer.MAX_VALUE, displayOffset;
    private View pressedChild;
    /**
     * Views removed from either side, handed back to getView as convertView.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final HorizontalListDataObserver dataObserver = new HorizontalListDataObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this, (byte) 0));
        setOnTouchListener(new HorizontalListTouchListener(this));
    }

    public final void bindAdapter(ListAdapter listAdapter) {
        setAdapter(listAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // The old adapter is unregistered first, so its later changes no longer reach this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is kept here instead of being passed on, since AdapterView's own
        // setOnClickListener throws.
        clickListener = listener;
    }

    /** Forgets all items and scrolls back to the start. */
    final void reset() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        firstItemIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        // Stops any fling, because otherwise the next layout would keep taking the Scroller's
        // positions.
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        requestLayout();
    }

    /**
     * Hit test in this view's coordinates. The first child containing the point wins, right and
     * bottom edges are exclusive, and -1 means no child.
     */
    final int getChildIndex(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    final void unpressChild() {
        if (pressedChild != null) {
            pressedChild.setPressed(false);
            pressedChild = null;
        }
    }

    final boolean handleDown(MotionEvent e) {
        // A down during a fling only stops it: blockTouchAction becomes true and no child is
        // pressed.
        blockTouchAction = !scroller.isFinished();
        scroller.forceFinished(true);
        scrollState = ScrollState.IDLE;
        unpressChild();
        int index = getChildIndex((int) e.getX(), (int) e.getY());
        if (!blockTouchAction && index >= 0) {
            pressedChild = getChildAt(index);
            pressedChild.setPressed(true);
        }
        return true;
    }

    final boolean handleFling(float velocityX) {
        // The velocity is negated because a leftward finger fling has negative velocity and must
        // raise the position. The bounds are 0..maxX, so before the last item is measured the
        // right bound is Integer.MAX_VALUE.
        scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        scrollState = ScrollState.FLING;
        requestLayout();
        return true;
    }

    /** Keeps the scroll position between the first and the last item. */
    final void clampScroll() {
        // For example, -20 becomes 0, and 500 with maxX 120 becomes 120.
        nextX = Math.max(0, Math.min(nextX, maxX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            unpressChild();
            // A running fling keeps its FLING state after the finger lifts.
            if (scroller.isFinished()) {
                scrollState = ScrollState.IDLE;
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change the items are rebuilt at the old position. At currentX 300, reset
        // leaves currentX 0 and nextX 300, so dx is -300. Items are then added from 0 until their
        // right edge passes width + 300, and the first is placed at -300.
        if (dataChanged) {
            int oldX = currentX;
            reset();
            nextX = oldX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Reaching either bound pins nextX and stops the fling there.
        if (nextX <= 0 || nextX >= maxX) {
            clampScroll();
            scroller.forceFinished(true);
        }
        // Positive dx shifts the content right, toward item 0; negative dx shifts it left.
        int dx = currentX - nextX;
        // Hidden children are removed before filling so their views can be reused, and positions
        // are set only after both steps have updated displayOffset.
        removeHiddenItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        if (!scroller.isFinished()) {
            // While the Scroller still runs, another layout step is posted; once it ends, FLING
            // falls back to IDLE.
            post(new HorizontalListLayoutRunnable(this));
        } else if (scrollState == ScrollState.FLING) {
            scrollState = ScrollState.IDLE;
        }
    }

    private void addAndMeasure(View child, int index) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // preventRequestLayout is true because this runs inside onLayout.
        addViewInLayout(child, index, params, true);
        // Positive sizes are exact, and a MATCH_PARENT height is exactly this view's height.
        // Otherwise the child may use up to this view's size. WRAP_CONTENT and MATCH_PARENT are
        // negative constants, hence the > 0 tests.
        child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getHeight(), params.height == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
    }

    private void fillList(int dx) {
        View last = getChildAt(getChildCount() - 1);
        int rightEdge = last != null ? last.getRight() : 0;
        // Edges are in current coordinates and dx is the shift still to come, so rightEdge + dx is
        // where the edge will land.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, recycled.poll(), this);
            addAndMeasure(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // maxX is the content's right end minus the view width. At currentX 0, width 480
                // and three 200 px items, that is 600 - 480 = 120. Content narrower than the view
                // gives 0.
                maxX = Math.max(currentX + rightEdge - getWidth(), 0);
            }
            rightViewIndex++;
        }
        View first = getChildAt(0);
        int leftEdge = first != null ? first.getLeft() : 0;
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycled.poll(), this);
            addAndMeasure(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Each prepended item moves displayOffset left by its width.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeHiddenItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            // displayOffset moves right by the removed width so the remaining children keep their
            // place.
            displayOffset += child.getMeasuredWidth();
            recycled.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycled.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        // Children are placed side by side from the shifted first edge, at top 0, with their
        // measured sizes.
        displayOffset += dx;
        int left = displayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
        firstItemIndex = leftViewIndex + 1;
    }
}
