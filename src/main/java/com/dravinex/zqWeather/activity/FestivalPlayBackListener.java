/*
 * Turns a click on the back button into a synthetic KEYCODE_BACK key-down passed to the activity's
 * onKeyDown, so it follows the same path as the hardware back key.
 */
package com.dravinex.zqWeather.activity;

import android.view.KeyEvent;
import android.view.View;

final class FestivalPlayBackListener implements View.OnClickListener {

  final SettingsFestivalPlayActivity activity;

  FestivalPlayBackListener(SettingsFestivalPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, event);
  }

}
