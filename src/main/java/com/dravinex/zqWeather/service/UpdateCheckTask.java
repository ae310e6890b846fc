/*
 * Checks for an app update off the main thread and acts on the result. doInBackground parses
 * update metadata from the first string argument. onPostExecute runs back on the main thread: it
 * broadcasts whether the check succeeded, saves the version and url, and then offers a dialog,
 * starts a silent download, shows a notification, or only toasts. The manual flag marks
 * user-started checks, which always end in a dialog or a toast.
 */
package com.dravinex.zqWeather.service;

import android.content.Intent;
import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.AppConfig;

final class UpdateCheckTask extends AsyncTask {
	final UpdateService service;
	
	/**
	 * True for user-started checks: they toast when there is no update or the check fails, and any
	 * needed update goes to the dialog, never to a silent download.
	 */
	final boolean manual;

	UpdateCheckTask(UpdateService service, boolean manual) {
		this.service = service;
		this.manual = manual;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return UpdateMeta.parse(((String[]) args)[0], this);
	}

	@Override
	protected final void onPostExecute(Object result) {
		UpdateMeta meta = (UpdateMeta) result;
		// success is true only when parsing produced metadata with a version code.
		service.sendBroadcast(new Intent("com.dravinex.updateapp.getinfo.finish").putExtra("success", meta != null && meta.versionCode != null));
		Intent intent = null;
		if (meta != null && meta.versionCode != null) {
			service.updateMeta = meta;
			LogUtil.verbose("UpdateService", "Latest VersionCode: " + meta.versionCode);
			// versionCode is held as a string and must parse as an integer, or Integer.valueOf
			// throws here.
			AppConfig.getInstance().saveVersionAndUrl(Integer.valueOf(meta.versionCode).intValue(), meta.url);
			if (meta.needUpdate(service)) {
				int networkType = NetworkUtils.getNetworkType(service);
				// Example: an automatic check on network type 2 with no downloaded apk starts a
				// hidden download. A manual check on type 2 takes the dialog branch instead. Any
				// other type, when automatic, does nothing.
				if (networkType != 1 && !manual) {
					if (networkType == 2 && !manual) {
						LogUtil.verbose("UpdateService", "UpdateAppWay: WIFI");
						if (UpdateService.isApkDownloaded(service.getPackageName(), meta.versionCode))
							service.showUpdateNotification();
						else {
							intent = new Intent(service, UpdateService.class);
							intent.setAction("com.dravinex.updateapp.start");
							intent.putExtra("updateapp_info", meta);
							intent.putExtra("download_visible", false);
							service.startService(intent);
						}
					}
				} else {
					LogUtil.verbose("UpdateService", "UpdateAppWay: GSM or Manual");
					intent = new Intent(service, com.dravinex.zqWeather.service.UpdateService.UpdateAppDialog.class);
					intent.setFlags(0x10000000);
					intent.putExtra("updateapp_info", meta);
					intent.putExtra("apk_exist", UpdateService.isApkDownloaded(service.getPackageName(), meta.versionCode));
					service.startActivity(intent);
				}
			} else if (manual) {
				UpdateService.showToastRes(service, R.string.about_update_latest);
			}
		} else if (manual) {
			UpdateService.showToastRes(service, R.string.check_update_network_error);
		}
	}
}
