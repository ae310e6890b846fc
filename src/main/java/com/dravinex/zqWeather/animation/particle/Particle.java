/*
 * Base particle holding the state an emitter updates: position, color, size, rotation, lifespan
 * and their variances. It also owns PositionState and ColorState helpers that point back at it.
 * Subclasses supply draw, and copyFrom lets one particle take on all of another's values.
 */
package com.dravinex.zqWeather.animation.particle;

import android.graphics.Canvas;

import com.dravinex.zqWeather.animation.particle.model.ColorRange;
import com.dravinex.zqWeather.animation.particle.model.Vec2;

public abstract class Particle {
    ColorState colorState;
    protected ColorRange colorRange;
    protected Vec2 position;
    PositionState positionState;
    protected Vec2 positionVariance;
    protected int color;
    protected float size;
    protected float rotationVariance;
    protected float sizeVariance;
    protected DropElement system;
    protected float lifespan;
    protected float rotation;

    public abstract void draw(Canvas canvas);

    /**
     * Creates position and both helpers but leaves positionVariance and colorRange null; they must
     * be assigned before copyFrom or a tinted draw reads them.
     */
    public Particle(DropElement system) {
        this.system = system;
        this.position = new Vec2();
        this.positionState = new PositionState(this);
        this.colorState = new ColorState(this);
    }

    /**
     * Writes into this particle's own ColorRange and helper objects field by field, and passes
     * each Vec2 through assign on this particle's own vectors. The helpers' particle
     * back-references are left as they are.
     */
    final void copyFrom(Particle particle) {
        this.position.assign(particle.position);
        this.positionVariance.assign(particle.positionVariance);
        this.color = particle.color;
        this.colorRange.alpha = particle.colorRange.alpha;
        this.colorRange.red = particle.colorRange.red;
        this.colorRange.green = particle.colorRange.green;
        this.colorRange.blue = particle.colorRange.blue;
        this.size = particle.size;
        this.sizeVariance = particle.sizeVariance;
        this.rotation = particle.rotation;
        this.rotationVariance = particle.rotationVariance;
        this.lifespan = particle.lifespan;
        PositionState positionState1 = this.positionState;
        PositionState positionState2 = particle.positionState;
        positionState1.position.assign(positionState2.position);
        positionState1.radialAcceleration = positionState2.radialAcceleration;
        positionState1.tangentialAcceleration = positionState2.tangentialAcceleration;
        ColorState colorState1 = this.colorState;
        ColorState colorState2 = particle.colorState;
        colorState1.alpha = colorState2.alpha;
        colorState1.red = colorState2.red;
        colorState1.green = colorState2.green;
        colorState1.blue = colorState2.blue;
    }
}
