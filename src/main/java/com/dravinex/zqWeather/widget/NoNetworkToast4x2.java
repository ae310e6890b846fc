/*
 * Runnable that shows the no_network string as a toast through the application context; like any
 * toast, it must run on a thread with a looper.
 */
package com.dravinex.zqWeather.widget;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.Toasts;

/** Toasts no_network for a 4x2 widget's update tap. */
final class NoNetworkToast4x2 implements Runnable {
	final WidgetProvider4x2 provider;

	NoNetworkToast4x2(WidgetProvider4x2 provider) {
		this.provider = provider;
	}

	@Override
	public final void run() {
		Toasts.makeToastRes(App.getContext(), R.string.no_network).show();
	}
}
