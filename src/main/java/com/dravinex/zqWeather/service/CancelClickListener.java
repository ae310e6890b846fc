/*
 * Button handler that closes the update dialog by cancelling it, without starting a download or
 * install.
 */
package com.dravinex.zqWeather.service;

import android.content.DialogInterface;

final class CancelClickListener
		implements android.content.DialogInterface.OnClickListener {
	final UpdateService.UpdateAppDialog dialog;

	CancelClickListener(UpdateService.UpdateAppDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
