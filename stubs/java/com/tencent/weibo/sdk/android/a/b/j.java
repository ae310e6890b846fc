// Stand-in for the Tencent Weibo SDK's Util: token storage in preferences and a network check.
package com.tencent.weibo.sdk.android.a.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class j {
	public static String a(Context context, String key) {
		return context.getSharedPreferences("tencent_weibo", 0).getString(key, "");
	}

	public static void a(Context context, String key, String value) {
		context.getSharedPreferences("tencent_weibo", 0).edit().putString(key, value).commit();
	}

	public static boolean a(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
