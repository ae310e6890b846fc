/*
 * Plays a gesture hint: a circle slides along a bitmap, and only the part of the bitmap that the
 * circle has passed is shown. The type comes from the gesture styleable attribute or from the
 * constructor, and loadAttributes uses it to pick the bitmap, the starting offset and the start
 * delay. onDraw records the first draw time and waits out the delay. After that, each frame clips
 * and draws the bitmap, draws the circle, and eases the offset toward its end over holdDuration.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.cdhnuhvtb.btnbWeatherq.R;

public class GuideGestureView extends ImageView {

    /**
     * 0 moves the circle up, 1 moves it down and 2 moves it left.
     */
    int gestureType = 0;

    RectF clipRect;
    Bitmap bitmap;
    Paint paint;
    Path path;

    int alpha = 255;
    int offsetX, offsetY;
    final long fadeDuration = 500;
    final long holdDuration = 500;

    Interpolator interpolator;
    long startTime, delay = 1000;

    boolean running = true;

    public GuideGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }
    
    public GuideGestureView(Context context, int type) {
        super(context);
        this.gestureType = type;
        loadAttributes(null);
    }

    public GuideGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrsSet) {
        TypedArray a = this.getContext().obtainStyledAttributes(attrsSet, R.styleable.gesture);

        if (a != null) {
            // Index 0 of the gesture styleable holds the type. When it is absent, as with a null
            // attribute set, the type passed to the constructor is kept.
            if (a.hasValue(0)) {
                this.gestureType = a.getInteger(0, 0);
            }
            a.recycle();
        }

        if (gestureType == 0) {
            this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_guide_gesture_2);
            // Type 0 starts with the circle at the bottom of a tall bitmap: a 100x300 bitmap gives
            // offsetY 200, the circle's top edge.
            this.offsetY = this.bitmap.getHeight() - this.bitmap.getWidth();
            this.delay = 1500;
        } else if (gestureType == 1) {
            this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_guide_gesture_1);
            this.offsetY = 0;
            this.delay = 500;
        } else if (gestureType == 2) {
            this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.behind_guide_gesture_0);
            // Type 2 is the horizontal counterpart: on a wide bitmap, offsetX starts at width
            // minus height, which puts the circle at the right end.
            this.offsetX = this.bitmap.getWidth() - this.bitmap.getHeight();
            this.delay = 500;
        }

        this.interpolator = new DecelerateInterpolator();

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.WHITE);

        this.path = new Path();
        // Only types 0, 1 and 2 load a bitmap, which this line, onDraw and onMeasure all read. The
        // clip starts empty; onDraw sets its top and bottom each frame, and its sides for type 2.
        this.clipRect = new RectF(0, 0, bitmap.getWidth(), 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running) {
            // The first draw starts the clock, so the delay counts from when the view first
            // appears, not from construction.
            if (this.startTime == 0) {
                this.startTime = System.currentTimeMillis();
            }

            boolean canAnimate = System.currentTimeMillis() - this.startTime >= this.delay;
            if (canAnimate) {
                canvas.save();

      
                // Type 0 shows the bitmap below the circle center, type 1 above it and type 2 to
                // the right of it, so only the stretch the circle has already passed is visible.
                if (gestureType == 0) {
                	clipRect.top = this.offsetY + (bitmap.getWidth()/2);
                	clipRect.bottom = bitmap.getHeight();
                } else if (gestureType == 1) {
                	clipRect.top = 0;
                	clipRect.bottom = this.offsetY + (bitmap.getWidth()/2);
                } else if (gestureType == 2) {
                	clipRect.top = 0;
                	clipRect.bottom = bitmap.getHeight();
                	clipRect.left = (this.offsetX + (bitmap.getHeight()/2));
                	clipRect.right = bitmap.getWidth();
                }

                canvas.clipRect(clipRect);

                paint.setAlpha(alpha);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.restore();
                
                // The circle is drawn outside the clip. Its diameter is the bitmap's shorter side:
                // the width for the vertical types and the height for type 2.
                if (gestureType == 0 || gestureType == 1) {
	                canvas.drawCircle(bitmap.getWidth()/2f, (this.offsetY + (bitmap.getWidth()/2f)), bitmap.getWidth()/2f, paint);
                } else {
                	canvas.drawCircle((this.offsetX + (bitmap.getHeight()/2f)), (bitmap.getHeight()/2f), bitmap.getHeight()/2f, paint);
                }
                
                long totalTime;
                if (gestureType == 0) {
                	if (this.offsetY > 0) {
                		totalTime = System.currentTimeMillis() - this.startTime - this.delay;
	                    if (totalTime > 0) {
	                        totalTime = totalTime <= holdDuration ? totalTime : holdDuration;
	                        // Worked example for a 100x300 bitmap: 250 ms after the delay, the
	                        // decelerate curve gives 1 - 0.5^2 = 0.75, so offsetY = 200 - 150 =
	                        // 50. Once it reaches 0, the enclosing check skips this branch and the
	                        // circle rests at the top.
	                        this.offsetY = (int) ((bitmap.getHeight() - bitmap.getWidth()) - ((bitmap.getHeight() - bitmap.getWidth()) * interpolator
	                                .getInterpolation((float) totalTime / (float) holdDuration)));
	                        this.offsetY = this.offsetY > 0 ? offsetY : 0;
	                    }
                	}
                } else if (gestureType == 1) {
                	if (this.offsetY < (bitmap.getHeight() - bitmap.getWidth())) {
                		totalTime = System.currentTimeMillis() - this.startTime - this.delay;
	                    if (totalTime > 0) {
	                        totalTime = totalTime <= holdDuration ? totalTime : holdDuration;
	                        // This mirrors type 0: offsetY grows from 0 to height minus width,
	                        // reaching 150 halfway through in the same example, and is capped
	                        // there.
	                        this.offsetY = (int) ((bitmap.getHeight() - bitmap.getWidth()) * interpolator.getInterpolation((float) totalTime
	                                / (float) holdDuration));
	                        this.offsetY = this.offsetY >= (bitmap.getHeight() - bitmap.getWidth()) ? (bitmap.getHeight() - bitmap.getWidth()) : offsetY;
	                    }
                	}
                } else if (gestureType == 2) {
                	if (this.offsetX > 0) {
	                    totalTime = System.currentTimeMillis() - this.startTime - this.delay;
	                    if (totalTime > 0) {
	                        totalTime = totalTime <= holdDuration ? totalTime : holdDuration;
	                        this.offsetX = (int) ((bitmap.getWidth() - bitmap.getHeight()) - ((bitmap.getWidth() - bitmap.getHeight()) * interpolator
	                                .getInterpolation((float) totalTime / (float) holdDuration)));
	                        this.offsetX = this.offsetX > 0 ? offsetX : 0;
	                    }
                	}
                }
            }

            // Redraws every frame, including while waiting out the delay, so the elapsed-time
            // check runs again on each frame.
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the bitmap's exact size, whatever the parent's measure specs.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }
}
