/*
 * Base activity for sharing screens. onCreate creates four share helpers that subclasses and
 * dialogs use, and results from the Tencent Weibo, QQ and Sina Weibo flows are routed here. Sina
 * share responses arrive through onNewIntent and are delivered to the callback a: code 0 calls
 * MainActivity.handleFestival(null) and passes "zq00034" and "Sina" to com.umeng.a.a_2.a, while
 * codes 1 and 2 are only logged. onActivityResult dispatches by request code: 1000 for QQ Weibo
 * authorization, 11101 and 10102 for QQ share, and every result goes to the Sina SSO handler when
 * one exists. showShareDialog builds a ShareDialog over the QQ and Sina helpers.
 */
package com.dravinex.zqWeather.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.QQHelper;
import com.dravinex.zqUtil.share.SinaWeiboShare;
import com.dravinex.zqUtil.share.TencentWeiboShare;
import com.dravinex.zqUtil.share.WeChatShare;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.ShareDialog;
import com.dravinex.zqWeather.dialog.Toasts;

public class ShareBaseActivity extends BaseActivity implements com.sina.weibo.sdk.api.share.f {
    /**
     * Public so that subclasses and dialogs can reach the helpers directly; all four are null
     * until onCreate runs.
     */
    public TencentWeiboShare qqAuthHelper;

    public QQHelper tencentShareHelper;

    public SinaWeiboShare sinaShareHelper;

    public WeChatShare extraShareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqAuthHelper = new TencentWeiboShare(this);
        tencentShareHelper = new QQHelper(this);
        sinaShareHelper = new SinaWeiboShare(this);
        extraShareHelper = new WeChatShare(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the incoming intent to the Sina API together with this activity, which receives
        // the response through a.
        sinaShareHelper.shareApi.a(intent, this);
    }

    @Override
    public final void a(com.sina.weibo.sdk.api.share.c baseResponse) {
        // Only values 0, 1 and 2 are handled; any other value is ignored.
        switch (baseResponse.b) {
            case 0:
                MainActivity.handleFestival(null);
                com.umeng.a.a_2.a(App.getContext(), "zq00034", "Sina");
                break;
            case 1:
                LogUtil.info("ShareBaseActivity", "share sina cancel");
                break;
            case 2:
                LogUtil.info("ShareBaseActivity", "share sina fail");
                break;
        }
    }

    /* 弹出一个分享选择对话框*/
    public final Dialog showShareDialog(String shareText) {
        // The dialog gets the QQ and Sina helpers and the text; tapping outside it cancels it. It
        // is returned so that callers can dismiss it.
        final ShareDialog dialog = new ShareDialog(this, tencentShareHelper, sinaShareHelper, shareText);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.verbose("ShareBaseActivity", "requestCode:" + requestCode);
        // Request 1000 with result 2: an "auth" extra of true fetches the user info, and anything
        // else shows auth_failed. Other result codes skip both branches.
        if(requestCode==1000){
            if(resultCode==2){
                if(data!=null&&data.getBooleanExtra("auth",false)){///qq微博认证成功
                    LogUtil.verbose("ShareBaseActivity", "onActivityResult QQ Authorize Success");
                    qqAuthHelper.fetchUserInfo();

                }else{
                    LogUtil.verbose("ShareBaseActivity", "onActivityResult QQ Authorize Failed");
                    Toasts.makeToastRes(this,R.string.auth_failed).show();
                }
            }
            // Runs for every request-1000 result; any exception is logged and not rethrown, so the
            // dispatch below still happens.
            try{
                com.tencent.weibo.sdk.android.component.sso.a_2.a(this);
            }catch (Exception e){
                LogUtil.error("ShareBaseActivity", "AuthHelper.unregister", e);
            }
        }
        if(tencentShareHelper != null && QQHelper.tencentClient != null) {
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", "onActivityResult() deprecated, will do nothing");
        }
        // QQ share request codes are forwarded to the QQ helper.
        if(requestCode == 11101 || requestCode == 10102){//QQ分享
            tencentShareHelper.onActivityResult(requestCode, resultCode, data);
        }
        // Every result reaches the Sina SSO handler while one exists, whatever the request code.
        if (sinaShareHelper.ssoHandler != null) {
            sinaShareHelper.ssoHandler.a(requestCode, resultCode, data);
        }
    }
}
