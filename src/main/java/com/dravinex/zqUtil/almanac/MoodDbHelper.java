/*
 * Creates the Mood table in mood.db at version 1, and MoodDb opens it for every read and write. An
 * upgrade to any higher version drops the table and recreates it, so all stored moods are lost.
 * The time column holds the record date that MoodDb uses for matching, deleting and ordering.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.zqUtil.log.LogUtil;

final class MoodDbHelper extends SQLiteOpenHelper {
	public MoodDbHelper(Context context) {
		super(context, "mood.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		LogUtil.verbose("MoodDb", "onCreate");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE Mood(");
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("mark INTEGER,");
		sb.append("usid TEXT,");
		sb.append("feeling INTEGER,");
		sb.append("weather TEXT,");
		sb.append("moodText TEXT,");
		sb.append("time LONG");
		sb.append(");");
		LogUtil.verbose("MoodDb", sb.toString());
		db.execSQL(sb.toString());
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		LogUtil.verbose("MoodDb", "onUpgrade.");
		db.execSQL("DROP TABLE IF EXISTS Mood");
		onCreate(db);
	}
}
