/*
 * Stores one mood record per time value in mood.db and reads the records back newest first.
 * saveMood and saveDefaultMood both go through upsertMood, which always writes mark -1 and usid
 * "user" and either updates the matching row or inserts a new one. deleteMood removes rows by
 * time.
 */
package com.dravinex.zqUtil.almanac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.MoodRecord;

import java.util.ArrayList;

public final class MoodDb {
	public static void saveDefaultMood(Context context) {
		// Passes writeTxt false, so an existing row's moodText is kept on update and left null on
		// insert.
		upsertMood(context, MoodRecord.create(null), false);
	}
	
	public static void deleteMood(Context context, long date) {
		SQLiteDatabase db = new MoodDbHelper(context).getReadableDatabase();
		// Removes every row with that time, whatever its mark or usid.
		db.execSQL("delete from Mood where [time]='"+date+"' ");
		db.close();
	}

	private static void upsertMood(Context context, MoodRecord mood,
			boolean writeTxt) {
		// Null records and records with a feeling of zero or less are dropped without touching the
		// database.
		if (mood == null) {
			return;
		}
		if (mood.feeling <= 0) {
			return;
		}

		SQLiteDatabase db = new MoodDbHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mark", -1);
		values.put("usid", "user");
		values.put("feeling", mood.feeling);
		if (writeTxt) {
			values.put("moodText", mood.text);
		}
		values.put("weather", mood.moodWeather);
		values.put("time", mood.date);

		Cursor cursor = db.rawQuery("select * from Mood where mark=? and"
				+ " usid=? and time=?", new String[] { "-1", "user",
				String.valueOf(mood.date) });
		// Updates the row if one with the same mark, usid and time exists and inserts otherwise,
		// which keeps one row per time.
		if (cursor != null) {
			if (cursor.moveToNext()) {
				LogUtil.verbose("MoodDb", "update mood mark:-1, time:" + mood.date);
				db.update("Mood", values, "mark=? and usid=? and time=?",
						new String[] { "-1", "user", String.valueOf(mood.date) });
			} else {
				LogUtil.verbose("MoodDb", "insert mood mark:-1, time:" + mood.date);
				db.insert("Mood", null, values);
			}
			cursor.close();
		}
		db.close();
	}

	public static void saveMood(Context context, String text) {
		upsertMood(context, MoodRecord.create(text), true);
	}

	public static ArrayList loadMoods(Context context) {
		ArrayList moods = new ArrayList();
		SQLiteDatabase db = new MoodDbHelper(context).getReadableDatabase();
		Cursor cursor = db.query("Mood", null, "mark=? and usid=?", new String[] {
						"-1", "user" }, null, null, "time DESC");
		MoodRecord prevRecord = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MoodRecord record = new MoodRecord();
				record.feeling = cursor
						.getInt(cursor.getColumnIndex("feeling"));
				record.text = cursor.getString(cursor
						.getColumnIndex("moodText"));
				record.moodWeather = cursor.getString(cursor
						.getColumnIndex("weather"));
				record.date = cursor.getLong(cursor.getColumnIndex("time"));
				// Rows arrive newest first, so the difference is positive. A gap of 2 to 30 adds
				// one placeholder with feeling -1 and the older record's date. For example, dates
				// 20 then 15 give record 20, a placeholder at 15, then record 15.
				if (prevRecord != null && prevRecord.date - record.date > 1
						&& prevRecord.date - record.date < 31) {
					MoodRecord empty = new MoodRecord();
					empty.feeling = -1;
					empty.date = record.date;
					moods.add(empty);
				}
				moods.add(record);
				prevRecord = record;
			}
			cursor.close();
		}
		db.close();
		return moods;
	}
}
