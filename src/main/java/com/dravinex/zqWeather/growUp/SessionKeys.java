/*
 * Holds the session id, secret and token as shared static fields.
 */
package com.dravinex.zqWeather.growUp;

public final class SessionKeys {

	public static String sessionId;
	public static String sessionSecret;
	public static String sessionToken;

}
