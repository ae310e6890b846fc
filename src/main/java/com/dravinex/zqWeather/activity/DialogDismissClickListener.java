/*
 * Closes the given dialog on a click; nothing else happens.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.EmptyDialog;

/** 点击后关闭对话框 */
final class DialogDismissClickListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final EmptyDialog dialog;

    DialogDismissClickListener(UserProfileActivity activity, EmptyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
    }
}
