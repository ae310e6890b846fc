/*
 * ImageView drawn through one Matrix that gestures keep changing. A ScaleGestureDetector scales it
 * around the pinch focus, single-finger moves translate it by the distance since the last event,
 * and resetMatrix discards both for a width fit. lastX and lastY hold the drag's anchor point.
 */
package com.dravinex.zqUtil.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** Image the user can move with one finger and zoom with two; resetMatrix fits it to the view's width. */
public class MatrixImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply into the matrix, so zoom accumulates across pinches.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Scales the image to the view's width and centres it vertically. */
    public final void resetMatrix() {
        matrix.reset();
        Drawable d = getDrawable();
        // A drawable without an intrinsic width, such as a colour with -1, keeps the identity
        // matrix.
        if (d != null && d.getIntrinsicWidth() > 0) {
            float scale = getWidth() / (float) d.getIntrinsicWidth();
            matrix.postScale(scale, scale);
            // For example, a 1080 px wide view and a 540x400 image give scale 2 and height 800. A
            // view height of 1200 then gives a 200 px top offset.
            matrix.postTranslate(0, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // When a finger lifts, the other pointer becomes the anchor: lifting index 0 takes
            // index 1, otherwise index 0, so the image does not jump.
            int index = (action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0) ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // Returns true for every event so the view receives the whole gesture.
        return true;
    }
}
