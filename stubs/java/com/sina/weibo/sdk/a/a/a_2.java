// Stand-in for the Sina Weibo SDK's SsoHandler: without the Weibo app sign-in is cancelled; a test sets account (uid, access_token, expires_in...) to sign that account in.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.c;

public class a_2 {
	public static Bundle account;

	public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
	}

	public void a(final c listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (account == null) {
					listener.a();
				} else {
					listener.a(new Bundle(account));
				}
			}
		});
	}

	/**
	 * Does nothing here. The Weibo SDK completes SSO sign-in from this result.
	 */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
