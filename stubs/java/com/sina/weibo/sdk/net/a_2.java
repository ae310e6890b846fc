// Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: runs the request on a thread (the stand-in server answers api.weibo.com) and gives the listener the body or the failure on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class a_2 {
	public a_2(Context context) {
	}

	/**
	 * The method is ignored and every request goes as a GET, unlike the Weibo SDK, which also
	 * sends POST.
	 */
	public void a(final String url, final k params, String method, final h listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				StringBuilder query = new StringBuilder();
				for (Map.Entry<String, String> p : params.entrySet()) {
					query.append(query.length() == 0 ? "?" : "&").append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
				}
				String body = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(url + query).openConnection();
					try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream()) {
						body = c.getResponseCode() == 200 ? new String(in.readAllBytes(), StandardCharsets.UTF_8) : null;
					}
				} catch (Exception e) {
				}
				final String result = body;
				main.post(new Runnable() {
					public void run() {
						if (result != null) {
							listener.a(result);
						} else {
							listener.a(new com.sina.weibo.sdk.c.c("request failed: " + url));
						}
					}
				});
			}
		}.start();
	}
}
