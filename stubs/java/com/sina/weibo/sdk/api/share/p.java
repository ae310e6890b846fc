// Stand-in for the Sina Weibo SDK's WeiboShareSDK factory.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class p {
	public static g a(Context context, String appKey) {
		return new g();
	}
}
