/*
 * Forwards a click as a synthetic back key-down to the owning activity's onKeyDown, reusing its
 * back-key handling.
 */
package com.dravinex.zqWeather.activity;

import android.view.KeyEvent;
import android.view.View;

final class FestivalBackListener implements View.OnClickListener {

	final SettingsFestivalActivity activity;

	FestivalBackListener(SettingsFestivalActivity tmp) {
		this.activity = tmp;
	}

	@Override
	public final void onClick(final View v) {
		final KeyEvent backDown = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK);
		this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, backDown);
	}
}
