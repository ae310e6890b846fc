/*
 * Handles the download button of the guess network dialog. With network type 0 it opens a confirm
 * dialog that leads to system settings. Otherwise it closes the dialog and, for type 2, saves the
 * Wi-Fi auto-download flag. It then marks downloading and fetches questions up to the end of the
 * current block of ten while a loading dialog shows.
 */
package com.dravinex.zqWeather.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.GuessDialog;

final class GuessNetworkCheckListener implements android.view.View.OnClickListener {
	final GuessActivity activity;
	final GuessDialog dialog;

	GuessNetworkCheckListener(GuessActivity guessactivity, GuessDialog guessdialog) {
		activity = guessactivity;
		dialog = guessdialog;
	}

	@Override
	public final void onClick(View view) {
		if (activity.getNetworkType() == 0) {
			GuessActivity.createConfirmDialog(activity, activity.getString(R.string.network_setting), activity.getString(R.string.check_update_network_error), new NetworkSettingsDialogListener(this)).show();
		} else {
			dialog.dismiss();

			if (activity.getNetworkType() == 2) {
				activity.wifiAutoDownload = true;
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putBoolean("guess_wifi_auto_download", activity.wifiAutoDownload);
				editor.commit();
			}
			GuessActivity.downloading = true;
			int startIndex = activity.questionIndex;
			// Questions are fetched from the current index up to the next multiple of 10. Index 23
			// gives block 3 and count 30 - 23 = 7; index 20 gives a full 10.
			int nextBlock = 1 + activity.questionIndex / 10;
			int count = nextBlock * 10 - activity.questionIndex;
			activity.downloadRange(startIndex, count);
			activity.showLoadingDialog();
		}
	}
}
