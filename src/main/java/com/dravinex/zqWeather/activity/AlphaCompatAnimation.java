/*
 * A zero-length, fill-after animation used as an alpha setter. Callers invoke setViewAlpha, which
 * either writes the value straight to the view or keeps it in a field that applyTransformation
 * copies into each frame's transformation.
 */
package com.dravinex.zqWeather.activity;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes a view's alpha; below API level 11 it works through a fill-after
 * transformation since View.setAlpha is not available there.
 */
final class AlphaCompatAnimation extends Animation {

    final MainActivity activity;
    private final boolean legacy = Build.VERSION.SDK_INT < 11;
    private float alpha = 1.0F;
    private View view;

    public AlphaCompatAnimation(MainActivity mainactivity, View view) {
        activity = mainactivity;
        setDuration(0L);
        setFillAfter(true);
        if (legacy) {
            // Only the legacy path attaches the animation to the view, because there the alpha
            // reaches the screen solely through applyTransformation.
            view.setAnimation(this);
        }
        this.view = view;
    }

    public final void setViewAlpha(float alpha) {
        // A call with the current value is skipped; since alpha starts at 1.0F, a first
        // setViewAlpha(1.0F) does nothing.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            if (legacy) {
                // Invalidating redraws the view, which runs applyTransformation again with the
                // stored alpha.
                view.invalidate();
            } else {
                view.setAlpha(alpha);
            }
        }
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (legacy) {
            transformation.setAlpha(alpha);
        }
    }
}
