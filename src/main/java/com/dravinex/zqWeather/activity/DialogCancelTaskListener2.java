/*
 * Cancels the given loading task when its dialog is cancelled, then closes the dialog.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;

/** 页面加载取消监听 */
final class DialogCancelTaskListener2 implements DialogInterface.OnCancelListener {
    final UserProfileActivity activity;
    final AsyncTask task;

    DialogCancelTaskListener2(UserProfileActivity activity2, AsyncTask asynctask) {
        this.activity = activity2;
        this.task = asynctask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // cancel(true) may interrupt work already running, not only work not yet started.
        this.task.cancel(true);
        dialog.dismiss();
    }
}
