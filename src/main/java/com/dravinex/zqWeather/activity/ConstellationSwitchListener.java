/*
 * Persists the constellation on/off switch, reports the new state as an analytics event, then asks
 * the settings screen to recompute which views are shown.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

final class ConstellationSwitchListener implements
        CompoundButton.OnCheckedChangeListener {
    final SettingsConstellation activity;

    ConstellationSwitchListener(final SettingsConstellation tmp) {
        activity = tmp;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView,
                                       final boolean isChecked) {
        this.activity.preferences.setConstellationEnable(isChecked);
        // The event label carries the state, e.g. "isOpen: true".
        MobclickAgent.onEvent(activity, "zq00035", "isOpen: " + isChecked);
        activity.updateSettingVisibility();
    }
}
