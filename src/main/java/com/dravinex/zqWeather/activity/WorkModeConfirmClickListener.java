/*
 * Confirms leaving work mode from the focus dialog.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.EmptyDialog;

/** 主页面专注后点击确定按钮的动作 */
final class WorkModeConfirmClickListener implements View.OnClickListener {
    final WorkModeActivity activity;
    final EmptyDialog dialog;

    WorkModeConfirmClickListener(WorkModeActivity activity2, EmptyDialog dialog2) {
        this.activity = activity2;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        // confirmExit runs before the dialog is dismissed.
        this.activity.confirmExit();
        this.dialog.dismiss();
    }
}
