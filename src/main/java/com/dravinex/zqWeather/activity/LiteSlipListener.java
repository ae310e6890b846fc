/*
 * Writes the lite-mode switch state straight into the settings preferences; nothing on screen is
 * updated here.
 */
package com.dravinex.zqWeather.activity;

import android.widget.CompoundButton;

final class LiteSlipListener implements
        CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    LiteSlipListener(
            SettingsActivity tmp) {
        this.activity = tmp;
    }

    @Override
    public final void onCheckedChanged(
            final CompoundButton buttonView,
            final boolean isChecked) {
        this.activity.preferences
                .setLiteMode(isChecked);
    }
}
