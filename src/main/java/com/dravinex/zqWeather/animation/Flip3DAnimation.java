/*
 * View animation that turns a view about its vertical axis while moving it along the camera's z
 * axis, pivoting on a fixed point. Each frame interpolates the angle, builds a 3D matrix with a
 * Camera, and shifts it so the turn happens about the pivot rather than the top-left corner.
 */
package com.dravinex.zqWeather.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class Flip3DAnimation extends Animation {

    final MainAniView view;
    private final float startDegrees;
    private final float endDegrees;
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean entering;
    private Camera camera;


    public Flip3DAnimation(MainAniView view, float fromDegrees, float toDegrees,
                            float centerX, float centerY, boolean entering) {
        this.view = view;
        startDegrees = fromDegrees;
        endDegrees = toDegrees;
        pivotX = centerX;
        pivotY = centerY;
        // Maximum z offset applied to the camera over the animation.
        depth = 310f;
        this.entering = entering;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation relies on the framework calling
        // initialize first.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = startDegrees;
        // From -90 to 0 at interpolatedTime 0.5 this gives -45 degrees.
        float degrees = fromDegrees + (endDegrees - fromDegrees) * interpolatedTime;

        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore keep the Camera from accumulating transforms between frames.
        camera.save();
        // Entering moves the view from z 0 to 310; otherwise it starts at 310 and ends at 0.
        if (entering) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting the pivot to the origin before the camera matrix and back afterwards makes the
        // turn happen about (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
