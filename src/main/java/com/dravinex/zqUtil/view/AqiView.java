/*
 * Draws an animated circular AQI gauge. Callers store the reading with setAqi, and optionally a
 * label, a text color and a listener, then call startAnimation, which resets the shown value to 0
 * and starts a redraw loop in onDraw. Each frame maps the shown value onto a 270-degree sweep that
 * starts at 135 degrees, places the board image and the arrow along that angle, and prints the
 * number and the label. It then moves the value along an ease-in-out curve until it matches the
 * compressed target, and then notifies the listener.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.cdhnuhvtb.btnbWeatherq.R;

public class AqiView extends View
{
    private float density;
    private int arcColor = Color.parseColor("#ff36b9bb");
    private Path arcPath;
    private Paint arcPaint, textPaint;
    private Matrix matrix;
    private PaintFlagsDrawFilter drawFilter;

    private boolean animating = false;
    private long animStartTime;
    private long animDuration;

    private Interpolator interpolator;

    private int currentValue, aqiValue, textColor;

    private Bitmap boardBitmap, arrowBitmap;

    private String label;

    private OnAnimationEndListener listener;

    public AqiView(Context context)
    {
        this(context, null);
    }

    
    public AqiView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        
        // A software layer is used because clipPath with a non-rectangular path, as in onDraw, is
        // not supported by the hardware-accelerated canvas on older Android versions.
        if (Build.VERSION.SDK_INT >= 11)
        {
        	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        arcPath = new Path();
        
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        matrix = new Matrix();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        interpolator = new AccelerateDecelerateInterpolator();

        boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aqi_board4);
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aqi_arrow);
        label = "";
    }

    /**
     * 将实际AQI压缩到表盘的0~300刻度范围：200~300 每2个AQI计1，300~500 每4个AQI计1，500以上按300计
     * 
     * @param realAqi
     * @return 压缩后的值
     */
    private static int compressAqi(int realAqi)
    {
        // Worked example: 250 gives 25 + 200 = 225, 400 gives 25 + 250 = 275 and 600 gives 300.
        // Values up to 200, negatives included, pass through unchanged. Integer division drops
        // remainders, so 201 gives 200 and 202 gives 201.
        if (realAqi > 200 && realAqi <= 300)
        {
            return ((realAqi - 200) / 2) + 200;
        }
        else if (realAqi > 300 && realAqi <= 500)
        {
            return ((realAqi - 300) / 4) + 250;
        }
        else if (realAqi > 500)
        {
            return 300;
        }

        return realAqi;
    }

    /**
     * 开始动画
     */
    public final void startAnimation()
    {
        animating = true;
        currentValue = 0;
        animStartTime = System.currentTimeMillis();
        // Duration grows linearly with the compressed target: AQI 150 gives 150 * 1000 / 300 +
        // 1000 = 1500 ms, and any AQI from 500 up gives 2000 ms.
        animDuration = (compressAqi(aqiValue) * 1000 / 300) + 1000;/* 动画时长随AQI值变化 */

        invalidate();
    }

    /**
     * 设置AQI值
     * 
     * @param value
     */
    public final void setAqi(int value)
    {
        // Only stores the reading; the gauge does not move until startAnimation runs.
        this.aqiValue = value;
    }

    public final void setListener(OnAnimationEndListener listener)
    {
        this.listener = listener;
    }

    public final void setLabel(String label)
    {
        this.label = label;
    }

    public final void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int boardWidth = (int) (76 * density);
        // Maps the 0..300 scale onto 135..405 degrees in canvas angles, where y grows downward;
        // for example 150 gives 270, which points straight up.
        int degree = currentValue * 270 / 300 + /* start angle */135;

        canvas.save();

        // Clears any draw filter left over from the arrow step, so that forced anti-aliasing and
        // bitmap filtering apply only to the arrow.
        canvas.setDrawFilter(null);
        arcPath.reset();
        canvas.clipPath(arcPath);

        int cx = boardWidth;
        int cy = boardWidth;
        // 圆弧
        arcPath.addCircle(cx, cy, cx, Path.Direction.CCW);
        // REPLACE discards the empty clip set just above. Until restore, it clips drawing to the
        // disc of radius cx, so the board and the arrow cannot spill outside it.
        canvas.clipPath(arcPath, Region.Op.REPLACE);
        arcPaint.setColor(0xffffffff);
        arcPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, cx - 1, arcPaint);

        // 背景表盘
        if (boardBitmap != null)
        {
            Bitmap bit = boardBitmap;
            int bw = bit.getWidth() / 2;
            
            // The board center sits on the side opposite the current angle, 1.2 radii from the
            // gauge center. Only part of the board falls inside the clip disc, and it swings as
            // the value changes.
            float dl = (degree - 180) * (float) (Math.PI / 180);
            float bitX = (float)(cx + cx * 1.2f * Math.cos(dl)) - (bit.getWidth() / 2);
            float bitY = (float)(cy + cy * 1.2f * Math.sin(dl)) - (bit.getHeight() / 2);
            
            matrix.reset();
            // Turns the board half a turn about (bw, bw), which is half its width, before moving
            // it into place.
            matrix.postRotate(180, bw, bw);
            matrix.postTranslate(bitX, bitY);
            canvas.drawBitmap(bit, matrix, arcPaint);

            // Unlike degree, this angle uses the final target, so the text's offset from the board
            // center stays fixed while the board swings.
            int bit_degree = compressAqi(aqiValue);
            bit_degree = bit_degree * 270 / 300 + /* start angle */135;

            // 指针中心点
            float cmx = bitX + bw + bw * 0.5f * (float) Math.cos(bit_degree * (float) (Math.PI / 180)) ;
            float cmy = bitY + bw + bw * 0.5f * (float) Math.sin(bit_degree * (float) (Math.PI / 180)) ;
            
            textPaint.setColor(0xff4b4b4b);
            textPaint.clearShadowLayer();
            textPaint.setTextSize(22 * density);
            // During the animation the shown value is expanded back to the real scale: 225 prints
            // 250, 275 prints 400 and anything above 300 prints 500. Once it equals the compressed
            // target, the exact aqiValue is printed instead.
            canvas.drawText((currentValue == compressAqi(aqiValue) ? "" + aqiValue : ""
                    + ((currentValue > 200 && currentValue <= 250) ? (200 + (currentValue - 200) * 2)
                            : (currentValue > 250 && currentValue <= 300) ? (300 + (currentValue - 250) * 4)
                                    : (currentValue > 300 ? 500 : currentValue))), cmx, cmy + 4f * density, textPaint);

            // 文字描述
            textPaint.setTextSize(14 * density);
            textPaint.setColor(textColor);
            textPaint.setShadowLayer(1, 0, 1, 0x50000000);
            canvas.drawText(label, cmx, cmy + 20f * density, textPaint);

            // 指针
            canvas.setDrawFilter(drawFilter);
            matrix.reset();
            // Centers the arrow horizontally on cx and half a radius above the center, then turns
            // it about the center by degree + 90. At degree 270 that is a full turn, so the arrow
            // points as it is drawn in the image.
            matrix.postTranslate(cx - arrowBitmap.getWidth() / 2, cy / 2 - arrowBitmap.getHeight() / 2);
            matrix.postRotate(/* arrow start angle */degree + 90, cx, cy);
            canvas.drawBitmap(arrowBitmap, matrix, arcPaint);

            // Restoring lifts the circular clip, so the ring below is drawn unclipped. Its radius
            // of cx - 2dp with a 4dp stroke puts its outer edge on radius cx.
            canvas.restore();
            arcPaint.setColor(arcColor);
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(4 * density);
            canvas.drawCircle(cx, cy, cx - 2 * density, arcPaint);

            // AQI数值旋转
            if (animating)
            {
                long duration = System.currentTimeMillis() - animStartTime;
                // Progress in thousandths, clamped to 0..1000. For a 1500 ms animation, 750 ms in
                // gives 500, which the ease-in-out curve maps to 0.5, so the shown value is half
                // the target.
                long deltaTime = Math.max(Math.min(duration * 1000 / animDuration, 1000), 0);

                float desValue = compressAqi(aqiValue);
                currentValue = (int) (desValue * interpolator.getInterpolation(deltaTime / 1000f));

                // The loop ends only when the truncated value equals the target, and a target of 0
                // ends it on the first frame. Until then, invalidate schedules the next frame.
                if (currentValue == compressAqi(aqiValue))
                {
                    animating = false;

                    // 末尾
                    if (listener != null)
                    {
                    	listener.onAnimationEnd();
                    }
                }
                
                invalidate();
            }
        }
    }
}
