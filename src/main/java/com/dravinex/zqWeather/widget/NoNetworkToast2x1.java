/*
 * Runnable that shows the no_network string as a toast through the application context; like any
 * toast, it must run on a thread with a looper.
 */
package com.dravinex.zqWeather.widget;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.Toasts;

/** Toasts no_network for a 2x1 widget's update tap. */
final class NoNetworkToast2x1 implements Runnable {
	final WidgetProvider2x1 provider;

	NoNetworkToast2x1(WidgetProvider2x1 provider) {
		this.provider = provider;
	}

	@Override
	public final void run() {
		Toasts.makeToastRes(App.getContext(), R.string.no_network).show();
	}
}
