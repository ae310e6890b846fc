// Stand-in for the Sina Weibo SDK's WeiboMultiMessage: text and image of a post.
package com.sina.weibo.sdk.api;

public class i {
	public TextObject a;
	public ImageObject b;
}
