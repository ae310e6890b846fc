/*
 * Holds an open id, access token and absolute expiry time, built from a JSON reply by fromJson or
 * set directly.
 */
package com.dravinex.zqWeather.growUp;

import org.json.JSONException;
import org.json.JSONObject;

public final class OAuthToken {

	private String openId;
	private String accessToken;
	private long expiresAt;
	
	public static OAuthToken fromJson(JSONObject json) {
		OAuthToken token = new OAuthToken();
		try {
			token.openId = json.getString("openid");
			token.accessToken = json.getString("access_token");
			// expires_in is read as a string of seconds and turned into milliseconds, so "7200"
			// becomes 7,200,000.
			long time = Long.parseLong(json.getString("expires_in")) * 1000;
			token.expiresAt = System.currentTimeMillis() + time;
			
		} catch (JSONException e) {
			e.printStackTrace();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		// On a missing key or bad number the token is still returned, keeping only fields set
		// before the failure.
		return token;
	}
	
	public final String getOpenId() {
		return openId;
	}

	public final void setExpiresAt(long expires_in) {
		this.expiresAt = expires_in;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public final long getExpiresAt() {
		return expiresAt;
	}
	
}
