/*
 * Calls a_2.a with an event code and a label, then opens the festival list screen with a slide-in
 * transition from the right.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.umeng.a.a_2;

final class GuessFestivalListener implements View.OnClickListener {

  final SettingsGuessActivity activity;

  GuessFestivalListener(SettingsGuessActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    a_2.a(activity, "zq00037", "SettingActivity");
    activity.startActivity(new Intent(activity, SettingsFestivalPlayActivity.class));
    activity.overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_null);
  }

}
