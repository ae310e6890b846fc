/*
 * Click listener that calls MainActivity.showFestivalDialog with index 1; its sibling listeners
 * pass 0 and 2.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class MainTabOneClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainTabOneClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onClick(View paramView) {
	MainActivity.showFestivalDialog(activity, 1);
    }
    
}
