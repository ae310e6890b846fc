/*
 * Draws fourteen temperatures as two lines over seven evenly spaced columns. The first seven use
 * the max colour with labels above the points, the next seven the min colour with labels below.
 * setData and its two aliases store the array and ask for a redraw, and onDraw scales both lines
 * to one shared range.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Seven-day temperature trend: the daily maxima (first 7 values) and minima (last 7) drawn as two
 * lines of labelled points.
 */
public class TrendView extends View {
    private float[] temperatures;
    private final float density;
    private final Paint maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint minPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        maxPaint.setColor(0xffffb43c);
        minPaint.setColor(0xff5ac8fa);
        for (Paint p : new Paint[] { maxPaint, minPaint }) {
            p.setStrokeWidth(2 * density);
            p.setTextSize(12 * density);
            p.setTextAlign(Paint.Align.CENTER);
        }
    }

    /** Seven maxima followed by seven minima. */
    public final void setData(float[] temperatures) {
        this.temperatures = temperatures;
        invalidate();
    }

    public final void setTemperatures(float[] temperatures) {
        setData(temperatures);
    }

    public final void clear() {
        setData(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With fewer than 14 values, or none after clear(), nothing is drawn.
        if (temperatures == null || temperatures.length < 14) {
            return;
        }
        // The scale covers every value in the array, including any past the fourteenth.
        float high = temperatures[0], low = temperatures[0];
        for (float t : temperatures) {
            high = Math.max(high, t);
            low = Math.min(low, t);
        }
        float margin = 20 * density;
        // The range is at least 1, so equal temperatures don't cause a division by zero.
        float range = Math.max(high - low, 1);
        float step = getWidth() / 7f;
        for (int line = 0; line < 2; line++) {
            Paint paint = line == 0 ? maxPaint : minPaint;
            float lastX = 0, lastY = 0;
            for (int i = 0; i < 7; i++) {
                float t = temperatures[line * 7 + i];
                float x = step * i + step / 2;
                // The highest value lands at margin and the lowest at height minus margin. With
                // high 30, low 10, height 200 and density 1, t 20 gives y = 20 + 10/20*160 = 100.
                float y = margin + (high - t) / range * (getHeight() - 2 * margin);
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                canvas.drawCircle(x, y, 3 * density, paint);
                canvas.drawText(Math.round(t) + "°", x, line == 0 ? y - 6 * density : y + 16 * density, paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
