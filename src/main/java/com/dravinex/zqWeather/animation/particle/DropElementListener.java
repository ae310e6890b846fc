package com.dravinex.zqWeather.animation.particle;

/** Told by a DropElement when its particles moved and should be drawn again. */
public interface DropElementListener {
	/**
	 * Only signals that a redraw is wanted; the listener decides when to draw.
	 */
	void redraw();
}
