// Stand-in for the Sina Weibo SDK's IWeiboShareAPI: without the Weibo app a post is cancelled; a test sets weiboInstalled to have it posted.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class g {
	public static boolean weiboInstalled;

	public boolean a() {
		return true;
	}

	public boolean a(Intent intent, f handler) {
		return false;
	}

	public boolean a(Activity activity, j request, String token, final com.sina.weibo.sdk.a.c listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (weiboInstalled) {
					listener.a(new Bundle());
				} else {
					listener.a();
				}
			}
		});
		return true;
	}
}
