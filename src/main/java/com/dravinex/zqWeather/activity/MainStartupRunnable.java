/*
 * Runnable that calls the activity's showGestureGuide, so showing the guide can be deferred by
 * posting it.
 */
package com.dravinex.zqWeather.activity;

final class MainStartupRunnable implements Runnable {
    
    final MainActivity activity;
    
    MainStartupRunnable(MainActivity mainActivity) {
	this.activity = mainActivity;
    }
    
    @Override
    public final void run() {
	activity.showGestureGuide();
    }
}
