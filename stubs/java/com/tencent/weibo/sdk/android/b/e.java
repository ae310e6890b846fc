// Stand-in for the Tencent Weibo SDK's ModelResult: b() holds the response JSON.
package com.tencent.weibo.sdk.android.b;

public class e {
	private final Object obj;

	public e(Object obj) {
		this.obj = obj;
	}

	public Object b() {
		return obj;
	}
}
