/*
 * Stores the weather-warning switch state. Turning it on schedules the daily WeatherChargeWarn
 * alarm. Turning it off cancels both the push_request alarm and the push_repeat alarm, so neither
 * alarm stays pending.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

import com.dravinex.zqWeather.WeatherChargeWarn;

final class RemindChangeListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsRemindActivity activity;

  RemindChangeListener(SettingsRemindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.preferences.setWarnWeather(isChecked);
    if (isChecked) {
      WeatherChargeWarn.scheduleDailyAlarm(activity);
    } else {
      WeatherChargeWarn.cancelAlarm(activity, "com.WeatherChargeWarn.push_request");
      WeatherChargeWarn.cancelAlarm(activity, "com.WeatherChargeWarn.push_repeat");
    }
  }

}
