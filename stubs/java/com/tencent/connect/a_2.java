// Stand-in for the Tencent QQ SDK's UserInfo: the QQ profile of the signed-in test account, or a failure without -Dstub.sns=true.
package com.tencent.connect;

import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.b;
import com.tencent.tauth.d;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
	public a_2(QQToken token) {
	}

	public void a(final b listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!Boolean.getBoolean("stub.sns")) {
					listener.onError(new d(-1, "QQ unreachable", null));
					return;
				}
				try {
					listener.onComplete(new JSONObject("{\"nickname\":\"QQ用户\",\"figureurl_qq_2\":\"\"}"));
				} catch (JSONException e) {
					listener.onError(new d(-1, e.getMessage(), null));
				}
			}
		});
	}
}
