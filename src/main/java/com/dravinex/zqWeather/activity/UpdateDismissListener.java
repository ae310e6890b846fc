/*
 * When the interval picker closes, its checked position is saved as the update-interval index.
 * That position also selects the label shown from intervalOptions, so it must be a valid index
 * into that array.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;

import com.dravinex.zqWeather.dialog.ChoiceDialog;

final class UpdateDismissListener implements DialogInterface.OnDismissListener {

  final ChoiceDialog picker;

  final SettingsUpdateActivity activity;

  UpdateDismissListener(SettingsUpdateActivity activity, ChoiceDialog picker) {
    this.activity = activity;
    this.picker = picker;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.settings.setUpdateIntervalIndex(picker.getCheckedPosition());
    activity.intervalTimeText.setText(activity.intervalOptions[picker.getCheckedPosition()]);
  }

}
