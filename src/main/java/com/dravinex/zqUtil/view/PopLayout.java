/*
 * Overlays its children with one bubble of white text on a dark background, kept hidden until
 * showPopup places it. showPopup builds the text, measures the bubble and positions it through its
 * margins. The next touch-down anywhere in the layout hides the bubble again without stopping that
 * touch.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Overlay that shows a bubble with a text and its weather above a point; a tap hides it. */
public class PopLayout extends RelativeLayout {
    private final TextView bubble;

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = new TextView(context);
        bubble.setBackgroundColor(0xee333333);
        bubble.setTextColor(0xffffffff);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setVisibility(View.GONE);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the bubble centred on x with its bottom at y; weather is "relCity|describe|type|currentTemp". */
    public final void showPopup(int x, int y, String text, String weather) {
        // A null weather becomes an empty array, so it falls through to the plain-text case below.
        String[] w = weather == null ? new String[0] : weather.split("\\|");
        // With four or more fields the third is skipped: weather "A|B|C|D" and text "T" show "A B
        // D°" with "T" on the next line.
        bubble.setText(w.length < 4 ? text : w[0] + " " + w[1] + " " + w[3] + "°\n" + text);
        // Before the first layout getWidth() is 0, so the bubble is measured without a bound;
        // after layout it may be no wider than this layout.
        bubble.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0, getWidth() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        LayoutParams lp = (LayoutParams) bubble.getLayoutParams();
        // The margins centre the bubble on x and put its bottom at y, clamped at 0. For example, x
        // 50 with a 200 px bubble gives leftMargin 0, so near the left and top edges the bubble is
        // not centred.
        lp.leftMargin = Math.max(0, x - bubble.getMeasuredWidth() / 2);
        lp.topMargin = Math.max(0, y - bubble.getMeasuredHeight());
        bubble.setLayoutParams(lp);
        bubble.setVisibility(View.VISIBLE);
    }

    private boolean isShowing() {
        return bubble.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isShowing() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            bubble.setVisibility(View.GONE);
        }
        // Returning false lets the touch go on to the children, so the tap that hides the bubble
        // still acts.
        return false;
    }
}
