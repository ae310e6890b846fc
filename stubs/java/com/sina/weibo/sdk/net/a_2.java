// Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: Weibo's API is out of reach, so a request fails, unless -Dstub.sns=true answers a test profile.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
	public a_2(Context context) {
	}

	public void a(String url, final k params, String method, final h listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (Boolean.getBoolean("stub.sns")) {
					listener.a("{\"id\":\"" + params.get("uid") + "\",\"name\":\"微博用户\",\"avatar_large\":\"\",\"profile_image_url\":\"\"}");
				} else {
					listener.a(new com.sina.weibo.sdk.c.c("Weibo API unreachable"));
				}
			}
		});
	}
}
