/*
 * Tracks accumulated focus time per day in the work table of work.db, with one instance per date
 * string. complete adds WorkModeActivity.maxCount to that day's stored time, inserting the row
 * first if the date is absent, and records the same amount in focusTime. cancel resets focusTime
 * to zero, and isValid tells whether the instance's date is still today.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravinex.zqWeather.activity.WorkModeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class WorkDb {

    private WorkDbHelper dbHelper;
    private String date;
    private int focusTime;

    public WorkDb(Context context, String date) {
        super();
        dbHelper = new WorkDbHelper(this, context);
        this.date = date;
    }

    /**
     * Reads every date in the table and compares each one in Java, so a match needs exact string
     * equality with the date given to the constructor.
     */
    public final boolean hasDate() {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder sql = new StringBuilder()
        .append("select ")
        .append("date ")
        .append("from ")
        .append("work");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        while (cursor.moveToNext()) {
            String temp = cursor.getString(0);
            if (date.equals(temp)) {
                result = true;
                return result;
            }
        }
        db.close();
        return result;
    }

    public final void insertDate() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder sql = new StringBuilder()
        .append("insert ")
        .append("into ")
        .append("work(time ,date) ")
        .append("values(?,?)");
        Object[] params = new Object[] { WorkModeActivity.maxCount, date };
        db.execSQL(sql.toString(), params);
        db.close();
    }

    public final void addTime() {
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder sql = new StringBuilder()
        .append("update ")
        .append("work ")
        .append("set ")
        .append("time=? ")
        .append("where ")
        .append("date=? ");
        // Reads the current total before writing: with 50 stored and maxCount 25, the row becomes
        // 75.
        int time = getTime() + WorkModeActivity.maxCount;
        Object[] params = new Object[] { time, date };
        db.execSQL(sql.toString(), params);
        db.close();
    }

    public final int getTime() {
        int result = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("select ")
        .append("time ")
        .append("from ")
        .append("work ")
        .append("where ")
        .append("date=?");
        String[] where = new String[] { date };
        Cursor cursor = db.rawQuery(sql.toString(), where);
        // The result stays 0 when no row has this date.
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        } else {
            db.close();
        }
        return result;
    }

    public final boolean isValid() {
        // Uses the default time zone and the same yyyy-MM-dd pattern that WorkDbHelper uses for
        // its seed row.
        return date.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    public final void complete() {
        // WorkDbHelper seeds a row for the day the database is created, so the first completion on
        // that day takes the update path.
        if (hasDate()) {
            addTime();
        } else {
            insertDate();
        }
        // focusTime holds only the amount of the last completion, not the day's total.
        focusTime = WorkModeActivity.maxCount;
    }

    public final void cancel() {
        focusTime = 0;
    }

    public final int getFocusTime() {
        return focusTime;
    }
}
