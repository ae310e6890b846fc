/*
 * Button handler that asks UpdateService to start downloading the update described by the stored
 * metadata, with the download shown to the user.
 */
package com.dravinex.zqWeather.service;

import android.content.DialogInterface;
import android.content.Intent;

final class DownloadClickListener
		implements android.content.DialogInterface.OnClickListener {
	final UpdateService.UpdateAppDialog dialog;

	final UpdateMeta meta;

	DownloadClickListener(UpdateService.UpdateAppDialog dialog, UpdateMeta meta) {
		this.dialog = dialog;
		this.meta = meta;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(dialog, UpdateService.class);
		intent.setAction("com.dravinex.updateapp.start");
		intent.putExtra("updateapp_info", meta);
		// true marks a user-requested download; the automatic check in UpdateCheckTask sends false
		// here instead.
		intent.putExtra("download_visible", true);
		dialog.startService(intent);
	}
}
