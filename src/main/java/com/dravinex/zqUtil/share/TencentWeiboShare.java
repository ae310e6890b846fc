/*
 * Holds a Tencent Weibo user's profile, restored from the "com_weibo_qq" preferences when
 * constructed and refreshed by fetchUserInfo. fetchUserInfo shows a waiting dialog whose
 * cancellation sets cancelled through ShareCancelListener, and hands the response to
 * TencentWeiboResponseListener, which updates userProfile and informs callback.
 */
package com.dravinex.zqUtil.share;

import android.app.Activity;
import android.content.SharedPreferences;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.GrowUpInfo;

public final class TencentWeiboShare {
    Activity activity;
    boolean cancelled;
    /**
     * Null after construction; the response listener calls it only when set.
     */
    ShareCallback callback;
    public GrowUpInfo userProfile;

    public TencentWeiboShare(Activity activity) {
        super();
        this.activity = null;
        this.activity = activity;
        this.callback = null;
        GrowUpInfo info = new GrowUpInfo();
        // The activity must be non-null here, unlike in SinaWeiboShare; with nothing stored the
        // profile has null strings, sex 1, birth day 1, month 1 and year 1988.
        SharedPreferences prefs = activity.getSharedPreferences("com_weibo_qq", 32768);
        info.title = prefs.getString("name", null);
        info.subtitle = prefs.getString("nick", null);
        info.description = prefs.getString("head", null);
        info.iconRes = prefs.getInt("sex", 1);
        info.rank = prefs.getInt("birth_day", 1);
        info.count = prefs.getInt("birth_month", 1);
        info.total = prefs.getInt("birth_year", 1988);
        this.userProfile = info;
    }

    public final void fetchUserInfo() {
        String accessToken = com.tencent.weibo.sdk.android.a.b.j.a(this.activity, "ACCESS_TOKEN");
        com.tencent.weibo.sdk.android.b.a_2 request = new com.tencent.weibo.sdk.android.b.a_2(accessToken);
        WaitingDialog dialog = WaitingDialog.showWaiting(this.activity);
        WaitingDialog.setWaitingText(this.activity.getString(R.string.boundle_waiting));
        dialog.show();
        // Reset before the cancel listener is registered and the request is sent, so a previous
        // cancellation does not suppress this response.
        this.cancelled = false;
        dialog.setOnCancelListener(new ShareCancelListener(this));
        new com.tencent.weibo.sdk.android.a.g(request).a(this.activity, "json", new TencentWeiboResponseListener(this, dialog));
    }
}
