/*
 * Opens work.db at version 1 and creates the work table, with an autoincrement id, an integer time
 * and a text date. It then seeds the table with a zero-time row for the current day. An upgrade
 * drops the table with all its rows before recreating it.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.zqUtil.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class WorkDbHelper extends SQLiteOpenHelper {

    final WorkDb owner;

    public WorkDbHelper(WorkDb work, Context context) {
        super(context, "work.db", null, 1);
        owner = work;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        LogUtil.verbose("WorkDb", "DatabaseHelper onCreate");
        StringBuilder createSql = new StringBuilder()
        .append("create ")
        .append("table ")
        .append("work ")
        .append("(")
        .append("_id ")
        .append("integer ")
        .append("primary ")
        .append("key ")
        .append("autoincrement ")
        .append(", ")
        .append("time ")
        .append("integer ")
        .append(", ")
        .append("date ")
        .append("text)");
        db.execSQL(createSql.toString());

        if (db.isOpen()) {
            StringBuilder sql = new StringBuilder()
            .append("insert ")
            .append("into ")
            .append("work(time,date) ")
            .append("values(?,?)");
            Date now = new Date();
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The seed row has time 0 and today's date as yyyy-MM-dd, so before any completion
            // that day hasDate returns true and getTime returns 0.
            Object[] params = new Object[] { 0, dataFormat.format(now) };
            db.execSQL(sql.toString(), params);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder sql = new StringBuilder()
        .append("drop ")
        .append("table ")
        .append("if ")
        .append("exists ")
        .append("work");
        db.execSQL(sql.toString());
        // Recreating through onCreate also inserts a new seed row for the day of the upgrade.
        onCreate(db);
    }

}
