/*
 * Shares to several services from one dialog; the Qzone and SMS entries appear only when SMS text
 * is given. Each time initViews runs it shows a reward hint unless the dialog time is today, wires
 * the buttons and records a share-dialog achievement. A tap checks the network, then either shares
 * directly or binds an account whose callback reaches onResult. The SMS entry hands the text to a
 * messaging app instead.
 */
package com.dravinex.zqWeather.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.QQHelper;
import com.dravinex.zqUtil.share.ShareCallback;
import com.dravinex.zqUtil.share.SinaWeiboShare;
import com.dravinex.zqUtil.share.WeChatShare;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.activity.MainActivity;
import com.dravinex.zqWeather.activity.ShareEditActivity;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;

public final class ShareDialog extends BaseDialog implements ShareCallback {
	private Activity activity;
	private SinaWeiboShare weiboSession;
	private WeChatShare wechatShare;
	private QQHelper qqShare;
	/**
	 * Null hides the Qzone and SMS buttons; otherwise this becomes the SMS body.
	 */
	private String smsText;

	public ShareDialog(Activity context, QQHelper qq, SinaWeiboShare session, String text) {
		super(context);
		activity = context;
		setContentLayout(R.layout.dialog_share);
		weiboSession = session;
		qqShare = qq;
		smsText = text;
	}
	
	/**
	 * Public and static, so it can be called without a dialog instance.
	 */
	public static void launchShareEdit(Activity activity, int type) {
		Intent intent = new Intent(activity, ShareEditActivity.class);
		intent.putExtra("share_type", type);
		activity.startActivity(intent);
	}

	@Override
	public void initViews() {
		// The reward row is hidden when the stored dialog time falls on today.
		if (DateUtils.isToday(AppConfig.getInstance().getDialogTime())) {
			findViewById(R.id.share_reward).setVisibility(View.GONE);
		} else {
			findViewById(R.id.share_reward).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.share_reward_num)).setText("15");
		}
		
		contentView.setOnClickListener(this);
		// Hidden buttons get no listener, so their cases in onClick are reached only when text was
		// given.
		if (smsText == null) {
			findViewById(R.id.dialog_main_share_qqzone).setVisibility(View.GONE);
			findViewById(R.id.dialog_main_share_sms).setVisibility(View.GONE);
		} else {
			findViewById(R.id.dialog_main_share_qqzone).setOnClickListener(this);
			findViewById(R.id.dialog_main_share_sms).setOnClickListener(this);
		}
		findViewById(R.id.dialog_main_share_weibo).setOnClickListener(this);
		findViewById(R.id.dialog_main_share_friends).setOnClickListener(this);
		findViewById(R.id.dialog_main_share_wechat).setOnClickListener(this);
		wechatShare = new WeChatShare(getContext());
		AchievementManager achievements = AchievementManager.getInstance();
		achievements.countShareDialogShown();
		achievements.checkShareAchievement();
	}

	@Override
	public void onResult(int choice) {
		// Choices 0 and 1 open ShareEditActivity with that value as share_type. Choice 2 shares to
		// Qzone, and any other value is ignored.
		switch (choice) {
		case 0:
			launchShareEdit(activity, 0);
			break;
		case 1:
			launchShareEdit(activity, 1);
			break;
		case 2:
			qqShare.shareToQzone();
			break;
		}
	}
	
	@Override
	public void updateViews() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_main_share_weibo:
			// Offline, a toast shows and the method returns before dismiss and super.onClick, so
			// the dialog stays open.
			if (!NetworkUtils.isNetworkConnected()) {
				Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
				return;
			}
			
			com.sina.weibo.sdk.a.b tmpB = WeiboLoginStore.load(activity);
			// If nothing is stored or its a() check fails, the account is bound first, with this
			// dialog as the callback. Unlike ImageShareDialog, the host activity stays open.
			if (tmpB == null || !tmpB.a()) {
				weiboSession.bindAccount(this);
			} else
				launchShareEdit(activity, 1);
			dismiss();
			break;
		case R.id.dialog_main_share_friends:
			if (!NetworkUtils.isNetworkConnected()) {
				Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
				return;
			}
			
			wechatShare.shareImage(true);
			dismiss();
			break;
		case R.id.dialog_main_share_wechat:
			if (!NetworkUtils.isNetworkConnected()) {
				Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
				return;
			}
			
			wechatShare.shareImage(false);
			dismiss();
			break;
		case R.id.dialog_main_share_qqzone:
			if (!NetworkUtils.isNetworkConnected()) {
				Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
				return;
			}
			// Shares at once when the shared client passes both checks. Otherwise it binds the
			// account with this dialog as the callback, and onResult handles choice 2 by sharing
			// to Qzone.
			if (QQHelper.tencentClient.a() && QQHelper.tencentClient.c() != null) {
				qqShare.shareToQzone();
			} else {
				qqShare.bindQQAccount(this);
			}
			dismiss();
			break;
		case R.id.dialog_main_share_sms:
			// The SMS entry has no network check, and handleFestival(null) runs before the
			// messaging screen opens.
			MainActivity.handleFestival(null);
			// The smsto: URI carries no recipient, and the sms_body extra carries smsText.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", smsText);
			// A missing messaging app is ignored, and the dialog still closes.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No messaging app is available on this device.
			}
			dismiss();
			break;
		}
		// Runs for every click that didn't return early.
		super.onClick(view);
	}
}
