/*
 * Handles the login result started by QQHelper.bindQQAccount. Cancel and error only show a toast.
 * On success it parses the token, passes the access token, expiry and open id strings to the
 * shared client, saves the parsed token under the keys that bindQQAccount clears, and then starts
 * QQHelper.getUserInfo.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.growUp.QqToken;

import org.json.JSONObject;

public final class AuthListener implements com.tencent.tauth.b {
	final QQHelper owner;

	public AuthListener(final QQHelper owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onCancel() {
		Toasts.makeToastRes(this.owner.activity, R.string.auth_cancel).show();
	}

	@Override
	public final void onComplete(final Object o) {
		Toasts.makeToastRes(this.owner.activity, R.string.auth_success).show();
		this.owner.oauthToken = QqToken.parse((JSONObject) o);
		final JSONObject obj = (JSONObject) o;
		// If a key is missing, getString throws and the exception is ignored, so only the client
		// update is skipped; saving and the profile request still run.
		try {
			final String access_token = obj.getString("access_token");
			final String expires_in = obj.getString("expires_in");
			final String openid = obj.getString("openid");
			if (!TextUtils.isEmpty(access_token)
					&& !TextUtils.isEmpty(expires_in)
					&& !TextUtils.isEmpty(openid)) {
				QQHelper.tencentClient.a(access_token, expires_in);
				QQHelper.tencentClient.a(openid);
			}
		} catch (Exception e) {
		}
		final Context context = this.owner.activity;
		final QqToken token = this.owner.oauthToken;
		// expires_in is saved as the long from getExpiresAt, not as the string read above.
		if (context != null && token != null) {
			final SharedPreferences.Editor edit = context.getSharedPreferences("", 32768).edit();
			edit.putString("openid", token.getOpenId());
			edit.putString("access_token", token.getAccessToken());
			edit.putLong("expires_in", token.getExpiresAt());
			edit.commit();
		}
		this.owner.getUserInfo();
	}

	@Override
	public final void onError(final com.tencent.tauth.d error) {
		Toasts.makeToastRes(this.owner.activity, R.string.auth_failed).show();
	}
}
