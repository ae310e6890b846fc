// Stand-in for the Sina Weibo SDK's SendMultiMessageToWeiboRequest.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.i;

public class j {
	public String a;
	public i c;
}
