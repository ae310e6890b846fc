// Stand-in for the Sina Weibo SDK's AuthInfo: app key, redirect url and scope.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
	public final String appKey;

	public a_2(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}
}
