/*
 * Draws a ring-shaped progress indicator on top of an ImageView. Both reset and start read the
 * level progress from GrowthManager and turn it into an arc angle. reset stops the ring from being
 * drawn; start marks the view running, posts delayedStart at once on the handler and posts starter
 * after interval milliseconds. onDraw draws the thin circle and the thicker progress arc only
 * while the view is running, and onSizeChanged fits the ring to the view width.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.growUp.GrowthManager;

public class ExpView extends ImageView
{
    public static int STATE_STOPPED = 0;
    public static int STATE_RUNNING = 1;
    private Paint paint = new Paint();
    private float radius = 18;
    private float margin = 6;
    private float sweepAngle = 90;

    private int state = STATE_STOPPED;
    int alpha = 0;

    private int interval = 4000;
    boolean highlighted = true;
    boolean running = false;
    boolean finished = false;
    Handler handler = new Handler();
    Runnable delayedStart = new ExpViewTicker(ExpView.this);
    private ExpViewStarter starter = new ExpViewStarter(this);

    private RectF arcBounds;
    private DisplayMetrics metrics;
    
    public ExpView(Context context)
    {
        this(context, null);
    }

    public ExpView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ExpView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setTextSize(30);

        metrics = App.getDisplayMetrics2();

        margin *= metrics.density;
        radius *= metrics.density;
        // Until onSizeChanged runs, the ring uses the default 18dp radius and 6dp margin, scaled
        // by display density.
        arcBounds = new RectF(margin, margin, margin + radius * 2, margin + radius * 2);
    }

    public final void reset()
    {
        // A progress of 0.25 gives a 90-degree arc.
        sweepAngle = 360 * GrowthManager.getInstance().getLevelProgress();
        state = STATE_STOPPED;
        invalidate();
    }

    public final void start()
    {
        sweepAngle = 360 * GrowthManager.getInstance().getLevelProgress();
        state = STATE_RUNNING;
        running = true;
        finished = false;
        handler.postDelayed(delayedStart, 0L);
        postDelayed(starter, interval);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(state == STATE_RUNNING)
        {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
            // Alpha is capped at 255, the largest value Paint takes.
            paint.setAlpha(alpha > 255 ? 255 : alpha);
            canvas.drawCircle(radius + margin, radius + margin, radius, paint);

            if (highlighted)
            {
                paint.setColor(Color.YELLOW);
            }
            else
            {
                paint.setColor(Color.WHITE);
            }
            paint.setStrokeWidth(6);
            paint.setAlpha(alpha > 255 ? 255 : alpha);

            // The arc starts at -90 degrees, the top, and runs clockwise. An angle of 360 or more
            // draws a full ring, and 0 or less draws no arc.
            if (sweepAngle >= 360)
            {
                canvas.drawArc(arcBounds, -90, 360, false, paint);
            }
            else if (sweepAngle > 0)
            {
                canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Only the width sets the ring size, so the bounds are square: a 100px-wide view with a
        // 12px margin gets radius 38 and bounds from 12 to 88.
        radius = w / 2f - margin;

        arcBounds = new RectF(margin, margin, w - margin, w - margin);

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
