/*
 * Shares text with a JPEG image to Sina Weibo and binds a Weibo account. The constructor copies
 * stored login values into WeiboLoginStore, builds the SDK auth and share objects and loads the
 * saved token, which sharing later sends with the request. Binding clears stored credentials, then
 * starts authorization through SinaAuthListener. requestUserInfo shows a waiting dialog, resets
 * cancelled, registers SinaCancelListener and queries the user profile through
 * SinaUserInfoCallback. postResult forwards result codes as messages to SinaMessageHandler.
 */
package com.dravinex.zqUtil.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.Festival.Festivalhandler.FestivalModel;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public final class SinaWeiboShare {
    private com.sina.weibo.sdk.a.a_2 authInfo;
    Activity activity;
    /**
     * Reset to false by each requestUserInfo call and set to true by markCancelled.
     */
    boolean cancelled;
    ShareCallback callback;
    com.sina.weibo.sdk.net.a_2 httpClient;
    public com.sina.weibo.sdk.api.share.g shareApi;
    /**
     * Loaded once in the constructor; sendMultiMessage skips sending when it is null, but
     * requestUserInfo reads it without a null check, so a token must exist before a profile
     * request.
     */
    com.sina.weibo.sdk.a.b accessToken;
    WaitingDialog loadingDialog;
    Handler handler;
    public com.sina.weibo.sdk.a.a.a_2 ssoHandler;

    public SinaWeiboShare(Activity activity) {
        super();
        // Created first and without an explicit looper, so it is bound to the constructing
        // thread's looper and postResult messages are handled on that thread.
        this.handler = new SinaMessageHandler(this);
        this.activity = activity;
        this.callback = null;
        // With a null activity the stored values are not read and WeiboLoginStore keeps whatever
        // it already held.
        if (activity != null) {
            SharedPreferences prefs = activity.getSharedPreferences("com_weibo_sina", 32768);
            WeiboLoginStore.uid = prefs.getString("name", null);
            WeiboLoginStore.accessToken = prefs.getString("nick", null);
            WeiboLoginStore.refreshToken = prefs.getString("head", null);
        }
        com.sina.weibo.sdk.a.a_2 config = new com.sina.weibo.sdk.a.a_2(activity, "YOUR_SINA_APP_KEY",
                "http://www.weather-maker.example", "all");
        this.authInfo = config;
        this.ssoHandler = new com.sina.weibo.sdk.a.a.a_2(activity, this.authInfo);
        com.sina.weibo.sdk.a.b token = WeiboLoginStore.load(activity);
        this.accessToken = token;
        com.sina.weibo.sdk.api.share.g api = com.sina.weibo.sdk.api.share.p.a(activity, "YOUR_SINA_APP_KEY");
        this.shareApi = api;
        api.a();
    }

    // Forwards a result code to the handler
    static void postResult(SinaWeiboShare owner, int what) {
        LogUtil.verbose("SinaUtil", "sinaPostResult:" + what);
        Message message = owner.handler.obtainMessage();
        message.what = what;
        owner.handler.sendMessage(message);
    }

    /**
     * Only drops the reference; it does not dismiss the dialog and always returns null.
     */
    static WaitingDialog clearLoadingDialog(SinaWeiboShare owner) {
        owner.loadingDialog = null;
        return null;
    }

    // Shows the waiting dialog and requests the bound user's profile
    static void requestUserInfo(SinaWeiboShare owner) {
        owner.loadingDialog = WaitingDialog.showWaiting(owner.activity);
        WaitingDialog.setWaitingText(owner.activity.getString(R.string.boundle_waiting));
        owner.loadingDialog.show();
        // Reset before the listener and request are set up, so a flag left by an earlier cancelled
        // request does not suppress this one.
        owner.cancelled = false;
        owner.loadingDialog.setOnCancelListener(new SinaCancelListener(owner));
        com.sina.weibo.sdk.net.k params = new com.sina.weibo.sdk.net.k("YOUR_SINA_APP_KEY");
        params.a("access_token", owner.accessToken.c());
        params.a("uid", owner.accessToken.b());
        // Created on the first request and reused by every later one on this object.
        if (owner.httpClient == null) {
            owner.httpClient = new com.sina.weibo.sdk.net.a_2(owner.activity);
        }
        owner.httpClient.a("https://api.weibo.com/2/users/show.json", params, "GET", new SinaUserInfoCallback(owner));
    }

    /**
     * Always returns true, so callers can use it directly as a handled result.
     */
    static boolean markCancelled(SinaWeiboShare owner) {
        owner.cancelled = true;
        return true;
    }

    /**
     * A null text or image object is simply left out of the message, so either part may be shared
     * alone.
     */
    private void sendMultiMessage(TextObject textObj, ImageObject imgObj) {
        com.sina.weibo.sdk.api.i message = new com.sina.weibo.sdk.api.i();
        if (textObj != null) {
            message.a = textObj;
        }
        if (imgObj != null) {
            message.b = imgObj;
        }
        com.sina.weibo.sdk.api.share.j request = new com.sina.weibo.sdk.api.share.j();
        // The transaction id is the current time in milliseconds as a string, so two requests made
        // in the same millisecond get the same id.
        request.a = String.valueOf(System.currentTimeMillis());
        request.c = message;
        // Without a token the share is only logged, and no listener is ever created or called.
        if (this.accessToken != null) {
            this.shareApi.a(this.activity, request, this.accessToken.c(), new SinaShareListener(this));
        } else {
            LogUtil.error("SinaUtil", "sendMultiMessage accessToken is null");
        }
    }

    private static TextObject createTextObject(String shareText) {
        TextObject textObject = new TextObject();
        textObject.g = shareText;
        return textObject;
    }

    // Compresses the bitmap to JPEG; on failure the image object is returned without data
    private static ImageObject createImageObject(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 85 on the 0 to 100 scale; a null bitmap throws here and is caught below, so
            // the image object is returned with no data.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
            imageObject.g = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            com.sina.weibo.sdk.d.i.c("Weibo.ImageObject", "put thumb failed");
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imageObject;
    }

    public final void shareFestival(Context context, FestivalModel model) {
        if (SdCardUtil.isAvailable()) {
            // Title and URL are joined with no separator, e.g. title "Tea" and URL "/t" give
            // "Tea/t".
            String text = model.getTitle() + model.getUrl();
            String cachedPath = BitmapCache.getInstance().getCachedPath(model.getCoverImg());
            // When the cached cover file is missing the path becomes null, decoding yields no
            // bitmap, and the share goes out with an image object holding no data.
            String path = !new File(cachedPath).exists() ? null : cachedPath;
            sendMultiMessage(createTextObject(text), createImageObject(BitmapFactory.decodeFile(path)));
            return;
        }
        LogUtil.error("SinaUtil", "shareToSinaFestival SDCard is not found");
        Toasts.makeToastRes(context, R.string.not_found_sd).show();
    }

    /**
     * Requires external storage as the festival share does; without it only an error toast is
     * shown and nothing is sent.
     */
    public final void shareToSina(Context context, String shareText, String path) {
        if (SdCardUtil.isAvailable()) {
            sendMultiMessage(createTextObject(shareText), createImageObject(BitmapFactory.decodeFile(path)));
            return;
        }
        LogUtil.error("SinaUtil", "shareToSina SDCard is not found");
        Toasts.makeToastRes(context, R.string.not_found_sd).show();
    }

    public final void bindAccount(ShareCallback shareCallback) {
        this.callback = shareCallback;
        // Stored credentials are cleared before authorization starts, so the new bind begins with
        // nothing stored even if it later fails.
        WeiboLoginStore.clear(this.activity);
        Context context = this.activity;
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("com_weibo_sina", 32768).edit();
            edit.remove("uid");
            edit.remove("accessToken");
            edit.remove("refresh_token");
            edit.remove("expires_in");
            edit.commit();
        }
        // Offline, only a toast is shown; the callback stays stored but is not called from here.
        if (NetworkUtils.isNetworkConnected()) {
            this.ssoHandler.a(new SinaAuthListener(this));
            return;
        }
        Toasts.makeToastRes(this.activity, R.string.binding_net_error).show();
    }
}
