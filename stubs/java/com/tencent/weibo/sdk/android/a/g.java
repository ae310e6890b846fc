// Stand-in for the Tencent Weibo SDK's UserAPI: Tencent Weibo is out of reach, so the profile has no data; a test sets profile (the API's JSON answer) to have it answered.
package com.tencent.weibo.sdk.android.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.b.a_2;
import com.tencent.weibo.sdk.android.b.e;

public class g {
	public static String profile;

	public g(a_2 account) {
	}

	public void a(Context context, String format, final com.tencent.weibo.sdk.android.c.a_2 callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.a(new e(profile != null ? profile : "{\"ret\":1}"));
			}
		});
	}
}
