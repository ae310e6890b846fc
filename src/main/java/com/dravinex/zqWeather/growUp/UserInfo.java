/*
 * Keeps a user's profile in memory, loaded from the private "UserInfo" shared preferences when
 * constructed and written back by save(). Callers change the public fields directly between
 * loading and saving. getHeadBitmap decodes the avatar image from the app's private files, using
 * the stored file name.
 */
package com.dravinex.zqWeather.growUp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravinex.zqWeather.App;

import java.io.FileInputStream;

public final class UserInfo {
  public String account;
  public String birthday;
  public int constellation;
  public String headFileName;
  public boolean login;
  public String nickname;
  public String password;
  public int platform;
  public int sex;

  public UserInfo() {
    // Any key never saved falls back to its default here: null for the strings, "1988-01-01" for
    // birthday, -1 for platform, 1 for sex, 0 for constellation and false for login.
    SharedPreferences mySharedPreferences = App.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    this.account = mySharedPreferences.getString("account", null);
    this.birthday = mySharedPreferences.getString("birthday", "1988-01-01");
    // Because save removes this key, an instance built after any save reads null here.
    this.password = mySharedPreferences.getString("password", null);
    this.nickname = mySharedPreferences.getString("nickname", null);
    this.headFileName = mySharedPreferences.getString("headFileName", null);
    this.platform = mySharedPreferences.getInt("platform", -1);
    this.sex = mySharedPreferences.getInt("sex", 1);
    this.constellation = mySharedPreferences.getInt("constellation", 0);
    this.login = mySharedPreferences.getBoolean("login", false);
  }

  /**
   * Returns null when no file name is stored, the file cannot be opened, or the stream is not a
   * decodable image.
   */
  public final android.graphics.Bitmap getHeadBitmap() {
    if (this.headFileName == null)
      return null;
    FileInputStream headStream = null;
    try {
      headStream = App.getContext().openFileInput(this.headFileName);
      Bitmap bitmap = BitmapFactory.decodeStream(headStream);
      headStream.close();
      return bitmap;
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (headStream != null) {
        try {
          headStream.close();
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }
    }
    return null;
  }

  public final void save() {
    SharedPreferences.Editor editor = App.getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
    editor.putInt("platform", this.platform);
    editor.putString("account", this.account);
    editor.putString("nickname", this.nickname);
    editor.putString("headFileName", this.headFileName);
    // The password is kept in memory only.
    editor.remove("password");
    editor.putString("birthday", this.birthday);
    editor.putInt("sex", this.sex);
    editor.putInt("constellation", this.constellation);
    editor.putBoolean("login", this.login);
    // commit writes to disk on the calling thread before returning.
    editor.commit();
  }
}
