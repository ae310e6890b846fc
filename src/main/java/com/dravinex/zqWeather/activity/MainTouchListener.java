/*
 * Touch listener that calls MainActivity.showDetail when a touch is released.
 */
package com.dravinex.zqWeather.activity;

import android.view.MotionEvent;
import android.view.View;

final class MainTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    MainTouchListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_UP) {
	    MainActivity.showDetail(activity);
	}
	// Returning true for every action consumes the whole gesture, including the down event that
	// must be taken for the up event to arrive.
	return true;
    }

}
