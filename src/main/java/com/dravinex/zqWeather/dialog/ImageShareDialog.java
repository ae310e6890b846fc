/*
 * Offers image sharing to several services from one dialog. Each time initViews runs it shows a
 * reward hint unless the dialog time is today, wires the buttons and records an achievement count.
 * A tap first checks the network. It then either shares directly or starts an account binding that
 * calls back into onResult, which opens ShareEditActivity or shares to Qzone.
 */
package com.dravinex.zqWeather.dialog;

import android.app.Activity;
import android.content.Intent;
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
import com.dravinex.zqWeather.activity.ShareEditActivity;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;

public final class ImageShareDialog extends BaseDialog implements ShareCallback {
	private Activity activity;
	private SinaWeiboShare weiboSession;
	private WeChatShare wechatShare;
	private QQHelper qqShare;

	public ImageShareDialog(Activity context, QQHelper qq, SinaWeiboShare session) {
		super(context);
		activity = context;
		setContentLayout(R.layout.dialog_img_share);
		weiboSession = session;
		qqShare = qq;
	}
	
	private static void launchShareEdit(Activity activity, int type) {
		Intent intent = new Intent(activity, ShareEditActivity.class);
		intent.putExtra("share_type", type);
		activity.startActivity(intent);
	}

	@Override
	public void initViews() {
		// The reward row is hidden when the stored dialog time falls on today's date.
		if (DateUtils.isToday(AppConfig.getInstance().getDialogTime())) {
			findViewById(R.id.share_reward).setVisibility(View.GONE);
		} else {
			findViewById(R.id.share_reward).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.share_reward_num)).setText("15");
		}
		
		contentView.setOnClickListener(this);
		findViewById(R.id.dialog_main_share_weibo).setOnClickListener(this);
		findViewById(R.id.dialog_main_share_friends).setOnClickListener(this);
		findViewById(R.id.dialog_main_share_wechat).setOnClickListener(this);
		wechatShare = new WeChatShare(getContext());
		AchievementManager achievements = AchievementManager.getInstance();
		// The count is raised before the achievement check runs.
		achievements.countShareDialogShown();
		achievements.checkShareAchievement();
	}

	@Override
	public void onResult(int choice) {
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
			// Without a network the toast shows and the method returns early, so the dialog stays
			// open and super.onClick is skipped.
			if (!NetworkUtils.isNetworkConnected()) {
				Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
				return;
			}
			
			com.sina.weibo.sdk.a.b tmpB = WeiboLoginStore.load(activity);
			// If nothing is stored or its a() check is false, the account is bound first, with
			// this dialog as the callback. Otherwise the edit screen opens directly.
			if (tmpB == null || !tmpB.a())
				weiboSession.bindAccount(this);
			else
				launchShareEdit(activity, 1);
			dismiss();
			// Unlike the other buttons, this one also finishes the host activity with a custom
			// exit animation.
			activity.finish();
			activity.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
	    	break;
		case R.id.dialog_main_share_friends:
			if (!NetworkUtils.isNetworkConnected()) {
				Toasts.makeToastRes(getContext(), R.string.share_no_network).show();
				return;
			}
			
			// The friends button passes true, and the wechat button below passes false.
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
		}
		// Reached by every click that didn't return early, including taps on the content view.
		super.onClick(view);
	}
}
