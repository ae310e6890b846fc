// Stand-in for the Tencent QQ SDK's QQToken: the signed-in open id and access token.
package com.tencent.connect.auth;

public class QQToken {
	public String appId;
	public String openId;
	public String accessToken;
	public long expiresAt;
}
