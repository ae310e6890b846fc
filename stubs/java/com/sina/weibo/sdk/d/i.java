// Stand-in for the Sina Weibo SDK's log helper.
package com.sina.weibo.sdk.d;

import android.util.Log;

public class i {
	public static void c(String tag, String msg) {
		Log.e(tag, msg);
	}
}
