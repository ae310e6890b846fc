/*
 * Moves only the last child, by translationX. 0 shows the content, menuWidth() (the width less 60
 * dp) shows the menu, and the full width pushes the content off screen. state records which of the
 * three is the target. slideTo sets the final translation at once and plays a 250 ms
 * TranslateAnimation from the old place. Touch drags the content between 0 and menuWidth() and, on
 * release, settles on the nearer of the two.
 */
package com.dravinex.zqUtil.view.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Holds a menu (first child) behind the content (last child). The content slides right to show the
 * menu, by swipe or toggle, and slides out whole (the secondary state) to open another screen.
 */
public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    /**
     * These are the values of state; SECONDARY is reached only through
     * setListener(Animation.AnimationListener).
     */
    private static final int CONTENT = 0, MENU = 1, SECONDARY = 2;

    private int state = CONTENT;
    /**
     * touchModeAbove applies while the content is shown, and touchModeBehind while the menu or the
     * secondary state is.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private OnOpenListener openListener;
    private final int touchSlop;
    private final float density;
    private float downX, downY, startTranslation;
    private boolean dragging, tracking;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
    }

    public final void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public final void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    public final void setListener(OnOpenListener listener) {
        openListener = listener;
    }

    /** Opens another screen: the content slides out whole and the listener hears the slide's start and end. */
    public final void setListener(Animation.AnimationListener listener) {
        slideTo(SECONDARY, listener);
    }

    public final void closeMenu(Animation.AnimationListener listener) {
        slideTo(CONTENT, listener);
    }

    public final boolean isMenuShowing() {
        return state != CONTENT;
    }

    public final boolean isSecondaryMenuShowing() {
        return state == SECONDARY;
    }

    public final void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            slideTo(MENU, null);
        }
    }

    public final void showContent() {
        slideTo(CONTENT, null);
    }

    private View above() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getWidth() - (int) (60 * density);
    }

    private int offsetOf(int target) {
        return target == CONTENT ? 0 : target == MENU ? menuWidth() : getWidth();
    }

    private void slideTo(int target, Animation.AnimationListener listener) {
        View above = above();
        float from = above.getTranslationX();
        // This is read before state changes, so onOpen fires only when moving into MENU from
        // another state.
        boolean opened = target == MENU && state != MENU;
        state = target;
        above.setTranslationX(offsetOf(target));
        // The view already sits at the target, so the animation starts offset by from minus the
        // target and runs back to 0. On a 1080 px wide view at density 3, going from 0 to MENU
        // animates from -900 to 0.
        TranslateAnimation slide = new TranslateAnimation(from - offsetOf(target), 0, 0, 0);
        slide.setDuration(250);
        if (listener != null) {
            slide.setAnimationListener(listener);
        }
        above.startAnimation(slide);
        if (opened && openListener != null) {
            openListener.onOpen();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            startTranslation = above().getTranslationX();
            int mode = state == CONTENT ? touchModeAbove : touchModeBehind;
            boolean onContent = downX >= startTranslation;
            tracking = state != SECONDARY && mode != TOUCHMODE_NONE
                    && (state == MENU ? onContent : mode == TOUCHMODE_FULLSCREEN || downX < 48 * density);
            // With the menu open, a down on the content is taken at once, so a tap there closes
            // the menu instead of reaching the content.
            return state == MENU && onContent;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            // A move becomes a drag once it passes the slop and is more horizontal than vertical.
            if (tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
            }
            return dragging;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                // The content follows the finger, clamped between the left edge and the menu's
                // open position.
                above().setTranslationX(Math.max(0, Math.min(menuWidth(), startTranslation + dx)));
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (dragging) {
                // The menu opens when released past half its width, e.g. 451 of 900 px.
                slideTo(above().getTranslationX() > menuWidth() / 2 ? MENU : CONTENT, null);
            } else if (state == MENU) {
                showContent();
            }
            dragging = false;
            tracking = false;
            return true;
        default:
            return true;
        }
    }
}
