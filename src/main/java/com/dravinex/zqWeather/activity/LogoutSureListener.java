/*
 * Click handler for the logout confirmation: it dismisses its dialog, then starts the logout
 * through UserProfileActivity.logout with the stored activity.
 */
package com.dravinex.zqWeather.activity;

import android.view.View;

import com.dravinex.zqWeather.dialog.EmptyDialog;

/** 退出登录确认：关闭对话框并开始注销 */
final class LogoutSureListener implements View.OnClickListener {
	final UserProfileActivity activity;
	final EmptyDialog dialog;

	LogoutSureListener(UserProfileActivity activity, EmptyDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		UserProfileActivity.logout(activity);
	}
}
