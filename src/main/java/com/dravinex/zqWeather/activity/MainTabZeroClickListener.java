/*
 * Click listener that calls MainActivity.showFestivalDialog with index 0; its sibling listeners
 * pass 1 and 2.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class MainTabZeroClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainTabZeroClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onClick(View paramView) {
	MainActivity.showFestivalDialog(activity, 0);
    }
}
