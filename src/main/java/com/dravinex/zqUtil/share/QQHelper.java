/*
 * Drives account binding, profile fetching and sharing through one SDK client held in the static
 * tencentClient; the first instance created builds it and later instances reuse it. bindQQAccount
 * clears stored credentials and starts login with an AuthListener, and the hosting activity must
 * forward onActivityResult here so the result reaches that listener. On success, AuthListener
 * saves the token and calls getUserInfo, whose UserInfoListener stores the profile and starts a
 * UserInfoTask. That task dismisses loadingDialog and reports to bindingCallback unless the
 * dialog's cancel listener has set cancelled.
 */
package com.dravinex.zqUtil.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.QqLoginStore;
import com.dravinex.zqWeather.growUp.QqToken;

import java.io.File;

public final class QQHelper
{
    /**
     * Set by WaitingDialogCancelListener and read by UserInfoTask to suppress the result; reset at
     * the start of each getUserInfo call.
     */
    boolean cancelled;
    /**
     * Shared with UserInfoListener and UserInfoTask, which dismiss it; the task also sets it to
     * null afterwards.
     */
    WaitingDialog loadingDialog;
    public ShareCallback bindingCallback;
    private com.tencent.tauth.b uiListener;
    public QqToken oauthToken;
    Activity activity;
    String tempText = "";
    public static com.tencent.tauth.c tencentClient;
    
    public QQHelper(final Activity activity) {
        this.activity = activity;
        this.bindingCallback = null;
        this.uiListener = new AuthListener(this);
        if (activity != null) {
            final SharedPreferences shareQQCfg = activity.getSharedPreferences("", 32768);
            QqLoginStore.userName = shareQQCfg.getString("name", (String)null);
            QqLoginStore.nickName = shareQQCfg.getString("nick", (String)null);
            QqLoginStore.headUrl = shareQQCfg.getString("head", (String)null);
        }
        if (QQHelper.tencentClient == null) {
            QQHelper.tencentClient = com.tencent.tauth.c.a(activity.getString(R.string.qqzone_appID), activity.getApplicationContext());
        }
        this.oauthToken = QqLoginStore.load(activity);
        final String openId = this.oauthToken.getOpenId();
        final String accessToken = this.oauthToken.getAccessToken();
        final long expiresIn = this.oauthToken.getExpiresAt();
        // Remaining token lifetime in seconds
        final long remainingSeconds = (expiresIn - System.currentTimeMillis()) / 1000L;
        // The token goes to the client only when both parts exist and it has not expired; for
        // example, an expiry 7,200,000 ms from now gives 7200 seconds.
        if (openId != null && accessToken != null && remainingSeconds > 0L) {
            QQHelper.tencentClient.a(openId);
            QQHelper.tencentClient.a(accessToken, String.valueOf(remainingSeconds));
        }
    }
    
    public final void shareToQzone() {
        // Expects zhiqu_share.jpg in the app's Android/data folder on external storage; this
        // method does not create the file.
        final String s = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/" + this.activity.getPackageName() + "/zhiqu_share.jpg";
        LogUtil.info("sharedev", "path = " + s);
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("imageLocalUrl", s);
        bundle.putString("title", this.activity.getString(R.string.app_name));
        String format = this.activity.getString(R.string.main_share);
        final WeatherData currentWeather = AppConfig.getInstance().getCurrentWeather();
        // Without current weather, the main_share text is sent with its placeholders unfilled;
        // otherwise they take the city, the description from getWeather(1), the current
        // temperature and winNow.
        if (currentWeather != null) {
            format = String.format(format, new Object[] { currentWeather.getRelCity(), currentWeather.getWeather(1).describe, currentWeather.getCurTemp() + "", currentWeather.weathers.winNow });
        }
        bundle.putString("summary", format);
        bundle.putString("targetUrl", "http://www.weather-share.example");
        bundle.putString("appName", this.activity.getString(R.string.app_name));
        QQHelper.tencentClient.a(this.activity, bundle, new QQShareListener(this));
    }
    
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Passes activity results to the SDK together with uiListener, the AuthListener built in
        // the constructor.
        com.tencent.tauth.c.a(requestCode, resultCode, intent, this.uiListener);
    }
    
    public final void bindQQAccount(final ShareCallback callback) {
        this.bindingCallback = callback;
        // Removes both the stored login data and the three token keys that AuthListener writes
        // before a new login starts.
        QqLoginStore.clear(this.activity);
        final Context context = this.activity;
        if (context != null) {
            final SharedPreferences.Editor edit = context.getSharedPreferences("", 32768).edit();
            edit.remove("openid");
            edit.remove("access_token");
            edit.remove("expires_in");
            edit.commit();
        }
        // Without a connection, only a toast is shown and bindingCallback is not called.
        if (NetworkUtils.isNetworkConnected()) {
            QQHelper.tencentClient.a(this.activity, "all", this.uiListener);
        }
        else {
            Toasts.makeToastRes(this.activity, R.string.binding_net_error).show();
        }
    }
    
    public final void shareFestival(final FestivalModel model) {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", this.activity.getString(R.string.app_name));
        bundle.putString("summary", model.getAbstract());
        bundle.putString("targetUrl", model.getUrl());
        bundle.putString("imageUrl", model.getIndexImg());
        bundle.putString("appName", this.activity.getString(R.string.app_name));
        // Same request as shareToQzone, except the image comes from a URL and the summary and link
        // come from the festival, which is also attached to the listener.
        QQShareListener listener = new QQShareListener(this);
        listener.festival = model;
        QQHelper.tencentClient.a(this.activity, bundle, listener);
    }
    
    public final void getUserInfo() {
        this.loadingDialog = WaitingDialog.showWaiting(this.activity);
        WaitingDialog.setWaitingText(this.activity.getString(R.string.boundle_waiting));
        this.loadingDialog.show();
        // Cleared before the request so that a cancel on an earlier dialog does not suppress this
        // result.
        this.cancelled = false;
        this.loadingDialog.setOnCancelListener(new WaitingDialogCancelListener(this));
        new com.tencent.connect.a_2(QQHelper.tencentClient.d()).a(new UserInfoListener(this));
    }
}
