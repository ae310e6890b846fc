/*
 * Turns a click into a synthetic back key-down passed to the owning activity's onKeyDown, so the
 * on-screen back control takes the hardware back key's path.
 */
package com.dravinex.zqWeather.activity;

import android.view.KeyEvent;
import android.view.View;

final class OpenSourceBackListener implements
        View.OnClickListener {

    final SettingOpenSourceActivity activity;

    OpenSourceBackListener(
            SettingOpenSourceActivity tmp) {
        this.activity = tmp;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onClick(
            final View v) {
        final KeyEvent event = new KeyEvent(
                KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK);

        this.activity
                .onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }
}
