/*
 * Keeps Weibo login values in the "com_weibo_sina" preferences file and in static fields, and
 * clear empties both. load reads uid, accessToken, refresh_token and expires_in, with empty
 * strings and "0" as defaults, and passes them to a new token object; it leaves the static fields
 * untouched.
 */
package com.dravinex.zqWeather.growUp;

import android.content.Context;
import android.content.SharedPreferences;

public final class WeiboLoginStore {
  public static String accessToken = null;
  public static String refreshToken = null;
  public static String uid = null;

  public static void clear(Context context) {
    if (context == null)
      return;
    SharedPreferences mySharedPreferences = context.getSharedPreferences("com_weibo_sina", 0x8000);
    SharedPreferences.Editor editor = mySharedPreferences.edit();
    editor.clear();
    editor.commit();
    uid = null;
    accessToken = null;
    refreshToken = null;
  }

  public static com.sina.weibo.sdk.a.b load(Context context) {
    if (context == null)
      return null;
    com.sina.weibo.sdk.a.b token = new com.sina.weibo.sdk.a.b();
    SharedPreferences mySharedPreferences = context.getSharedPreferences("com_weibo_sina", 0x8000);
    token.a(mySharedPreferences.getString("uid", ""));
    token.b(mySharedPreferences.getString("accessToken", ""));
    token.c(mySharedPreferences.getString("refresh_token", ""));
    // expires_in is stored as a string and parsed as a long, so non-numeric text throws
    // NumberFormatException.
    token.a(Long.valueOf(mySharedPreferences.getString("expires_in", "0")).longValue());
    return token;
  }

}
