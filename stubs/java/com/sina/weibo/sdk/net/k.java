// Stand-in for the Sina Weibo SDK's WeiboParameters.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class k extends LinkedHashMap<String, String> {
	public k(String appKey) {
	}

	public void a(String key, String value) {
		put(key, value);
	}
}
