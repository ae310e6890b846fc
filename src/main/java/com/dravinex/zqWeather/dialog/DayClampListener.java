/*
 * Keeps the day wheel's selection within its adapter: when the selected day exceeds getMaxValue,
 * it moves to the last day, so day 31 on a 30-day adapter becomes 30.
 */
package com.dravinex.zqWeather.dialog;

import com.dravinex.zqUtil.view.wheel.OnWheelChangedListener;
import com.dravinex.zqUtil.view.wheel.WheelView;

final class DayClampListener implements OnWheelChangedListener {
	
	final BirthdayDialog dialog;

	DayClampListener(final BirthdayDialog d) {
		dialog = d;
	}

	@Override
	public final void onChanged(int index) {
		int day = (Integer) dialog.dayWheel.getMaxValue();
		if (dialog.dayWheel.getCurrentItem() + 1 > day) {
			WheelView view = dialog.dayWheel;
			view.setCurrentItem(day - 1);
		}
	}
}
