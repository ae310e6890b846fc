/*
 * Button handler that asks UpdateService to install the update described by the stored metadata.
 */
package com.dravinex.zqWeather.service;

import android.content.DialogInterface;
import android.content.Intent;

final class InstallClickListener
		implements android.content.DialogInterface.OnClickListener {
	final UpdateService.UpdateAppDialog dialog;

	final UpdateMeta meta;

	InstallClickListener(UpdateService.UpdateAppDialog dialog, UpdateMeta meta) {
		this.dialog = dialog;
		this.meta = meta;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(dialog, UpdateService.class);
		intent.putExtra("updateapp_info", meta);
		// Unlike the download handler, no visibility extra is sent; the service gets only the
		// metadata and the install action.
		intent.setAction("com.dravinex.updateapp.install");
		dialog.startService(intent);
	}
}
