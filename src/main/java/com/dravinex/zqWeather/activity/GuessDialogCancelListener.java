/*
 * Click handler that calls cancel rather than dismiss on the given GuessDialog, so any cancel
 * listener set on that dialog also runs.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.GuessDialog;

final class GuessDialogCancelListener implements android.view.View.OnClickListener {
	final GuessActivity activity;
	final GuessDialog dialog;

	GuessDialogCancelListener(GuessActivity guessactivity, GuessDialog guessdialog) {
		activity = guessactivity;
		dialog = guessdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
	}
}
