/*
 * Click handler that cancels the GuessDialog it was built with, so whatever cancel handling that
 * dialog carries runs instead of a plain dismiss.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.GuessDialog;

final class DialogCancelClick implements View.OnClickListener {
    final GuessActivity activity;
    final GuessDialog dialog;

    DialogCancelClick(GuessActivity activity, GuessDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
