/*
 * Turns a view click into a synthetic back key-down event passed to the owning activity's
 * onKeyDown, so the on-screen back control follows the same path as the hardware back key.
 */
package com.dravinex.zqWeather.activity;

import android.view.KeyEvent;
import android.view.View;

final class AcknowledgementBackListener implements
        View.OnClickListener {
    final SettingAcknowledgementActivity activity;

    AcknowledgementBackListener(
            SettingAcknowledgementActivity tmp) {
        this.activity = tmp;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public final void onClick(
            final View v) {
        // Only a key-down event is built here; no matching key-up is sent.
        final KeyEvent event = new KeyEvent(
                KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK);
        activity
                .onKeyDown(
                        KeyEvent.KEYCODE_BACK,
                        event);
    }
}
