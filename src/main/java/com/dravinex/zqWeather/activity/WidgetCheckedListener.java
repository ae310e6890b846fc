/*
 * Saves the widget flower switch state, then rebuilds every 4x2 widget. The setting is written
 * first, so the rebuild reads the new value.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

import com.dravinex.zqWeather.widget.WidgetViewBuilder;

final class WidgetCheckedListener implements CompoundButton.OnCheckedChangeListener {

  final SettingsWidgetActivity activity;

  WidgetCheckedListener(SettingsWidgetActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    activity.settings.setWidgetFlower(isChecked);
    WidgetViewBuilder.updateAll4x2();
  }

}
