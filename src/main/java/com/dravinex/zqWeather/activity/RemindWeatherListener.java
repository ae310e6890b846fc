/*
 * Only persists the weather-reminder switch state in the activity's preferences. Unlike
 * RemindChangeListener, it schedules and cancels no alarm.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

final class RemindWeatherListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsRemindActivity activity;

  RemindWeatherListener(SettingsRemindActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.preferences.setRemindWeather(isChecked);
  }

}
