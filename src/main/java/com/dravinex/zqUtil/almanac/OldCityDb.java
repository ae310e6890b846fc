/*
 * Makes sure a copy of the raw resource city_old exists at the named database path and returns
 * whether it does. A stored version in MyPref/DbOldVersion that differs from the constant in the
 * code forces the old file to be deleted and copied again. An existing file is otherwise kept, and
 * a missing one is streamed in 8 KB chunks. After an IOException it returns false and deletes the
 * partial file.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.content.SharedPreferences;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Copies the bundled legacy city database (table CITYOLD) into the database directory, as CityDb does for city.db. */
public final class OldCityDb {
	public static boolean extractDatabase(Context context, String name) {
		File dbFile = context.getDatabasePath(name);
		SharedPreferences preferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		int newVersion = 77;
		// The default 0 makes a first run count as a version change.
		if (preferences.getInt("DbOldVersion", 0) != newVersion) {
			dbFile.delete();
			// The version is stored before copying. If the copy then fails, the file is deleted,
			// so the next call finds it missing and copies again.
			preferences.edit().putInt("DbOldVersion", newVersion).commit();
		}
		if (dbFile.exists()) {
			return true;
		}
		// The directory is created first, otherwise FileOutputStream cannot open the file.
		dbFile.getParentFile().mkdirs();
		try {
			InputStream input = context.getResources().openRawResource(R.raw.city_old);
			FileOutputStream output = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1) {
				output.write(buffer, 0, n);
			}
			input.close();
			output.close();
			return true;
		} catch (IOException e) {
			LogUtil.error("DBOLD", "extractDatabase error", e);
			dbFile.delete();
			return false;
		}
	}
}
