/*
 * Shows a short toast with the given text and the service as context, wrapped as a Runnable so it
 * can be posted to a Handler.
 */
package com.dravinex.zqWeather.service;

import android.widget.Toast;

import com.dravinex.zqWeather.dialog.Toasts;

final class ToastTextRunnable
		implements Runnable {
	final UpdateService service;

	final String text;

	ToastTextRunnable(UpdateService service, String text) {
		this.service = service;
		this.text = text;
	}

	@Override
	public final void run() {
		Toasts.makeToast(service, text, Toast.LENGTH_SHORT).show();
	}
}
