/*
 * Click listener that toggles the owning MainActivity's menu each time the view it is set on is
 * clicked.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    
    final MainActivity activity;
    
    ActivityClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }
    
    @Override
    public final void onClick(View v) {
	activity.toggleMenu();
    }
}
