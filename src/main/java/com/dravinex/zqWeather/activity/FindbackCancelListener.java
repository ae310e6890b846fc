/*
 * Cancel handler for the find-back progress dialog: cancels the given task with interruption
 * allowed, then dismisses the dialog.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class FindbackCancelListener implements DialogInterface.OnCancelListener {
	final FindbackActivity activity;
	final AsyncTask task;

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
		dialog.dismiss();
	}

	FindbackCancelListener(final FindbackActivity activity,
			final AsyncTask findbackTask) {
		this.activity = activity;
		task = findbackTask;
	}
}
