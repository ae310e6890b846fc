package com.dravinex.zqUtil.view;

/** Told when a view's own animation (the AQI pointer) has finished. */
public interface OnAnimationEndListener {
	/**
	 * Gets no arguments, so each view needs its own listener to tell which one finished.
	 */
	void onAnimationEnd();
}
