/*
 * Dialog key listener that opens the exit dialog when back (key code 4) is pressed down (action
 * 0). It returns false, so the dialog's own key handling still runs.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class GuessKeyListener implements android.content.DialogInterface.OnKeyListener {
	final GuessActivity activity;

	GuessKeyListener(GuessActivity guessactivity) {
		activity = guessactivity;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		if (i == 4 && keyevent.getAction() == 0)
			activity.showExitDialog();
		return false;
	}
}
