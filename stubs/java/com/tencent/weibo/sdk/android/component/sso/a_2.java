// Stand-in for the Tencent Weibo SDK's AuthHelper: nothing is registered, so unregister does nothing.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class a_2 {
	public static void a(Context context) {
	}
}
