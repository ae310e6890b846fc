// Stand-in for the Tencent QQ SDK's UserInfo: asks graph.qq.com/user/get_user_info (the stand-in server) for the signed-in account's profile on a thread and answers on the main thread.
package com.tencent.connect;

import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class a_2 {
	private final QQToken token;

	public a_2(QQToken token) {
		this.token = token;
	}

	public void a(final b listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				JSONObject json = null;
				String error = null;
				try (InputStream in = new URL("https://graph.qq.com/user/get_user_info?access_token=" + token.accessToken
						+ "&oauth_consumer_key=" + token.appId + "&openid=" + token.openId).openStream()) {
					json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					error = json.optInt("ret") == 0 ? null : json.optString("msg");
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final JSONObject result = json;
				final String failure = error;
				main.post(new Runnable() {
					public void run() {
						if (failure == null) {
							listener.onComplete(result);
						} else {
							listener.onError(new d(-1, failure, null));
						}
					}
				});
			}
		}.start();
	}
}
