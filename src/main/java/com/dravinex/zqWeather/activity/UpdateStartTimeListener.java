/*
 * Saves the chosen start time as minutes since midnight and shows it formatted. For example, 07:05
 * becomes 7*60+5 = 425.
 */
package com.dravinex.zqWeather.activity;

import android.widget.TimePicker;

final class UpdateStartTimeListener implements TimePicker.OnTimeChangedListener {

  final SettingsUpdateActivity activity;

  UpdateStartTimeListener(SettingsUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    activity.settings.setUpdateTimeStart(hourOfDay * 60 + minute);
    activity.startTimeText.setText(activity.formatTime(hourOfDay * 60 + minute));
  }

}
