/*
 * setAdapter wraps a StickyListHeadersAdapter in SectionAdapter, which stacks the section header
 * above the first item of each run of equal header ids; any other adapter is used as it is. After
 * the rows are drawn, dispatchDraw asks for the header of the first visible item and paints it at
 * the top. It is pushed up as the next section's first row arrives. That painted header is not a
 * child view, so dispatchTouchEvent hit-tests it by hand. dispatchTouchEvent also feeds a gesture
 * detector that reports horizontal flings as deletes.
 */
package com.dravinex.zqUtil.view.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List that shows each section's header above the section's first item and keeps the header of the
 * top section pinned at the top; a tap on the pinned header and a sideways swipe on an item are
 * reported.
 */
public class StickyListHeadersListView extends ListView {
    /**
     * Null when the adapter is not a StickyListHeadersAdapter; no header is then pinned and no
     * fling is reported as a delete.
     */
    private StickyListHeadersAdapter sectionAdapter;
    private OnHeaderClickListener headerClickListener;
    private OnItemDeleteListener deleteListener;
    /**
     * The pinned header view, passed back to getHeaderView as its convertView on the next frame.
     */
    private View stickyHeader;
    /**
     * 0 or negative: how far the pinned header is pushed above the top padding.
     */
    private int stickyOffset;
    /**
     * True for a whole gesture whose down landed on the pinned header.
     */
    private boolean headerTouched;
    private final GestureDetector swipeDetector;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only flings whose horizontal speed is more than twice the vertical speed count.
                if (e1 == null || deleteListener == null || Math.abs(velocityX) <= 2 * Math.abs(velocityY)) {
                    return false;
                }
                // The row comes from where the fling started, not where it ended.
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                // The list's own header and footer views are ignored; with no section adapter the
                // range is empty.
                if (position < getHeaderViewsCount() || position >= getHeaderViewsCount() + (sectionAdapter == null ? 0 : sectionAdapter.getCount())) {
                    return false;
                }
                // The listener gets a data position and the wrapping row view, which includes the
                // section header when the item starts a section.
                deleteListener.onItemDelete(position - getHeaderViewsCount(), getChildAt(position - getFirstVisiblePosition()));
                return true;
            }
        });
    }

    /** Listener for taps on the pinned header; it gets the position of the top item. */
    public final void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public final void setOnItemDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
        // Cleared so a header view from the old adapter is not handed to the new one as a
        // convertView.
        stickyHeader = null;
        super.setAdapter(sectionAdapter != null ? new SectionAdapter(sectionAdapter) : adapter);
    }

    private boolean isSectionStart(int position) {
        // An item starts a section when it is the first item or its header id differs from the
        // previous item's.
        return position == 0 || sectionAdapter.getHeaderId(position) != sectionAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // first is a data position. It is negative while list header views are at the top, and
        // then nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sectionAdapter == null || first < 0 || first >= sectionAdapter.getCount() || getChildCount() == 0) {
            stickyHeader = null;
            return;
        }
        // The header is fetched, measured and laid out again on every frame because scrolling can
        // change the top item.
        stickyHeader = sectionAdapter.getHeaderView(first, stickyHeader, this);
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, stickyHeader.getMeasuredWidth(), stickyHeader.getMeasuredHeight());
        stickyOffset = 0;
        if (first + 1 < sectionAdapter.getCount() && isSectionStart(first + 1) && getChildCount() > 1) {
            // When the second row starts a new section, the pinned header is pushed up by the
            // overlap. With a 40 px header, no padding and that row's top at 25, the offset is
            // -15.
            stickyOffset = Math.min(0, getChildAt(1).getTop() - getPaddingTop() - stickyHeader.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + stickyOffset);
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    private boolean onStickyHeader(MotionEvent ev) {
        // Hit-tests the header where it was last drawn; a negative stickyOffset shrinks the area
        // as the header is pushed up.
        return stickyHeader != null && ev.getY() >= getPaddingTop()
                && ev.getY() < getPaddingTop() + stickyOffset + stickyHeader.getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // This is decided once per gesture, on the down.
            headerTouched = headerClickListener != null && onStickyHeader(ev);
        }
        if (headerTouched) {
            if (action == MotionEvent.ACTION_UP && onStickyHeader(ev)) {
                headerTouched = false;
                // The click fires only if the finger is still on the header when lifted; the
                // position given is the first visible data position.
                headerClickListener.onHeaderClick(getFirstVisiblePosition() - getHeaderViewsCount());
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                headerTouched = false;
            }
            // Every event of a header gesture is consumed here and never reaches the list.
            return true;
        }
        // onFling fires on the up, after the list has seen the rest of the gesture. The synthetic
        // cancel stops the list from acting on that gesture as a tap.
        if (swipeDetector.onTouchEvent(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Puts each section's header above the section's first item. */
    private final class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter inner;

        SectionAdapter(StickyListHeadersAdapter inner) {
            this.inner = inner;
            // Changes to the inner adapter are forwarded so the list refreshes through this
            // wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types pass through, so a recycled box always holds an item view of the same
            // type.
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are boxes made here. The last child is the item, and the tag holds
            // the last header built for the box, kept even when the box showed no header.
            LinearLayout box = (LinearLayout) convertView;
            View oldHeader = null, oldItem = null;
            if (box == null) {
                box = new LinearLayout(parent.getContext());
                box.setOrientation(LinearLayout.VERTICAL);
            } else {
                oldHeader = (View) box.getTag();
                oldItem = box.getChildAt(box.getChildCount() - 1);
                // Both old views are detached before they are offered back to the inner adapter as
                // convertViews.
                box.removeAllViews();
            }
            if (isSectionStart(position)) {
                View header = inner.getHeaderView(position, oldHeader, box);
                box.setTag(header);
                box.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            View item = inner.getView(position, oldItem, box);
            box.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return box;
        }
    }
}
