// Stand-in for the Sina Weibo SDK's SsoHandler: without the Weibo app sign-in is cancelled, unless -Dstub.sns=true signs in a test account.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.c;

public class a_2 {
	public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
	}

	public void a(final c listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!Boolean.getBoolean("stub.sns")) {
					listener.a();
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", "1000001");
				values.putString("access_token", "stub-sina-token");
				values.putString("refresh_token", "stub-sina-refresh");
				values.putString("expires_in", "86400");
				listener.a(values);
			}
		});
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}
}
