/*
 * Draws a particle as a Drawable centered on the canvas origin, using the owning DropElement's
 * tint mode and transfer mode and the particle's color, size and rotation. The constructor looks
 * up the drawable's Paint once by reflection, so that draw can set its Xfermode.
 */
package com.dravinex.zqWeather.animation.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dravinex.zqWeather.animation.particle.model.ColorRange;

import java.lang.reflect.Method;

public final class DrawableParticle extends Particle {
    protected Drawable drawable;
    protected Paint paint;

    public DrawableParticle(DropElement system, Drawable drawable) {
        super(system);
        this.drawable = drawable;
        if (this.drawable != null) {
            Class cla = drawable.getClass();
            try {
                // Drawables such as ShapeDrawable expose their Paint only through getPaint()
                Method method = cla.getMethod("getPaint");
                // If the drawable has no public getPaint, the exception is logged and paint stays
                // null, which makes draw skip the Xfermode step.
                this.paint = (Paint)method.invoke(this.drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.drawable != null) {
            Drawable drawable = this.drawable;
            if (this.system.tintMode != null) {
                ColorRange color = this.colorRange;
                // A colorRange of all zeros skips setColorFilter, so whatever color filter the
                // drawable already has stays in place.
                boolean alphaParticle = color.alpha == 0 && color.red == 0 && color.green == 0 && color.blue == 0;
                if (!alphaParticle) {
                    drawable.setColorFilter(this.color, this.system.tintMode);
                }
            } else {
                drawable.clearColorFilter();
            }

            drawable.setAlpha(Color.alpha(this.color));
            Paint drawableXfermode = this.paint;
            if (drawableXfermode != null && drawableXfermode.getXfermode() != this.system.xfermode) {
                drawableXfermode.setXfermode(this.system.xfermode);
            }

            // The size is truncated: 31.7 gives 31-pixel bounds and half = 15 (31 >> 1).
            // Translating by -half centers the drawable on the current origin, and the rotation
            // pivots about its middle.
            int boundsSize = (int)this.size;
            drawable.setBounds(0, 0, boundsSize, boundsSize);
            float half = (float)(boundsSize >> 1);
            canvas.save();
            canvas.translate(-half, -half);
            if (0.0F != this.rotation) {
                canvas.rotate(this.rotation, half, half);
            }

            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
