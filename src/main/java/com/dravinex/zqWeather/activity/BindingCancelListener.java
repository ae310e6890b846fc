/*
 * Cancel handler for the binding progress dialog: dismisses the dialog, then cancels the given
 * task with interruption allowed, so a background run already in progress is interrupted.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class BindingCancelListener implements DialogInterface.OnCancelListener {
	final BindingActivity activity;
	final AsyncTask task;

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		task.cancel(true);
	}

	BindingCancelListener(final BindingActivity activity,
			final AsyncTask findbackTask) {
		this.activity = activity;
		task = findbackTask;
	}
}
