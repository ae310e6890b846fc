/*
 * Stores the guess-game switch state, then calls HourlyTipManager.checkAndShow with the new value
 * already saved. Finally it passes the state to a_2.a under event code zq00024.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

import com.dravinex.zqWeather.HourlyTipManager;
import com.umeng.a.a_2;

final class GuessSlipListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsGuessActivity activity;

  GuessSlipListener(SettingsGuessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.preferences.setGuessGameEnable(isChecked);
    HourlyTipManager hourlyTipMan = HourlyTipManager.getInstance();
    hourlyTipMan.checkAndShow();
    a_2.a(activity, "zq00024", "isOpen: " + isChecked);
  }

}
