/*
 * Keeps a prebuilt city database copied from a raw resource and reads city rows from it by id or
 * by name. extractDatabase makes the copy and is run by the CityDbHelper constructor. Both lookups
 * open "city.db" through that helper, so the file is in place before it is opened. Each lookup
 * closes its cursor and database before returning.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CityDb {
	/**
	 * Copies the city raw resource to the database path under the given name. Returns false if the
	 * copy fails, after deleting any partial file.
	 */
	public static boolean extractDatabase(Context context, String name) {
		boolean ok = true;
		File dbFile = context.getDatabasePath(name);
		SharedPreferences preferences = context.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		int oldVersion = preferences.getInt("DbVersion", 0);
		int newVersion = 77;
		// The stored version is read under one key whatever name is passed. A mismatch with 77,
		// including the default 0 on the first run, deletes the file and records 77 before the
		// copy. An interrupted copy is therefore redone on the next call, because the file is then
		// missing.
		if (oldVersion != newVersion) {
			LogUtil.info("DB",
					"extractDatabase: old version is " + oldVersion
							+ ", new version is " + newVersion);
			if (dbFile.exists())
				dbFile.delete();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("DbVersion", newVersion);
			editor.commit();
		}
		if (!dbFile.exists()) {
			File parentDir = dbFile.getParentFile();
			parentDir.mkdirs();
			if (parentDir.exists()) {
				try {
					BufferedOutputStream output = new BufferedOutputStream(
							new FileOutputStream(dbFile));
					byte[] buffer = new byte[8192];
					InputStream input = context.getResources().openRawResource(
							R.raw.city);
					int n;
					while (-1 != (n = input.read(buffer))) {
						output.write(buffer, 0, n);
					}
					input.close();
					output.close();
				} catch (FileNotFoundException e) {
					ok = false;
					LogUtil.error("DB", "Can not access db file.", e);
				} catch (IOException e) {
					ok = false;
					LogUtil.error("DB", "Access db error.", e);
				}
			} else {
				ok = false;
				LogUtil.error("DB", "Can not make db directory.");
			}
		}
		if (!ok) {
			LogUtil.error("DB", "extractDatabase error");
			if (dbFile.exists()) {
				dbFile.delete();
			}
		}
		return ok;
	}
	
	
	/*获取城市名,所属省份*/
	public static String[] getCityNameById(Context context, int cityId) {
		String[] cityNameAndProv = null;
		SQLiteDatabase db = new CityDbHelper(context, "city.db")
				.getWritableDatabase();
		// Returns the cityname and province of the row whose _id equals cityId, or null when no
		// row matches.
		Cursor cursor = db.query("CITY",
				new String[] { "cityname", "province" }, "_id=?",
				new String[] { String.valueOf(cityId) }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				cityNameAndProv = new String[2];
				cityNameAndProv[0] = cursor.getString(cursor.getColumnIndex("cityname"));
				cityNameAndProv[1] = cursor.getString(cursor.getColumnIndex("province"));
				LogUtil.verbose("DB", "getCityName city:"+cityNameAndProv[0]+", prov:"+cityNameAndProv[1]);
			}
			cursor.close();
		}
		db.close();
		return cityNameAndProv;
	}	
	
	//在db中查询该城市，返回该城市的id和所属省份
	public static String[] findCityIdByName(Context context, String cityname, int excludecityid) {
		String[] cityIdAndProv = null;
		SQLiteDatabase db = new CityDbHelper(context, "city.db").getWritableDatabase();
		// Skips the row with excludecityid and returns the first other row with exactly that name
		// as [_id, province], with the id read as a string. No ordering is requested, so with
		// several matches SQLite decides which row comes first.
		Cursor cursor = db.query("CITY",new String[] { "_id", "province" }, "cityname=? and _id<>?",
				new String[] { cityname ,String.valueOf(excludecityid)}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				cityIdAndProv = new String[2];
				cityIdAndProv[0] = cursor.getString(cursor.getColumnIndex("_id"));
				cityIdAndProv[1] = cursor.getString(cursor.getColumnIndex("province"));
				LogUtil.verbose("DB", "getCityName cityid:"+cityIdAndProv[0]+", prov:"+cityIdAndProv[1]);
				LogUtil.info("testuser", "new getCityName cityid:"+cityIdAndProv[0]+", prov:"+cityIdAndProv[1]);
			}
			cursor.close();
		}
		db.close();
		return cityIdAndProv;
	}
}
