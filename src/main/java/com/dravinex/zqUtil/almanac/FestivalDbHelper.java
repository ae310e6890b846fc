/*
 * Opens festival.db at version 4 after Almanac.extractFestivalDb has copied it into place in the
 * constructor. The create and upgrade callbacks only log an error, because the prebuilt file, not
 * this class, supplies the schema.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.zqUtil.log.LogUtil;

/*节日数据库帮助类*/
public final class FestivalDbHelper extends SQLiteOpenHelper {
	public FestivalDbHelper(Context context) {
		super(context, "festival.db", null, 4);
		Almanac.extractFestivalDb(context);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		LogUtil.error("FestivalDb", "This should never been called.");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogUtil.error("FestivalDb", "This should never been called.");
	}
}
