/*
 * Saves the edited profile. The request URL is userInfoUrl plus the activity's buildPostParams,
 * and the server's result code picks the outcome. Code 1 applies the changes, refreshes the views
 * and then acts on pendingAction; codes 3, -2 and any other value show different failure toasts.
 */
package com.dravinex.zqWeather.activity;

import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.UserDataSync;

/** 保存用户信息的异步任务 */
final class SaveProfileTask extends AsyncTask<Void, Void, Integer> {

    final UserProfileActivity activity;
    final WaitingDialog dialog;

    SaveProfileTask(UserProfileActivity activity, WaitingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        // Runs off the UI thread; the parameters are simply appended to userInfoUrl.
        return UserDataSync.fetchResultCode(UserDataSync.userInfoUrl + activity.buildPostParams());
    }

    @Override
    protected final void onPostExecute(Integer resultCode) {
        // The waiting dialog closes before any outcome is handled, failures included.
        this.dialog.dismiss();
        super.onPostExecute(resultCode);
        if (resultCode == 1) {
            UserProfileActivity.applyChanges(this.activity);
            this.activity.refreshUserViews();
            Toasts.makeToastRes(this.activity, R.string.user_save_success_tip).show();
            // Mode 1 leaves the page after a save. Mode 0 stays and passes 4, which matches
            // View.INVISIBLE, to the save button; other modes change nothing more.
            if (this.activity.pendingAction == 1) {
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
            } else if (this.activity.pendingAction == 0) {
                UserProfileActivity.updateSaveVisibility(this.activity, 4);
            }
        } else if (resultCode == 3) {
            Toasts.makeToastRes(this.activity, R.string.user_save_fail_tip2).show();
        } else if (resultCode == -2) {
            Toasts.makeToastRes(this.activity, R.string.binding_net_error).show();
        } else {
            Toasts.makeToastRes(this.activity, R.string.user_save_fail_tip).show();
        }
    }
}
