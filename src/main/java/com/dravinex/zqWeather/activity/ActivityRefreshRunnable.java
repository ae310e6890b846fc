package com.dravinex.zqWeather.activity;

/**
 * Posted to the activity to pull and add the activity image.
 */
final class ActivityRefreshRunnable implements Runnable {

    final MainActivity activity;

    ActivityRefreshRunnable(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void run() {
	activity.aPullAndAddActivityImage();
    }
}
