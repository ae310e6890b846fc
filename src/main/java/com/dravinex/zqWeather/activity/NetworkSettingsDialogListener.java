/*
 * Button handler for the no-network dialog. It opens the system Settings screen through the
 * activity held by the parent GuessNetworkCheckListener.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class NetworkSettingsDialogListener implements android.content.DialogInterface.OnClickListener {
	final GuessNetworkCheckListener parent;

	NetworkSettingsDialogListener(GuessNetworkCheckListener guessnetworkchecklistener) {
		parent = guessnetworkchecklistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent("android.settings.SETTINGS");
		parent.activity.startActivity(intent);
	}
}
