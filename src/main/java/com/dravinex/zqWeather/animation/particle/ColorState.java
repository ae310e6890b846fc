/*
 * Holds one particle's per-channel color values, copied between particles by Particle.copyFrom.
 */
package com.dravinex.zqWeather.animation.particle;

final class ColorState {
    float blue;
    float alpha;
    final Particle particle;
    float red;
    float green;

    ColorState(Particle particle) {
        this.particle = particle;
    }
}
