package com.dravinex.zqWeather.dialog;

/** Asked to share once a dialog has saved its share image. */
public interface ShareCallback {
	/**
	 * Runs only after the image is saved, so it may use that file.
	 */
	void onShare();
}
