/*
 * Maps the switch to the update way, storing 0 when checked and 1 when unchecked. It then asks the
 * activity to refresh its divider visibility for the new mode.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

final class UpdateCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsUpdateActivity activity;

  UpdateCheckedListener(SettingsUpdateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.settings.setUpdateWay(isChecked ? 0 : 1);
    activity.updateDividerVisibility();
  }

}
