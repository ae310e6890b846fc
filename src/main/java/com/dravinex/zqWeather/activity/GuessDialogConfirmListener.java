/*
 * Click handler that dismisses the GuessDialog, which does not fire its cancel listener, and then
 * calls the activity's shareScreenshot.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.GuessDialog;

final class GuessDialogConfirmListener implements android.view.View.OnClickListener {
	final GuessActivity activity;
	final GuessDialog dialog;

	GuessDialogConfirmListener(GuessActivity guessactivity, GuessDialog guessdialog) {
		activity = guessactivity;
		dialog = guessdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		activity.shareScreenshot();
	}
}
