/*
 * Runnable that calls checkAndShow on the HourlyTipManager singleton, so a caller can defer that
 * check by posting it.
 */
package com.dravinex.zqWeather.activity;

import com.dravinex.zqWeather.HourlyTipManager;

final class ActivityRefreshRunnable implements Runnable {

    final MainActivity activity;

    ActivityRefreshRunnable(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void run() {
	HourlyTipManager.getInstance().checkAndShow();
    }
}
