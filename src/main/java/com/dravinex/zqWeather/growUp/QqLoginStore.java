/*
 * Keeps QQ login details in the "com_qq" preferences file and mirrors the name, nickname and head
 * URL in static fields. save writes both, and clear empties the file and nulls the fields. load
 * builds a QqToken from the openid, access_token and expires_in keys, none of which save writes,
 * so absent keys yield empty strings and 0. Each method does nothing, or returns null, when
 * context is null.
 */
package com.dravinex.zqWeather.growUp;

import android.content.Context;
import android.content.SharedPreferences;

public final class QqLoginStore {
  public static String userName = null;
  public static String nickName = null;
  public static String headUrl = null;

  public static void clear(Context context) {
    if (context == null)
      return;
    SharedPreferences mySharedPreferences = context.getSharedPreferences("com_qq", 0x8000);
    SharedPreferences.Editor editor = mySharedPreferences.edit();
    editor.clear();
    editor.commit();
    userName = null;
    nickName = null;
    headUrl = null;
  }

  public static void save(Context context, String name, String nick, String head) {
    if (context == null)
      return;
    userName = name;
    nickName = nick;
    headUrl = head;
    SharedPreferences mySharedPreferences = context.getSharedPreferences("com_qq", 0x8000);
    SharedPreferences.Editor editor = mySharedPreferences.edit();
    editor.putString("name", name);
    editor.putString("nick", nick);
    editor.putString("head", head);
    editor.commit();
  }

  public static QqToken load(Context context) {
    if (context == null)
      return null;
    QqToken token = new QqToken();
    SharedPreferences mySharedPreferences = context.getSharedPreferences("com_qq", 0x8000);
    token.setOpenId(mySharedPreferences.getString("openid", ""));
    token.setAccessToken(mySharedPreferences.getString("access_token", ""));
    token.setExpiresAt(mySharedPreferences.getLong("expires_in", 0L));
    return token;
  }
}
