// Stand-in for the Tencent Weibo SDK's HttpCallback.
package com.tencent.weibo.sdk.android.c;

public interface a_2 {
	void a(Object result);
}
