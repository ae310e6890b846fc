package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.zqUtil.log.LogUtil;

/**
 * Same prebuilt-file pattern as CityDbHelper, under the "DBOLD" log tag. The file comes from
 * OldCityDb.extractDatabase, so onCreate and onUpgrade are not expected to do any work.
 */
public final class LegacyDbHelper extends SQLiteOpenHelper {
	public LegacyDbHelper(Context context, String databaseName) {
		super(context, databaseName, null, 333);
		OldCityDb.extractDatabase(context, databaseName);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		LogUtil.error("DBOLD", "This should never been called.");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogUtil.error("DBOLD", "This should never been called.");
	}
}
