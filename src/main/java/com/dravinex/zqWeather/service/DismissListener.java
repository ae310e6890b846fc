/*
 * Records when the update dialog was closed, then finishes the dialog activity, whatever led to
 * the dismissal. The dialog object serves as the Context for both steps.
 */
package com.dravinex.zqWeather.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DismissListener
		implements android.content.DialogInterface.OnDismissListener {
	final UpdateService.UpdateAppDialog dialog;

	DismissListener(UpdateService.UpdateAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		SharedPreferences preferences = dialog.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("updateTime", System.currentTimeMillis());
		// commit writes synchronously, so the timestamp is stored before finish runs.
		editor.commit();
		dialog.finish();
	}
}
