/*
 * Saves the weather notification switch and applies it at once, showing the notification through
 * NM when turned on and cancelling it when turned off.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

import com.dravinex.zqWeather.NM;

final class NotifySlipListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsActivity activity;

    NotifySlipListener(
            SettingsActivity tmp) {
        this.activity = tmp;
    }

    @Override
    public final void onCheckedChanged(
            final CompoundButton buttonView,
            final boolean isChecked) {
        this.activity.preferences
                .setRemindNmWeather(isChecked);
        if (isChecked) {
            NM
                    .showWeatherNotification(this.activity);
        } else {
            NM
                    .cancelWeatherNotification(this.activity);
        }
    }
}
