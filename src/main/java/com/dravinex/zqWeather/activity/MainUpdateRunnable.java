/*
 * Runnable that calls MainActivity.showAqiDialog, letting that dialog be opened from a posted task
 * as well as from a click.
 */
package com.dravinex.zqWeather.activity;

final class MainUpdateRunnable implements Runnable {

    final MainActivity activity;

    MainUpdateRunnable(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void run() {
	MainActivity.showAqiDialog(activity);
    }
}
