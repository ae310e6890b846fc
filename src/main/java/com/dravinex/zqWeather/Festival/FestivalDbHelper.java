/*
 * Creates the single table that stores festival activity rows in its own database file at schema
 * version 6. Any version change drops the table and recreates it empty, so stored rows do not
 * survive an upgrade.
 */
package com.dravinex.zqWeather.Festival;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 活动数据库帮助类
 */
final class FestivalDbHelper extends SQLiteOpenHelper {
    public FestivalDbHelper(Context context) {
        super(context, "festival_activities.db", null, 6);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Column names here must match the keys used by queryFestivals and saveFestival in
        // Festivalhandler; _id is assigned by SQLite and is not read back there.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append("festival_activities_tab");
        sb.append("(");
        sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append("mark INTEGER,");
        sb.append("sTitle TEXT,");
        sb.append("sCoverImg TEXT,");
        sb.append("sAbstract TEXT,");
        sb.append("endTime TEXT,");
        sb.append("Qudao TEXT,");
        sb.append("Award INTEGER,");
        sb.append("skey TEXT,");
        sb.append("url TEXT,");
        sb.append("indeximg TEXT");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "festival_activities_tab");
        onCreate(db);
    }
}
