/*
 * Shows a toast from a string resource with the service as context, wrapped as a Runnable so it
 * can be posted to a Handler.
 */
package com.dravinex.zqWeather.service;

import com.dravinex.zqWeather.dialog.Toasts;

final class ToastResRunnable
implements Runnable {
    final UpdateService service;
    final int resId;

    ToastResRunnable(UpdateService service, int resId) {
        this.service = service;
        this.resId = resId;
    }

    @Override
    public final void run() {
        Toasts.makeToastRes(this.service, this.resId).show();
    }
}
