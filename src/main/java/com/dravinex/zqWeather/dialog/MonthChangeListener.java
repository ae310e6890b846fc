/*
 * Replaces BirthdayDialog's day wheel adapter whenever the month wheel changes. It gives 31 or 30
 * days using the month lists shared with the dialog, and gives February 29 or 28 days based on the
 * year wheel's current value.
 */
package com.dravinex.zqWeather.dialog;

import com.dravinex.zqUtil.view.wheel.NumericWheelAdapter;
import com.dravinex.zqUtil.view.wheel.OnWheelChangedListener;

import java.util.List;

final class MonthChangeListener implements OnWheelChangedListener {
    final BirthdayDialog dialog;
    final List longMonths;
    final List shortMonths;

    MonthChangeListener(final BirthdayDialog d, List longMonths, List shortMonths) {
        this.dialog = d;
        this.longMonths = longMonths;
        this.shortMonths = shortMonths;
    }

    @Override
    public final void onChanged(int index) {
        // index is the new zero-based month wheel position, so index 1 is February.
        int month = index + 1;
        if (longMonths.contains(String.valueOf(month))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(month))) {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if (((dialog.yearWheel.getCurrentItem() + 1900) % 4 == 0 && (dialog.yearWheel.getCurrentItem() + 1900) % 100 != 0)
                || (dialog.yearWheel.getCurrentItem() + 1900) % 400 == 0) {
            // Applies the leap-year rule to the year wheel value (index + 1900): 2024 gets 29
            // days, while 2100, divisible by 100 but not by 400, gets 28.
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
    }
}
