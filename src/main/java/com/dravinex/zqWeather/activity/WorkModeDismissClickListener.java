/*
 * Closes the focus dialog on the main work page without any other action.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.EmptyDialog;

/** 主页面专注弹框的关闭按钮 */
final class WorkModeDismissClickListener implements View.OnClickListener {
    final WorkModeActivity activity;
    final EmptyDialog dialog;

    WorkModeDismissClickListener(WorkModeActivity activity2, EmptyDialog dialog2) {
        this.activity = activity2;
        this.dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
