/*
 * Replaces BirthdayDialog's day wheel adapter whenever the year wheel changes. Only February
 * depends on the year, but every branch installs a new adapter for the current month.
 */
package com.dravinex.zqWeather.dialog;

import com.dravinex.zqUtil.view.wheel.NumericWheelAdapter;
import com.dravinex.zqUtil.view.wheel.OnWheelChangedListener;

import java.util.List;

final class YearChangeListener implements OnWheelChangedListener {
    final BirthdayDialog dialog;
    final List longMonths;
    final List shortMonths;

    YearChangeListener(final BirthdayDialog d, List longMonths, List shortMonths) {
        this.dialog = d;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
    }

    @Override
    public final void onChanged(int index) {
        // Adds 1900 to the wheel index to get the calendar year: index 124 is 2024, a leap year,
        // so February gets 29 days.
        int year = index + 1900;
        if (longMonths.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if ((year % 4 == 0 && year % 100 != 0)
                || year % 400 == 0) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
