/*
 * Logs the user out. In the background it uploads the user status under the SyncLock.class
 * monitor. Back on the UI thread, under the same monitor, it closes the waiting dialog. A result
 * of 1 deletes the avatar file, resets UserInfo and saves it, clears achievement, growth and
 * third-party login data, and closes the page. Any other result only shows a failure toast.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.SyncLock;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.QqLoginStore;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.growUp.UserInfo;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;

import java.io.File;

/** 用户退出登录的异步动作 */
final class LogoutTask extends AsyncTask<Void, Void, Integer> {

    final UserProfileActivity activity;
    final WaitingDialog dialog;

    LogoutTask(UserProfileActivity activity, WaitingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Holding SyncLock.class keeps this upload from overlapping other code that locks the same
     * class.
     */
    private static Integer requestLogout() {
        synchronized (SyncLock.class) {
            return UserDataSync.uploadUserStatus();
        }
    }

    @Override
    protected final Integer doInBackground(Void... args) {
        return requestLogout();
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // Clearing is done under the same lock, so other holders of it never see a half-reset
        // user.
        synchronized (SyncLock.class) {
            this.dialog.dismiss();
            if (result == 1) {
                UserInfo userInfo = GrowthManager.getInstance().getUserInfo();
                // The file is deleted before headFileName is cleared below; after that its name is
                // gone.
                if (userInfo.headFileName != null) {
                    File f = this.activity.getFileStreamPath(userInfo.headFileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                // Resets the profile to logged-out defaults, including the fixed birthday
                // "1988-01-01" and sex 1. save() makes the reset persist.
                userInfo.platform = -1;
                userInfo.nickname = null;
                userInfo.password = null;
                userInfo.account = null;
                userInfo.headFileName = null;
                userInfo.birthday = "1988-01-01";
                userInfo.sex = 1;
                userInfo.login = false;
                userInfo.save();

                // 注销本地用户，清空成就表
                AchievementManager.getInstance().clearAll();
                GrowthManager.getInstance().clearData();
                GrowthManager.getInstance().clearUserTasks();
                GrowthManager.getInstance().clearUserCache();

                // 清空微博数据和QQ数据
                WeiboLoginStore.clear(activity);
                UserProfileActivity.deleteSinaDatabase(activity);
                QqLoginStore.clear(activity);
                // Called with the activity as Context after the stores above are cleared.
                com.tencent.weibo.sdk.android.a.b.j.a((Context) activity);

                // The page closes only after every clear step has run, with the left-exit
                // animation in place of the default transition.
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.activity_null,
                        R.anim.activity_left_exit);
            } else {
                Toasts.makeToastRes(this.activity, R.string.logout_fail_tip).show();
            }
        }
        super.onPostExecute(result);
    }
}
