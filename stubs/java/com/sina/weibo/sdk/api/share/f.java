// Stand-in for the Sina Weibo SDK's IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

public interface f {
	void a(c response);
}
