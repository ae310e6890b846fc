/*
 * Confirms leaving the guess screen. It closes this dialog and the activity's static loading
 * dialog, then returns the combo and token counts to the caller with result -1 (RESULT_OK) and
 * finishes.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.view.View;

import com.dravinex.zqWeather.dialog.GuessDialog;

final class GuessExitConfirmListener implements android.view.View.OnClickListener {
	final GuessActivity activity;
	final GuessDialog dialog;

	GuessExitConfirmListener(GuessActivity guessactivity, GuessDialog guessdialog) {
		activity = guessactivity;
		dialog = guessdialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		if (GuessActivity.loadingDialog != null) {
			GuessActivity.loadingDialog.dismiss();
			// Clearing the static reference makes the next null check skip it instead of
			// dismissing it again.
			GuessActivity.loadingDialog = null;
		}
		Intent intent = new Intent();
		intent.putExtra("question_num", activity.combo);
		intent.putExtra("token_num", activity.tokenNum);
		activity.setResult(-1, intent);
		activity.finish();
	}
}
