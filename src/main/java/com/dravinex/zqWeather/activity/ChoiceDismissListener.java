/*
 * Applies the star chosen in a choice dialog once the dialog closes.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;

import com.dravinex.zqWeather.dialog.ChoiceDialog;

/** 选择对话框关闭后更新星座 */
final class ChoiceDismissListener implements DialogInterface.OnDismissListener {
    final UserProfileActivity activity;
    final ChoiceDialog dialog;

    ChoiceDismissListener(UserProfileActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The checked row index goes to setStar unchanged, so the dialog's row order must match
        // the star index that BirthdayPickerListener derives from months.
        this.activity.setStar(this.dialog.getCheckedPosition());
    }
}
