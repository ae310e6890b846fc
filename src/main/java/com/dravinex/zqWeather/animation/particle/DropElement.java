/*
 * A particle emitter that supports gravity and radial modes. Once a listener is set, a main-looper
 * Handler calls run every 33 ms. Each run advances the emitter by the real time elapsed, then asks
 * the listener to redraw, and the listener's view draws the particles through draw. The Particle
 * pool is allocated once, lazily, on the first update. Live particles are always the first
 * particleCount entries: emit takes the next free entry, and a dead particle is swapped to the
 * end. Every per-particle rate is computed at emit time, so the size, rotation and colour reach
 * their finish values as the lifespan runs out.
 */
package com.dravinex.zqWeather.animation.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dravinex.zqWeather.animation.particle.model.ColorClamp;
import com.dravinex.zqWeather.animation.particle.model.ColorRange;
import com.dravinex.zqWeather.animation.particle.model.Vec2;

import java.util.Random;

/** Particle emitter (plist style): emits, moves and draws a pool of particles on a timer. */
public final class DropElement implements Runnable {
	/**
	 * Frame period in ms, about 30 updates a second.
	 */
	private static final long FRAME_MS = 33L;
	public float emissionInterval;
	public float particleLifespan;
	public int maxParticles;
	public PorterDuff.Mode tintMode;
	public Xfermode xfermode;
	private final Random random = new Random();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private EmitterType emitterType = EmitterType.GRAVITY;
	private Vec2 sourcePosition = new Vec2();
	private Vec2 sourcePositionVariance = new Vec2();
	private Vec2 origin = new Vec2();
	private Vec2 offset = new Vec2();
	private Vec2 gravity = new Vec2();
	private float radialAcceleration, radialAccelVariance, tangentialAcceleration, tangentialAccelVariance;
	private float speed, speedVariance;
	private float maxRadius, maxRadiusVariance, minRadius, rotatePerSecond, rotatePerSecondVariance;
	private float startSize, startSizeVariance, finishSize, finishSizeVariance;
	private float lifespanVariance, angle, angleVariance;
	/**
	 * Below zero means emit forever; otherwise emission stops once elapsed reaches this many
	 * seconds.
	 */
	private float duration = -1.0F;
	private float rotationStart, rotationStartVariance, rotationEnd, rotationEndVariance;
	private ColorRange startColor = new ColorRange();
	private ColorRange startColorVariance = new ColorRange();
	private ColorRange finishColor = new ColorRange();
	private ColorRange finishColorVariance = new ColorRange();
	private ParticleFactory factory;
	private DropElementListener listener;
	private Particle[] particles;
	private int particleCount;
	/**
	 * Seconds gathered toward the next emission; whole emission intervals are spent from it in
	 * update.
	 */
	private float emitCounter;
	private float elapsed;
	private long lastTick;
	private boolean running;

	public DropElement(int maxParticles) {
		this.maxParticles = maxParticles;
	}

	public void setEmitterType(EmitterType type) { this.emitterType = type; }
	public EmitterType getEmitterType() { return emitterType; }
	public void setSourcePosition(float x, float y) { sourcePosition.set(x, y); }
	public void setSourcePositionVariance(Vec2 v) { sourcePositionVariance = v; }
	public void setRadialAcceleration(float f) { radialAcceleration = f; }
	public void setRadialAccelVariance(float f) { radialAccelVariance = f; }
	public void setTangentialAcceleration(float f) { tangentialAcceleration = f; }
	public void setTangentialAccelVariance(float f) { tangentialAccelVariance = f; }
	public void setGravity(Vec2 v) { gravity = v; }
	public void setSpeed(float f) { speed = f; }
	public void setSpeedVariance(float f) { speedVariance = f; }
	public void setMaxRadius(float f) { maxRadius = f; }
	public void setMinRadius(float f) { minRadius = f; }
	public void setMaxRadiusVariance(float f) { maxRadiusVariance = f; }
	public void setRotatePerSecond(float f) { rotatePerSecond = f; }
	public void setRotatePerSecondVariance(float f) { rotatePerSecondVariance = f; }
	public void setStartParticleSize(float f) { startSize = f; }
	public void setStartParticleSizeVariance(float f) { startSizeVariance = f; }
	public void setFinishParticleSize(float f) { finishSize = f; }
	public void setFinishParticleSizeVariance(float f) { finishSizeVariance = f; }
	public void setParticleLifespan(float f) { particleLifespan = f; }
	public void setParticleLifespanVariance(float f) { lifespanVariance = f; }
	public void setAngle(float f) { angle = f; }
	public void setAngleVariance(float f) { angleVariance = f; }
	public void setDuration(float f) { duration = f; }
	public void setRotationStart(float f) { rotationStart = f; }
	public void setRotationStartVariance(float f) { rotationStartVariance = f; }
	public void setRotationEnd(float f) { rotationEnd = f; }
	public void setRotationEndVariance(float f) { rotationEndVariance = f; }
	public void setStartColor(ColorRange c) { startColor = c; }
	public void setStartColorVariance(ColorRange c) { startColorVariance = c; }
	public void setFinishColor(ColorRange c) { finishColor = c; }
	public void setFinishColorVariance(ColorRange c) { finishColorVariance = c; }
	public void setParticleFactory(ParticleFactory factory) { this.factory = factory; }
	public void setOrigin(float x, float y) { origin.set(x, y); }
	public void setOffset(Vec2 v) { offset = v; }

	/** The listener's view draws this emitter, so ticking begins here. */
	public void setListener(DropElementListener listener) {
		this.listener = listener;
		// start() ignores repeated calls while running, so setting a new listener does not post a
		// second tick.
		start();
	}

	/** Builds the particle pool from the factory. */
	public void prepare() {
		// A negative maxParticles gives an empty pool, which emits nothing.
		particles = new Particle[Math.max(0, maxParticles)];
		for (int i = 0; i < particles.length; i++) {
			// Without a factory, each slot is a DrawableParticle with a null second argument.
			Particle p = factory != null ? factory.createParticle(this) : new DrawableParticle(this, null);
			p.colorRange = new ColorRange();
			p.positionVariance = new Vec2();
			particles[i] = p;
		}
	}

	/** Empties the pool and restarts emission time. */
	public void reset() {
		particleCount = 0;
		emitCounter = 0.0F;
		elapsed = 0.0F;
	}

	public void start() {
		if (!running) {
			running = true;
			lastTick = SystemClock.uptimeMillis();
			// Scheduling starts from lastTick, so the first update covers only the time since
			// start.
			handler.postDelayed(this, FRAME_MS);
		}
	}

	public void stop() {
		running = false;
		// Removing pending callbacks together with the flag means no tick runs after stop.
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!running) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		// Real elapsed time is used, so a late frame moves particles further rather than slowing
		// them down.
		update((now - lastTick) / 1000.0F);
		lastTick = now;
		if (listener != null) {
			listener.redraw();
		}
		handler.postDelayed(this, FRAME_MS);
	}

	private float vary(float value, float variance) {
		// Uniform in [value - variance, value + variance). For example, vary(10, 2) lies between 8
		// and 12.
		return value + variance * (random.nextFloat() * 2.0F - 1.0F);
	}

	private void emit() {
		Particle p = particles[particleCount++];
		// The offset only widens the random spread here; it does not shift the centre.
		p.position.set(origin.x + vary(sourcePosition.x, sourcePositionVariance.x + offset.x), origin.y + vary(sourcePosition.y, sourcePositionVariance.y + offset.y));
		// Records the spawn point. Gravity mode measures radial direction from it, and radial mode
		// circles around it.
		p.positionState.position.assign(p.position);
		// The 0.01 s floor keeps the per-second rates below finite and positive.
		p.lifespan = Math.max(0.01F, vary(particleLifespan, lifespanVariance));
		double a = Math.toRadians(vary(angle, angleVariance));
		if (emitterType == EmitterType.GRAVITY) {
			float s = vary(speed, speedVariance);
			// In gravity mode positionVariance is the velocity: speed along the angle, with y
			// negated so positive angles point up on screen.
			p.positionVariance.set((float) Math.cos(a) * s, -(float) Math.sin(a) * s);
			p.positionState.radialAcceleration = vary(radialAcceleration, radialAccelVariance);
			p.positionState.tangentialAcceleration = vary(tangentialAcceleration, tangentialAccelVariance);
		} else {
			float radius = vary(maxRadius, maxRadiusVariance);
			// In radial mode positionVariance.x is the radius and y is its change per second. For
			// example, radius 100, minRadius 20 and lifespan 2 s give -40 per second.
			p.positionVariance.set(radius, (minRadius - radius) / p.lifespan);
			// In radial mode these fields hold the current angle and the angular speed, both in
			// radians.
			p.positionState.radialAcceleration = (float) a;
			p.positionState.tangentialAcceleration = (float) Math.toRadians(vary(rotatePerSecond, rotatePerSecondVariance));
		}
		p.size = Math.max(0.0F, vary(startSize, startSizeVariance));
		// Rate that takes the size to its finish value at the end of life. For example, 10 to 4
		// over 2 s gives -3 per second.
		p.sizeVariance = (Math.max(0.0F, vary(finishSize, finishSizeVariance)) - p.size) / p.lifespan;
		p.rotation = vary(rotationStart, rotationStartVariance);
		p.rotationVariance = (vary(rotationEnd, rotationEndVariance) - p.rotation) / p.lifespan;
		p.colorRange.alpha = vary(startColor.alpha, startColorVariance.alpha);
		p.colorRange.red = vary(startColor.red, startColorVariance.red);
		p.colorRange.green = vary(startColor.green, startColorVariance.green);
		p.colorRange.blue = vary(startColor.blue, startColorVariance.blue);
		p.colorState.alpha = (vary(finishColor.alpha, finishColorVariance.alpha) - p.colorRange.alpha) / p.lifespan;
		p.colorState.red = (vary(finishColor.red, finishColorVariance.red) - p.colorRange.red) / p.lifespan;
		p.colorState.green = (vary(finishColor.green, finishColorVariance.green) - p.colorRange.green) / p.lifespan;
		p.colorState.blue = (vary(finishColor.blue, finishColorVariance.blue) - p.colorRange.blue) / p.lifespan;
		packColor(p);
	}

	private static void packColor(Particle p) {
		ColorRange c = p.colorRange;
		// Colour components are handled as fractions; they are scaled by 255 and passed through
		// ColorClamp.clamp before packing.
		p.color = Color.argb(ColorClamp.clamp((int) (c.alpha * 255)), ColorClamp.clamp((int) (c.red * 255)), ColorClamp.clamp((int) (c.green * 255)), ColorClamp.clamp((int) (c.blue * 255)));
	}

	/** Advances the emitter and every live particle by dt seconds. */
	public void update(float dt) {
		if (particles == null) {
			prepare();
		}
		if (duration < 0 || elapsed < duration) {
			// A zero, negative or infinite interval turns emission off while existing particles
			// keep updating.
			if (emissionInterval > 0 && !Float.isInfinite(emissionInterval)) {
				emitCounter += dt;
				// Emits once per whole interval gathered. For example, dt 0.25 with interval 0.1
				// emits two and carries 0.05, stopping early if the pool is full.
				while (particleCount < particles.length && emitCounter > emissionInterval) {
					emit();
					emitCounter -= emissionInterval;
				}
			}
			elapsed += dt;
		}
		int i = 0;
		while (i < particleCount) {
			Particle p = particles[i];
			p.lifespan -= dt;
			if (p.lifespan > 0) {
				move(p, dt);
				p.size = Math.max(0.0F, p.size + p.sizeVariance * dt);
				p.rotation += p.rotationVariance * dt;
				p.colorRange.alpha += p.colorState.alpha * dt;
				p.colorRange.red += p.colorState.red * dt;
				p.colorRange.green += p.colorState.green * dt;
				p.colorRange.blue += p.colorState.blue * dt;
				packColor(p);
				i++;
			} else {
				// Swaps the dead particle with the last live one. i is not advanced, so the
				// swapped-in particle, not yet updated this frame, is handled next.
				if (i != particleCount - 1) {
					Particle last = particles[particleCount - 1];
					particles[particleCount - 1] = p;
					particles[i] = last;
				}
				particleCount--;
			}
		}
	}

	private void move(Particle p, float dt) {
		PositionState state = p.positionState;
		if (emitterType == EmitterType.GRAVITY) {
			float dx = p.position.x - state.position.x;
			float dy = p.position.y - state.position.y;
			float len = (float) Math.sqrt(dx * dx + dy * dy);
			// At the spawn point the length is 0, so only gravity applies until the particle has
			// moved.
			float rx = len > 0 ? dx / len : 0;
			float ry = len > 0 ? dy / len : 0;
			// Radial acceleration acts along the unit vector away from the spawn point, and
			// tangential acceleration along its perpendicular (-ry, rx).
			float ax = rx * state.radialAcceleration - ry * state.tangentialAcceleration + gravity.x;
			float ay = ry * state.radialAcceleration + rx * state.tangentialAcceleration + gravity.y;
			p.positionVariance.x += ax * dt;
			p.positionVariance.y += ay * dt;
			p.position.x += p.positionVariance.x * dt;
			p.position.y += p.positionVariance.y * dt;
		} else {
			// Advances the angle by the angular speed, then the radius by its per-second change.
			state.radialAcceleration += state.tangentialAcceleration * dt;
			p.positionVariance.x += p.positionVariance.y * dt;
			// Places the particle on the circle around the spawn point; x uses minus cosine, so
			// angle 0 lies left of centre.
			p.position.x = state.position.x - (float) Math.cos(state.radialAcceleration) * p.positionVariance.x;
			p.position.y = state.position.y + (float) Math.sin(state.radialAcceleration) * p.positionVariance.x;
		}
	}

	public void draw(Canvas canvas) {
		for (int i = 0; i < particleCount; i++) {
			Particle p = particles[i];
			canvas.save();
			// Each particle draws around the canvas origin, moved to its position; save and
			// restore undo the move for the next particle.
			canvas.translate(p.position.x, p.position.y);
			p.draw(canvas);
			canvas.restore();
		}
	}
}
