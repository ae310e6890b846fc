/*
 * Receives the Sina Weibo authorization outcome for a SinaWeiboShare owner, and each callback logs
 * and toasts a cancel, success or failure message on the owner's activity. The Bundle callback
 * keeps the object built by b.a(values) on owner.accessToken, writes its fields to the
 * com_weibo_sina preferences only when its a() returns true, and then calls requestUserInfo on the
 * owner whether or not anything was stored.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.dialog.Toasts;

final class SinaAuthListener implements com.sina.weibo.sdk.a.c {

	@Override
	public final void a() {
		LogUtil.verbose("SinaUtil", "Sina Authorize onCancel");
		Toasts.makeToastRes(owner.activity, R.string.auth_cancel).show();
	}

	@Override
	public final void a(Bundle values) {
		LogUtil.info("SinaUtil", "Sina Authorize onComplete");
		Toasts.makeToastRes(owner.activity, R.string.auth_success).show();
		this.owner.accessToken = com.sina.weibo.sdk.a.b.a(values);
		if (this.owner.accessToken.a()) {
			Context context = this.owner.activity;
			com.sina.weibo.sdk.a.b token = this.owner.accessToken;
			if ((context != null) && (token != null)) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("com_weibo_sina", 32768);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("uid", token.b());
				editor.putString("accessToken", token.c());
				editor.putString("refresh_token", token.d());
				// e() is passed through String.valueOf so it can be kept as a string preference
				// beside the other three values.
				editor.putString("expires_in", String.valueOf(token.e()));
				editor.commit();
			}
		}
		SinaWeiboShare.requestUserInfo(this.owner);
	}

	@Override
	public final void a(com.sina.weibo.sdk.c.c exception) {
		LogUtil.error("SinaUtil", "Sina Authorize onWeiboException", exception);
		Toasts.makeToastRes(owner.activity, R.string.auth_failed).show();
	}

	SinaAuthListener(SinaWeiboShare owner) {
		this.owner = owner;
	}

	final SinaWeiboShare owner;
}
