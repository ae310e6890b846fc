/*
 * Cancels the loading task when its waiting dialog is cancelled, then closes the dialog.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

/** 页面加载取消监听 */
final class DialogCancelTaskListener implements DialogInterface.OnCancelListener {
    final UserProfileActivity activity;
    final AsyncTask task;

    DialogCancelTaskListener(UserProfileActivity activity, AsyncTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // true lets AsyncTask interrupt a background thread that is already running.
        this.task.cancel(true);
        dialog.dismiss();
    }
}
