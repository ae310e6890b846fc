/*
 * Gives the activity's share button press feedback by changing its text colour on touch, without
 * consuming the event.
 */
package com.dravinex.zqWeather.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class ShareTouchListener implements
        View.OnTouchListener {
    final MoodLineActivity activity;

    ShareTouchListener(
            final MoodLineActivity tmp) {
        this.activity = tmp;
    }

    @Override
    public final boolean onTouch(
            final View v,
            MotionEvent event) {
        boolean isInside;
        final int action = event.getAction();
        final Rect rect = new Rect();
        // Raw event coordinates are screen-based, so they are tested against the global visible
        // rect rather than the view's local bounds.
        v.getGlobalVisibleRect(rect);
        // Down sets the same colour with a lower alpha byte so the text looks faded; moving
        // outside the view's on-screen rectangle, lifting or cancelling restores full alpha, and
        // moving back inside does not fade it again.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final int x = (int) event.getRawX();
                final int y = (int) event.getRawY();
                if (rect.contains(x, y)) {
                    isInside = true;
                } else {
                    isInside = false;
                }
                if (!isInside) {
                    this.activity.shareButton
                            .setTextColor(0xff232220);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                this.activity.shareButton
                        .setTextColor(0x55232220);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.activity.shareButton
                        .setTextColor(0xff232220);
                break;
        }
        // Returning false leaves the event to the view's own handling, so clicks still fire.
        return false;
    }
}
