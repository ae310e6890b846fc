package com.dravinex.zqWeather.animation.particle;

/** How a DropElement moves its particles: by gravity and speed, or around a radius. */
public enum EmitterType {
	/**
	 * If ordinal() values are stored anywhere, append new types at the end.
	 */
	GRAVITY, RADIUS
}
