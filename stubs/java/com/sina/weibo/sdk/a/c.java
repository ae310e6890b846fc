// Stand-in for the Sina Weibo SDK's auth listener (WeiboAuthListener).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
	void a();

	void a(Bundle values);

	void a(com.sina.weibo.sdk.c.c exception);
}
