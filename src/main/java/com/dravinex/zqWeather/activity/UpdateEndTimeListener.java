/*
 * Saves the chosen end time as minutes since midnight and shows it formatted. For example, 22:30
 * becomes 22*60+30 = 1350.
 */
package com.dravinex.zqWeather.activity;

import android.widget.TimePicker;

final class UpdateEndTimeListener implements TimePicker.OnTimeChangedListener {

  final SettingsUpdateActivity activity;

  UpdateEndTimeListener(SettingsUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
    activity.settings.setUpdateTimeEnd(hourOfDay * 60 + minute);
    activity.endTimeText.setText(activity.formatTime(hourOfDay * 60 + minute));
  }

}
