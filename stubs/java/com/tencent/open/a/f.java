// Stand-in for the Tencent open SDK's log helper.
package com.tencent.open.a;

import android.util.Log;

public class f {
	public static void c(String tag, String msg) {
		Log.i(tag, msg);
	}
}
