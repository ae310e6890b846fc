// Stand-in for the Tencent QQ SDK's Tencent client: without the QQ app sign-in and Qzone shares are cancelled; a test sets account (the sign-in JSON: access_token, expires_in, openid) to sign that account in and share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
	public static String account;
	private final QQToken token = new QQToken();

	public static c a(String appId, Context context) {
		c client = new c();
		client.token.appId = appId;
		return client;
	}

	/**
	 * The QQ SDK hands an activity result on to the listener; this stub drops it, since answer()
	 * replies itself.
	 */
	public static void a(int requestCode, int resultCode, Intent data, b listener) {
	}

	public void a(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	public void a(String openId) {
		token.openId = openId;
	}

	public boolean a() {
		return token.accessToken != null && token.openId != null && token.expiresAt > System.currentTimeMillis();
	}

	public String b() {
		return token.accessToken;
	}

	public String c() {
		return token.openId;
	}

	public QQToken d() {
		return token;
	}

	public void a(Activity activity, String scope, final b listener) {
		answer(listener, account);
	}

	public void a(Activity activity, Bundle params, final b listener) {
		answer(listener, "{\"ret\":0}");
	}

	static void answer(final b listener, final String json) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (account == null) {
					listener.onCancel();
					return;
				}
				try {
					listener.onComplete(new JSONObject(json));
				} catch (JSONException e) {
					listener.onError(new d(-1, e.getMessage(), json));
				}
			}
		});
	}
}
