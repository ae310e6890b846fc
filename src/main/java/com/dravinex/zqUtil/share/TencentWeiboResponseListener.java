/*
 * Handles the user-info response for TencentWeiboShare.fetchUserInfo. Unless the dialog was
 * cancelled, it dismisses the waiting dialog, parses the "data" object, copies its fields into the
 * owner's GrowUpInfo, saves them to the "com_weibo_qq" preferences that TencentWeiboShare's
 * constructor reads back, and reports 0 to the callback.
 */
package com.dravinex.zqUtil.share;

import android.content.SharedPreferences;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.GrowUpInfo;

import org.json.JSONObject;

final class TencentWeiboResponseListener implements com.tencent.weibo.sdk.android.c.a_2 {
    final TencentWeiboShare owner;
    final WaitingDialog dialog;

    TencentWeiboResponseListener(TencentWeiboShare shareUtil, WaitingDialog waitingDialog) {
        super();
        this.owner = shareUtil;
        this.dialog = waitingDialog;
    }

    @Override
    public final void a(Object obj) {
        // After a cancellation the response is dropped entirely: no dismiss, no parsing and no
        // callback.
        if (!this.owner.cancelled) {
            this.dialog.dismiss();
            try {
                com.tencent.weibo.sdk.android.b.e response = (com.tencent.weibo.sdk.android.b.e) obj;
                LogUtil.verbose("QQWbShareUtil", "arg0:" + response.b().toString());
                // A response of the wrong type, a missing "data" object or any missing key lands
                // in the catch, which shows a binding-failure toast and skips the callback; fields
                // assigned before the failing key stay changed in memory, but nothing is saved.
                JSONObject json = new JSONObject(response.b().toString()).getJSONObject("data");
                // Birth day, month and year go into rank, count and total, and sex into iconRes;
                // TencentWeiboShare's constructor restores them with the same mapping.
                this.owner.userProfile.rank = json.getInt("birth_day");
                this.owner.userProfile.count = json.getInt("birth_month");
                this.owner.userProfile.total = json.getInt("birth_year");
                this.owner.userProfile.title = json.getString("name");
                this.owner.userProfile.subtitle = json.getString("nick");
                this.owner.userProfile.description = json.getString("head");
                this.owner.userProfile.iconRes = json.getInt("sex");
                GrowUpInfo info = this.owner.userProfile;
                SharedPreferences.Editor edit = this.owner.activity.getSharedPreferences("com_weibo_qq", 32768).edit();
                edit.putString("name", info.title);
                edit.putString("nick", info.subtitle);
                edit.putString("head", info.description);
                edit.putInt("sex", info.iconRes);
                edit.putInt("birth_day", info.rank);
                edit.putInt("birth_month", info.count);
                edit.putInt("birth_year", info.total);
                // commit writes synchronously, so the values are stored before the callback hears
                // of success.
                edit.commit();
                LogUtil.verbose("QQWbShareUtil", "name " + this.owner.userProfile.title + ",nick "
                        + this.owner.userProfile.subtitle + ",head " + this.owner.userProfile.description);
                // The callback is optional; without one the profile is still updated and saved.
                if (this.owner.callback != null) {
                    this.owner.callback.onResult(0);
                }
            } catch (Exception e) {
                LogUtil.error("QQWbShareUtil", "onResult", e);
                Toasts.makeToastRes(this.owner.activity, R.string.binding_failure).show();
            }
        }
    }
}
