package com.dravinex.zqWeather.animation.particle.model;

/** Colour as four float channels in 0..1 (or their per-second change). */
public final class ColorRange {
	/**
	 * Fields are public and mutable, so a shared instance changes for every holder.
	 */
	public float alpha;
	public float red;
	public float green;
	public float blue;

	/**
	 * Values are stored as given; nothing clamps them to 0..1.
	 */
	public static ColorRange fromComponents(float alpha, float red, float green, float blue) {
		ColorRange range = new ColorRange();
		range.alpha = alpha;
		range.red = red;
		range.green = green;
		range.blue = blue;
		return range;
	}
}
