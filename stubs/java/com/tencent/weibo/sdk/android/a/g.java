// Stand-in for the Tencent Weibo SDK's UserAPI: Tencent Weibo is out of reach, so the profile has no data, unless -Dstub.sns=true answers a test profile.
package com.tencent.weibo.sdk.android.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.b.a_2;
import com.tencent.weibo.sdk.android.b.e;

public class g {
	public g(a_2 account) {
	}

	public void a(Context context, String format, final com.tencent.weibo.sdk.android.c.a_2 callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.a(new e(Boolean.getBoolean("stub.sns")
						? "{\"data\":{\"birth_day\":1,\"birth_month\":1,\"birth_year\":1988,\"name\":\"stub_qqwb\",\"nick\":\"腾讯微博用户\",\"head\":\"\",\"sex\":1}}"
						: "{\"ret\":1}"));
			}
		});
	}
}
