/*
 * Click listener that calls MainActivity.showFestivalDialog with index 2; its sibling listeners
 * pass 0 and 1.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

final class MainTabTwoClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainTabTwoClickListener(MainActivity mainActivity) {
	this.activity = mainActivity;
    }

    @Override
    public final void onClick(View paramView) {
	MainActivity.showFestivalDialog(activity, 2);
    }
}
