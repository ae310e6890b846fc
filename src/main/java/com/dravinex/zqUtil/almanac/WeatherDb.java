/*
 * Stores and loads WeatherData objects in the weathers table of data.db, keyed by cityId. Writes
 * go through toContentValues, which flattens a WeatherData into fixed columns plus one column per
 * public instance field of WeatherXml and LivingXml, with LivingXml columns prefixed living_.
 * Reads go through readWeather, which fills a WeatherData back from the same column names.
 * getPublicInstanceFields supplies the field list for both directions and for the schema in
 * WeatherDbHelper, which keeps columns and fields in step. Every public method is static
 * synchronized on the class, opens its own database connection and closes it before returning.
 */
package com.dravinex.zqUtil.almanac;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.WeatherData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 数据操作类：对SQLite数据库“data.db”中的表“weathers”进行CRUD（创建，读取，更新，删除）.
 */
public final class WeatherDb {

    /**
     * Builds the column map for an insert or update. updateWeather selects the fixed columns and
     * the forecast fields, and updateLiving selects hasLiving and the living_ fields, so
     * updateWeather and updateLiving can each rewrite one group and leave the other untouched.
     */
    private static ContentValues toContentValues(WeatherData weather,
            boolean updateWeather, boolean updateLiving) {
        ContentValues values = new ContentValues();

        if (updateWeather) {
            values.put("city", weather.city);
            values.put("cityId", weather.cityId);
            values.put("relCity", weather.relCity);
            values.put("prov", weather.prov);
            // Column names do not all match field names: hasData goes to hasdata and
            // notShowWarningMs goes to showWarningMs, and readWeather reads them back under the
            // same names.
            values.put("hasdata", weather.hasData);
            values.put("warningDateMs", weather.warningDateMs);
            values.put("showWarningMs", weather.notShowWarningMs);
            values.put("lastWeatherChangeMs", weather.lastWeatherChangeMs);
            values.put("updateDate", Long.valueOf(weather.updateDate));
            // Forecast fields are written only when hasData is set and weathers is present.
            // Otherwise those columns are left out of the map, so an update keeps their old values
            // and an insert leaves them null.
            if (weather.hasData && weather.weathers != null) {
                for (Field field : getPublicInstanceFields(WeatherData.WeatherXml.class)) {
                    try {
                        // The cast requires each public instance field of WeatherXml to hold a
                        // String, and the field name is used directly as the column name.
                        values.put(field.getName(),
                                (String) field.get(weather.weathers));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (updateLiving) {
            values.put("hasLiving", weather.hasLiving);
            if (weather.hasLiving && weather.living != null) {
                for (Field field : getPublicInstanceFields(WeatherData.LivingXml.class)) {
                    try {
                        // Living fields get the living_ prefix so they cannot clash with forecast
                        // columns of the same name; WeatherDbHelper creates the columns with that
                        // same prefix.
                        values.put("living_" + field.getName(),
                                (String) field.get(weather.living));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return values;
    }

    /**
     * Returns the public, non-static fields of c, including inherited public ones since getFields
     * is used. For a class with public String a and public static String b, the result holds only
     * a. Callers match fields to columns by name, so the order of the result does not matter to
     * them.
     */
    static Field[] getPublicInstanceFields(Class c) {
        ArrayList list = new ArrayList();
        for (Field field : c.getFields()) {
            int m = field.getModifiers();
            if(!Modifier.isStatic(m) && Modifier.isPublic(m)) {
                list.add(field);
            }
        }
        return (Field[]) list.toArray(new Field[list.size()]);
    }

    /**
     * Maps the current row of cursor onto a WeatherData; the caller positions the cursor and
     * closes it. Returns null when WeatherData.getInstance returns null for the row's cityId.
     */
    private static WeatherData readWeather(Context ctx, Cursor cursor) {
        WeatherData weather = WeatherData.getInstance(ctx,
                cursor.getInt(cursor.getColumnIndex("cityId")));

        if (weather != null) {
            // relCity and prov are taken from the row only when the instance has no value yet, so
            // a value already set on the instance wins over the stored one.
            if (weather.relCity == null) {
                weather.relCity =  cursor.getString(cursor.getColumnIndex("relCity"));
            }

            if (weather.prov == null) {
                weather.prov = cursor.getString(cursor.getColumnIndex("prov"));
            }

            // Booleans are stored as integers, and any non-zero value reads as true.
            weather.hasData = (cursor.getInt(cursor.getColumnIndex("hasdata")) != 0 );

            weather.hasLiving = (cursor.getInt(cursor.getColumnIndex("hasLiving")) != 0 );
            weather.updateDate =  cursor.getLong(cursor.getColumnIndex("updateDate"));
            weather.warningDateMs = cursor.getLong(cursor.getColumnIndex("warningDateMs"));
            weather.notShowWarningMs = cursor.getLong(cursor.getColumnIndex("showWarningMs"));
            weather.lastWeatherChangeMs = cursor.getLong(cursor.getColumnIndex("lastWeatherChangeMs"));

            // A fresh WeatherXml replaces any existing one, and each field is read from the column
            // of the same name. When hasData is false, weathers is left as it was.
            if (weather.hasData) {
                weather.weathers = new WeatherData.WeatherXml();
                for (Field field : getPublicInstanceFields(WeatherData.WeatherXml.class)) {
                    try {
                        field.set(weather.weathers,
                                cursor.getString(cursor.getColumnIndex(field.getName())));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        LogUtil.error("WeatherDb", "getWeatherFromCursor: field name is "+field.getName());
                        e.printStackTrace();
                    }
                }
            }

            // Living fields are read from the living_-prefixed columns that toContentValues
            // writes.
            if (weather.hasLiving) {
                weather.living = new WeatherData.LivingXml();
                for (Field field : getPublicInstanceFields(WeatherData.LivingXml.class)) {
                    try {
                        field.set(weather.living,
                                cursor.getString(cursor.getColumnIndex("living_" + field.getName())));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        LogUtil.error("WeatherDb", "getWeatherFromCursor: field name is "+field.getName());
                        e.printStackTrace();
                    }
                }
            }
        }
        return weather;
    }

    /**
     *查询一个城市的天气数据.
     *
     *@param context 从此context中获取数据库
     *@param city
     */
    public static synchronized WeatherData queryByCity(Context context, String city) {
        LogUtil.verbose("WeatherDb", "query weather city:" + city);
        SQLiteOpenHelper helper = new WeatherDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        WeatherData weather = null;
        // Only the first row with this city name is used, and null is returned when no row
        // matches.
        Cursor cursor = db.rawQuery("select * from weathers where city=?", new String[] { city } );
        if (cursor.moveToNext()) {
            weather = readWeather(context, cursor);
        }

        cursor.close();
        db.close();
        return weather;
    }

    /**
     *清空天气数据库
     *
     *@param context 从此context中获取数据库
     */
    public static synchronized void clearAll(Context context) {
        SQLiteOpenHelper helper = new WeatherDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause deletes every row but keeps the table and its schema, unlike
        // resetTable.
        db.delete("weathers", null, null);
        db.close();
    }

    /**
     * 删除城市cityId的天气数据
     *
     * @param context  从此context中获取数据库
     * @param cityId
     */
    public static synchronized void deleteByCityId(Context context, int cityId) {
        // A cityId of -1 returns at once without opening the database.
        if (cityId == -1) {
            return;
        }
        LogUtil.verbose("WeatherDb", "delete weather city: " + cityId);
        final SQLiteOpenHelper helper = new WeatherDbHelper(context);
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("weathers", "cityId=?", new String[] { String.valueOf(cityId) });
        db.close();
    }

    /**
     * 更新天气
     *
     *@param context  从此context中获取数据库
     *@param cityId
     *@param weather
     */
    public static synchronized void updateWeather(Context context, int cityId, WeatherData weather) {
        final SQLiteOpenHelper helper = new WeatherDbHelper(context);
        final SQLiteDatabase db = helper.getWritableDatabase();
        if (weather != null) {
            LogUtil.verbose("WeatherDb", "updateWeather cityId is "+cityId+", data cityId is "+weather.cityId);
            // Only the fixed and forecast columns are rewritten, in rows whose cityId equals the
            // cityId argument rather than weather.cityId. If no row matches, nothing is inserted.
            db.update("weathers", toContentValues(weather, true, false), "cityId=?",
                    new String[] { String.valueOf(cityId) });
        }
        db.close();
    }

    /**
     * 保存天气数据
     *
     *@param context 从此context中获取数据库
     *@param weather  天气数据
     */
    public static synchronized void saveWeather(Context context, final WeatherData weather) {
        final SQLiteOpenHelper helper = new WeatherDbHelper(context);
        final SQLiteDatabase db = helper.getWritableDatabase();

        if (weather != null) {
            // Both column groups are included, so a saved row carries the fixed, forecast and
            // living columns together.
            final ContentValues values = toContentValues(weather, true, true);

            // Works as insert-or-update: an existing row for weather.cityId is overwritten in
            // place, otherwise a new row is inserted, so repeated saves of the same cityId add no
            // extra rows.
            Cursor cursor = db.rawQuery("select * from weathers where cityId=?",
                    new String[] { "" + weather.cityId });
            if (cursor != null && cursor.moveToNext()) {
                LogUtil.verbose("WeatherDb", "update weather city:" + weather.city);
                db.update("weathers", values, // 把新值覆盖到旧的上面
                        "cityId=?", new String[] { "" + weather.cityId });

            } else {
                LogUtil.verbose("WeatherDb", "insert weather city:" + weather.city);
                db.insert("weathers", null, values);
            }

            if (cursor != null)
                cursor.close();
        }
        db.close();
    }

    /**
     * 查询一个城市的天气数据
     *
     * @param context  从此context中获取数据库
     * @param cityId
     */
    public static synchronized WeatherData queryByCityId(Context context, int cityId) {
        LogUtil.verbose("WeatherDb", "query weather city:" + cityId);
        LogUtil.info("devtrace", "query weather city:" + cityId);
        SQLiteOpenHelper helper = new WeatherDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        WeatherData weather = null;
        // Same lookup as queryByCity but keyed on cityId, with the id passed as a string argument.
        // Returns null when no row has that id.
        Cursor cursor = db.rawQuery("select * from weathers where cityId=?",
                new String[] { String.valueOf(cityId) });
        if (cursor.moveToNext()) {
            weather = readWeather(context, cursor);
        }
        cursor.close();
        db.close();
        return weather;
    }

    /**
     * 重建表，会使数据库中所有保存天气数据丢失
     * @param ctx
     */
    public static synchronized void resetTable(Context ctx) {
        SQLiteOpenHelper helper = new WeatherDbHelper(ctx);
        SQLiteDatabase db = helper.getWritableDatabase();
        // onUpgrade ignores the version numbers it is given and always drops and recreates the
        // weathers table. This empties the table and rebuilds its schema from the current field
        // lists.
        helper.onUpgrade(db, 1, 2);
        db.close();
    }

    /**
     * 更新生活指数
     *
     *@param context  从此context中获取数据库
     *@param cityId
     *@param weather  WeatherData对象
     */
    public static synchronized void updateLiving(Context context, int cityId, WeatherData weather) {
        final SQLiteOpenHelper helper = new WeatherDbHelper(context);
        final SQLiteDatabase db = helper.getWritableDatabase();
        if (weather != null) {
            LogUtil.verbose("WeatherDb", "updateWeather cityId is "+cityId+", data cityId is "+weather.cityId);
            // Only hasLiving and the living_ columns change, and the fixed and forecast columns of
            // the matched row stay as they were.
            db.update("weathers", toContentValues(weather, false, true), "cityId=?",
                    new String[] { String.valueOf(cityId) });
        }
        db.close();
    }
}
