package com.dravinex.zqUtil.share;

/** Result of a sign-in or share choice: 0 Tencent Weibo, 1 Sina Weibo, 2 QQ, 4 WeChat (or the chosen share type). */
public interface ShareCallback {
	/**
	 * result holds one of the codes listed above.
	 */
	void onResult(int result);
}
