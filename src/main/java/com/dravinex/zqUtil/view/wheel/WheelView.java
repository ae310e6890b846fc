/*
 * A vertical number wheel drawn as five rows, with the centre row showing the current item from a
 * NumericWheelAdapter. Touch drags build up a pixel offset. Each time the offset passes a whole
 * row height, the current item moves by that many rows and the leftover offset keeps the text
 * following the finger. Changes of the current item go through setCurrentItem, which redraws and
 * tells every registered OnWheelChangedListener. The apply*Style methods only set paints,
 * background or the shadow flag, so they may be called in any order before drawing.
 */
package com.dravinex.zqUtil.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of values: dragging scrolls it item by item, the centre row is the current item
 * and each change is told to the OnWheelChangedListeners.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final float density;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint();
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private NumericWheelAdapter adapter;
    private int currentItem;
    private String label = "";
    private boolean shadow;
    private float dragOffset, lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pixel sizes in this view are dp values multiplied by this density.
        density = context.getResources().getDisplayMetrics().density;
        itemPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void applyDefaultStyle() {
        itemPaint.setTextSize(18 * density);
        labelPaint.setTextSize(14 * density);
    }

    public final void applyLabelStyle() {
        labelPaint.setFakeBoldText(true);
    }

    public final void applyItemStyle() {
        itemPaint.setFakeBoldText(false);
    }

    public final void applyBackgroundStyle() {
        setBackgroundColor(0xffffffff);
    }

    public final void applyShadowStyle() {
        shadow = true;
    }

    public final void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public final void setTextColor(int color) {
        itemPaint.setColor(color);
        labelPaint.setColor(color);
        invalidate();
    }

    /** Replaces the values; a current item past the new end moves to the last item. */
    public final void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= adapter.getItemsCount()) {
            setCurrentItem(adapter.getItemsCount() - 1);
        }
        invalidate();
    }

    /** The adapter's largest value, as an Integer. */
    public final Object getMaxValue() {
        return Integer.valueOf(adapter.getMaximum());
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    public final void setCurrentItem(int index) {
        // Out-of-range indexes and repeats of the current index are dropped, so listeners hear
        // only real changes.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        currentItem = index;
        invalidate();
        // Iterates a copy, so a listener that adds another listener during its callback does not
        // disturb the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
            listener.onChanged(index);
        }
    }

    public final void addChangedListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    private float itemHeight() {
        // The floor of 1 keeps the divisions in onTouchEvent finite before layout, when the height
        // is still 0.
        return Math.max(getHeight() / (float) VISIBLE_ITEMS, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 5 rows of 36 dp and a width of 80 dp, unless the parent's spec decides
        // otherwise.
        int height = resolveSize((int) (VISIBLE_ITEMS * 36 * density), heightMeasureSpec);
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            // Keeps a scrolling parent from taking the gesture while the wheel is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            dragOffset += event.getY() - lastY;
            lastY = event.getY();
            // Whole rows dragged so far. For example, with h = 40 px a 90 px drag down gives steps
            // 2 and leaves 10 px. Dragging down lowers the index, and the new index is clamped to
            // the adapter's range.
            int steps = (int) (dragOffset / itemHeight());
            if (steps != 0 && adapter != null) {
                dragOffset -= steps * itemHeight();
                setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps)));
            }
            invalidate();
            return true;
        default:
            // Up, cancel and any other action drop the partial offset, so the wheel snaps back
            // onto whole rows.
            dragOffset = 0;
            invalidate();
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Draws one extra row beyond each edge (i from -3 to 3), so a row being dragged into view
        // is already painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (index >= 0 && index < adapter.getItemsCount()) {
                float y = centerY + i * h + dragOffset;
                // Shifting the baseline by minus half of (ascent + descent) centres the glyphs
                // vertically on the row's y.
                canvas.drawText(adapter.getItem(index), cx, y - (itemPaint.ascent() + itemPaint.descent()) / 2, itemPaint);
            }
        }
        // The label sits just right of a four-digit-wide number, plus 4 dp, at the centre row's
        // height.
        canvas.drawText(label, cx + itemPaint.measureText("0000") / 2 + 4 * density, centerY - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
        // These two lines frame the centre row, half a row above and below the middle.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, labelPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, labelPaint);
        if (shadow) {
            // Each gradient fades from mostly opaque white at the edge to transparent over 1.5
            // rows, dimming the outer rows.
            shadowPaint.setShader(new LinearGradient(0, 0, 0, h * 1.5f, 0xccffffff, 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), h * 1.5f, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - h * 1.5f, 0xccffffff, 0x00ffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - h * 1.5f, getWidth(), getHeight(), shadowPaint);
        }
    }
}
