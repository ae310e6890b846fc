package com.dravinex.zqWeather.activity;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.Toasts;

/**
 * Runnable that shows the share-success toast through the application context, so it needs no
 * reference to an activity.
 */
final class ShareSuccessToastRunnable implements Runnable {

    ShareSuccessToastRunnable() {
    }

    @Override
    public final void run() {
	Toasts.makeToastRes(App.getContext(), R.string.guess_share_success)
		.show();
    }
}
