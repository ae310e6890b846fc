/*
 * Dialog cancel listener that cancels the given AsyncTask with interruption allowed and dismisses
 * the dialog; a cancelled task gets onCancelled instead of onPostExecute.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class CancelTaskListener implements android.content.DialogInterface.OnCancelListener {
    
    final LoginActivity activity;
    final AsyncTask task;

    CancelTaskListener(LoginActivity loginActivity, AsyncTask asynctask) {
	this.activity = loginActivity;
	this.task = asynctask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
	this.task.cancel(true);
	dialog.dismiss();
    }
}
