/*
 * Holds a QQ login token: the open id, the access token, and an absolute expiry time in epoch
 * milliseconds.
 */
package com.dravinex.zqWeather.growUp;

import org.json.JSONException;
import org.json.JSONObject;

public final class QqToken {
  private String accessToken;
  private long expiresAt;
  private String openId;

  /**
   * Reads the fields in order. If a key is missing or expires_in is not a number, the fields
   * already read stay set, the rest remain null or 0, and the partial object is still returned
   * rather than null. Example: expires_in "3600" gives now plus 3,600,000 ms.
   */
  public static QqToken parse(JSONObject jsonObject) {
    QqToken result = new QqToken();
    try {
      result.openId = jsonObject.getString("openid");
      result.accessToken = jsonObject.getString("access_token");
      // expires_in is given in seconds from now
      result.expiresAt = Long.parseLong(jsonObject.getString("expires_in")) * 1000L + System.currentTimeMillis();
      return result;
    } catch (JSONException e) {
      e.printStackTrace();
      return result;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public final String getAccessToken() {
    return this.accessToken;
  }

  public final long getExpiresAt() {
    return this.expiresAt;
  }

  public final String getOpenId() {
    return this.openId;
  }

  public final void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public final void setExpiresAt(long expiresAt) {
    this.expiresAt = expiresAt;
  }

  public final void setOpenId(String openId) {
    this.openId = openId;
  }
}
