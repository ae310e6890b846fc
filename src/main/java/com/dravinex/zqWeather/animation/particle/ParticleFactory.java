package com.dravinex.zqWeather.animation.particle;

/** Makes the particles of a DropElement's pool. */
public interface ParticleFactory {
	/**
	 * The DropElement passed in owns the pool that the new particle joins.
	 */
	Particle createParticle(DropElement system);
}
