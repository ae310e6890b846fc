/*
 * Makes particles that all draw one bitmap: the first createParticle call wraps the bitmap in a
 * BitmapDrawable, and every later particle reuses that same drawable instance.
 */
package com.dravinex.zqWeather.animation.particle;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class BitmapParticleFactory implements ParticleFactory {
    final Bitmap bitmap;
    private Drawable drawable;

    BitmapParticleFactory(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final Particle createParticle(DropElement system) {
        if (this.drawable == null) {
            this.drawable = new BitmapDrawable(this.bitmap);
        }
        return new DrawableParticle(system, this.drawable);
    }
}
