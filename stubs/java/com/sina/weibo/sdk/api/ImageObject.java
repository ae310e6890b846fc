// Stand-in for the Sina Weibo SDK's ImageObject: the image data of a post.
package com.sina.weibo.sdk.api;

public class ImageObject {
	public byte[] g;
}
