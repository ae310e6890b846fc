/*
 * Holds per-particle motion values, namely a position plus radial and tangential acceleration,
 * tied back to its owning particle.
 */
package com.dravinex.zqWeather.animation.particle;

import com.dravinex.zqWeather.animation.particle.model.Vec2;

final class PositionState {
    float radialAcceleration;
    final Particle particle;
    Vec2 position;
    float tangentialAcceleration;

    PositionState(Particle particle) {
        this.particle = particle;
        this.position = new Vec2();
    }
}
