/*
 * Runs the discard-style action of the profile dialog. It first drops the edited state, then acts
 * on the activity's pendingAction. Mode 0 only closes the dialog, mode 1 also leaves the page, and
 * mode 2 hands over to handleUpdateMode.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.EmptyDialog;

/** 对话框按钮：按当前模式关闭对话框或退出页面 */
final class DialogActionClickListener implements View.OnClickListener {

    final UserProfileActivity activity;
    final EmptyDialog dialog;

    DialogActionClickListener(UserProfileActivity activity, EmptyDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Paired with clearHeadData below, which runs after every branch, including an unknown
        // mode.
        UserProfileActivity.clearEdited(activity);
        if (activity.pendingAction == 0) {
            dialog.dismiss();
        } else if (1 == activity.pendingAction) {

            dialog.dismiss();
            activity.finish();
            activity.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);

        } else if (2 == activity.pendingAction) {
            // In mode 2 the dialog is not dismissed here.
            activity.handleUpdateMode();
        }
        UserProfileActivity.clearHeadData(activity);
    }
}
