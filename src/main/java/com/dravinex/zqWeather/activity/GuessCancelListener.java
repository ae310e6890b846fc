/*
 * When the guess dialog is cancelled, it returns the activity's combo and token counts as
 * question_num and token_num with result -1 (RESULT_OK), then closes the activity.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class GuessCancelListener implements android.content.DialogInterface.OnCancelListener {
	final GuessActivity activity;

	GuessCancelListener(GuessActivity guessactivity) {
		activity = guessactivity;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		Intent intent = new Intent();
		intent.putExtra("question_num", activity.combo);
		intent.putExtra("token_num", activity.tokenNum);
		activity.setResult(-1, intent);
		activity.finish();
	}
}
