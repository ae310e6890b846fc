// Stand-in for the Sina Weibo SDK's RequestListener.
package com.sina.weibo.sdk.net;

public interface h {
	void a(String response);

	void a(com.sina.weibo.sdk.c.c exception);
}
