/*
 * Starts the AQI gauge animation when run; AqiDialog posts it 500 ms after filling its views.
 */
package com.dravinex.zqWeather.dialog;

final class AqiPointerRunnable implements Runnable {

	final AqiDialog dialog;
	
	AqiPointerRunnable(final AqiDialog d) {
		dialog = d;
	}

	@Override
	public final void run() {
		dialog.aqiView.startAnimation();
	}
}
