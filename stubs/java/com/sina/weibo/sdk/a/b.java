// Stand-in for the Sina Weibo SDK's access token (Oauth2AccessToken): uid, token, refresh token and expiry.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {
	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	public static b a(Bundle values) {
		b token = new b();
		token.a(values.getString("uid", ""));
		token.b(values.getString("access_token", ""));
		token.c(values.getString("refresh_token", ""));
		token.a(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000L);
		return token;
	}

	public boolean a() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public String d() {
		return refreshToken;
	}

	public long e() {
		return expiresTime;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void c(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
