/*
 * Opens a prebuilt city database at version 333. CityDb.extractDatabase produces the file in the
 * constructor, before any database is opened, so the create and upgrade callbacks are not expected
 * to run and only log an error.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.zqUtil.log.LogUtil;

public final class CityDbHelper extends SQLiteOpenHelper {
	public CityDbHelper(Context context, String databaseName) {
		super(context, databaseName, null, 333);
		CityDb.extractDatabase(context, databaseName);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		LogUtil.error("DB", "This should never been called.");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogUtil.error("DB", "This should never been called.");
	}
}
