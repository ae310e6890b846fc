/*
 * Runs the confirm button of the profile dialog according to the activity's pendingAction.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.EmptyDialog;

/** 对话框确认按钮：按当前模式保存资料 */
final class DialogOkClickListener implements View.OnClickListener {
    final UserProfileActivity activity;
    final EmptyDialog dialog;

    DialogOkClickListener(UserProfileActivity activity, EmptyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        // Modes 0 and 1 both save but order it differently: mode 0 closes the dialog first and
        // mode 1 saves first. SaveProfileTask later reads the same mode to hide the save button or
        // close the page.
        if (this.activity.pendingAction == 0) {
            this.dialog.dismiss();
            this.activity.saveProfile();
        } else if (1 == activity.pendingAction) {
            this.activity.saveProfile();
            this.dialog.dismiss();
        } else if (2 == activity.pendingAction) {
            this.activity.handleUpdateMode();
        }
    }
}
