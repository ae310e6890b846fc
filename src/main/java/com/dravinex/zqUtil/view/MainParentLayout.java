package com.dravinex.zqUtil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The main screen's root. With interception enabled, a touch that a view of the given child layouts
 * (activities, weather animation) takes goes to that layout, though the cards lie above it; with
 * interception disabled (detail shown) it keeps its parents, such as the sliding menu, from taking
 * its touches.
 */
public class MainParentLayout extends RelativeLayout {
    private boolean interceptEnabled = true;
    /**
     * Layouts are tried in array order. The first one that takes a down gets the whole gesture.
     */
    private ViewGroup[] childLayouts = new ViewGroup[0];
    private ViewGroup touchTarget;

    public MainParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setInterceptEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    public final void setChildLayouts(ViewGroup... layouts) {
        childLayouts = layouts;
    }

    /** Hands the event to the layout in its own coordinates. */
    private boolean forward(ViewGroup layout, MotionEvent ev) {
        // Coordinates are shifted by the difference in window positions. For example, with this
        // view at y 100 and the layout at y 300, y 50 becomes -150.
        int[] mine = new int[2], its = new int[2];
        getLocationInWindow(mine);
        layout.getLocationInWindow(its);
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.offsetLocation(mine[0] - its[0], mine[1] - its[1]);
        boolean handled = layout.dispatchTouchEvent(copy);
        // Only the copy is recycled. The caller's event is left untouched.
        copy.recycle();
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled) {
            if (getParent() != null) {
                // Asks the parents to leave every gesture to this view while interception is off.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each down chooses the target again. Later events of the gesture keep it.
            touchTarget = null;
            for (ViewGroup layout : childLayouts) {
                // The down is delivered here already, so onTouchEvent skips it rather than sending
                // it twice.
                if (layout != null && layout.isShown() && forward(layout, ev)) {
                    touchTarget = layout;
                    break;
                }
            }
        }
        return touchTarget != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchTarget != null) {
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                forward(touchTarget, ev);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // The gesture has ended, so the next down searches again.
                touchTarget = null;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
