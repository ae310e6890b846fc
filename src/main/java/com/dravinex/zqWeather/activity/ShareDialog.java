/*
 * Dialog offering three share targets for GuessActivity: two WeChat image shares and Weibo. Each
 * target first checks the network and shows the activity's no-network toast when offline. The
 * WeChat targets share an image through WeChatShare, log an analytics event and dismiss the
 * dialog. The Weibo target opens SinaEditActivity when the stored login record passes its check,
 * and otherwise starts account binding through the activity.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.WeChatShare;
import com.dravinex.zqWeather.dialog.BaseDialog;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;
import com.umeng.analytics.MobclickAgent;

public final class ShareDialog
        extends BaseDialog {

    public ShareDialog(GuessActivity activity, Context context) {
        super(context);
        // The activity is kept for the Weibo login lookup and for account binding.
        this.activity = activity;
        this.setContentLayout(R.layout.dialog_guess_share);
    }

    @Override
    public void initViews() {
        // A tap on the content view itself falls to the default case and reaches only the base
        // handler.
        contentView.setOnClickListener(this);
        findViewById(R.id.dialog_guess_share_friends).setOnClickListener(this);
        findViewById(R.id.dialog_guess_share_wechat).setOnClickListener(this);
        findViewById(R.id.dialog_guess_share_weibo).setOnClickListener(this);
        // shareHelper is created here, so onClick depends on initViews having run first.
        this.shareHelper = new WeChatShare(this.getContext());
    }

    @Override
    public void updateViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_guess_share_friends:
                if (NetworkUtils.isNetworkConnected()) {
                    // The true flag and event code "002" mark this target; the plain WeChat target
                    // uses false and "001".
                    this.shareHelper.shareImage(true);
                    MobclickAgent.onEvent(this.getContext(), "zq00021", "002");
                } else {
                    GuessActivity.showNoNetworkToast();
                }
                // The dialog is dismissed even when offline, after the toast.
                this.dismiss();
                break;
            case R.id.dialog_guess_share_wechat:
                if (NetworkUtils.isNetworkConnected()) {
                    this.shareHelper.shareImage(false);
                    MobclickAgent.onEvent(this.getContext(), "zq00021", "001");
                } else {
                    GuessActivity.showNoNetworkToast();
                }
                this.dismiss();
                break;
            case R.id.dialog_guess_share_weibo:
                if (NetworkUtils.isNetworkConnected()) {
                    // The login record is loaded from the store on every tap.
                    final com.sina.weibo.sdk.a.b logInfo = WeiboLoginStore.load(this.activity);
                    if (logInfo != null && logInfo.a()) {
                        this.getContext().startActivity(new Intent(this.getContext(), SinaEditActivity.class));
                    } else {
                        this.activity.sinaShareHelper.bindAccount(this.activity);
                    }
                } else {
                    GuessActivity.showNoNetworkToast();
                    // When offline, a Weibo tap returns early, so the dialog stays open and
                    // super.onClick is skipped.
                    return;
                }
                this.dismiss();
                break;
            default:
                break;
        }
        // The base handler runs for every click except an offline Weibo tap.
        super.onClick(v);
    }

    private WeChatShare shareHelper;
    final GuessActivity activity;
}
