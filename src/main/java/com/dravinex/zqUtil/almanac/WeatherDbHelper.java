/*
 * Opens data.db and defines the weathers table, whose columns mirror the keys WeatherDb writes and
 * reads. The schema is generated at creation time from the public fields of WeatherXml and
 * LivingXml. An upgrade discards all rows and rebuilds the table.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.WeatherData;

import java.lang.reflect.Field;

final class WeatherDbHelper extends SQLiteOpenHelper {

    public WeatherDbHelper(Context context) {
        // SQLiteOpenHelper calls onUpgrade when the database on disk has a lower version than this
        // one. onCreate runs only when the file is first created, so existing installs get columns
        // for new WeatherXml or LivingXml fields only after this version is raised.
        super(context, "data.db", null, 333);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        LogUtil.verbose("WeatherDb", "DatabaseHelper onCreate");
        // Fixed columns first, then one TEXT column per public field of the weather and living data.

        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE weathers(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "city TEXT,"
                + "cityId INTEGER,"
                + "relCity TEXT,"
                + "prov TEXT," +
                "hasdata BOOLEAN," +
                "hasLiving BOOLEAN," +
                "updateDate LONG," +
                "warningDateMs LONG," +
                "lastWeatherChangeMs LONG," +
                "showWarningMs LONG," +
                "isShowWarning BOOLEAN");
        // Each field becomes a TEXT column, skipping any field named _id so it cannot collide with
        // the primary key.
        for (Field field : WeatherDb.getPublicInstanceFields(WeatherData.WeatherXml.class)) {
            if (!field.getName().equals("_id")) {
                builder.append(',')
                .append(field.getName())
                .append(" TEXT");
            }
        }
        for (Field field : WeatherDb.getPublicInstanceFields(WeatherData.LivingXml.class)) {
            if (!field.getName().equals("_id")) {
                builder.append(',')
                .append("living_"+field.getName())
                .append(" TEXT");
            }
        }
        builder.append(");");
        String sql = builder.toString();
        LogUtil.verbose("WeatherDb", sql);
        db.execSQL(sql);
    }


    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.verbose("WeatherDb", "DatabaseHelper onUpgrade： oldVersion " + oldVersion +
                ", newVersion " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS weathers");
        onCreate(db);
    }


}
