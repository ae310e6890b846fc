/*
 * Turns a location fix into a city and province pair, stores it in Locate.getInstance().location,
 * and then wakes any thread waiting on the shared lock. Suffixes taken from string resources are
 * first stripped from the city, district and province names. Locate.findCity is tried with the
 * district, then with the city. If neither matches, the nearest row in city.db by latitude and
 * longitude is used instead. A null fix clears the stored location.
 */
package com.dravinex.zqWeather;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.CityDbHelper;
import com.dravinex.zqUtil.log.LogUtil;

public final class CityLocationListener implements BDLocationListener {
    public static final int[] locationTypes = { 61, 65, 161 };
    private Object lock;

    public CityLocationListener(Object lock) {
        this.lock = lock;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
      if (location != null) {
            Resources res = App.getInstance().getResources();
            // 格式化市的名称.
            String city = null;
            if (location.getCity() != null) {
                // The resource string is used as a regex, and the "$" anchor means it is removed
                // only from the end of the name.
                city = location.getCity().replaceAll(
                        res.getString(R.string.s_city) + "$", "");
            }
            // 格式化市管辖区的名称.
            String region = null;
            if (location.getDistrict() != null) {
                region = location.getDistrict()
                        .replaceAll(res.getString(R.string.s_county) + "$", "")
                        .replaceAll(res.getString(R.string.s_region) + "$", "");
            }
            // 格式化省的名称.
            String province = null;
            if (location.getProvince() != null) {
                province = location.getProvince().replaceAll(
                        res.getString(R.string.s_prov) + "$", "");
            }
            // 设置最终结果对象.
            Locate.LocationEx loc = new Locate.LocationEx("baidu");
            // The district is tried first, and the city name is used only when the district gives
            // no match.
            String[] cnarray = Locate.findCity(region, province);
            if (cnarray == null) {
                cnarray = Locate.findCity(city, province);
            }
            if (cnarray != null) {
                loc.cityName = cnarray[0];
                loc.province = cnarray[1];
                Locate.getInstance().location = loc;
            } else {
                Context context = App.getContext();
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                LogUtil.verbose("DB", "getCityByLat lat:" + lat + ", lon:"
                        + lon);
                CityDbHelper helper = new CityDbHelper(context, "city.db");
                SQLiteDatabase db = helper.getWritableDatabase();
                // Rows must be within 2 degrees of both the latitude and the longitude, and row
                // _id 1 is excluded; rows are ranked by the sum of the two absolute differences.
                // For example, a fix at (30.5, 104.1) and a row at (30.6, 104.0) score 0.2.
                Cursor cursor = db
                        .rawQuery(
                                "select *,(lat1+lon1) as latAndlon from (select _id,cityname,province,abs(lat-?) as lat1 ,abs(lon-?) as lon1 from CITY) as cityInfo where lat1<2 and lon1<2 and _id!=1 order by latAndlon asc",
                                new String[] { String.valueOf(lat),
                                        String.valueOf(lon) });
                String[] city1 = null;
                // The lookup is skipped only when both coordinates are at or below 0.0001, which
                // treats a zero fix as having no position.
                if ((lat > 0.0001 || lon > 0.0001) && cursor != null) {
                    if (cursor.moveToNext()) {
                        city1 = new String[] {
                                cursor.getString(cursor
                                        .getColumnIndex("cityname")),
                                cursor.getString(cursor
                                        .getColumnIndex("province")) };
                        LogUtil.verbose("DB", "getCityByLatLon city:"
                                + city1[0] + ", prov:" + city1[1]);
                    }
                    cursor.close();
                }
                db.close();
                // When neither name matching nor the database finds a city, the previously stored
                // location is left unchanged.
                if (city1 != null) {
                    loc.cityName = city1[0];
                    loc.province = city1[1];
                    Locate.getInstance().location = loc;
                }
            }
        } else {
            Locate.getInstance().location = null;
        }

        // Waiters are notified on every callback, including a null fix, so they always wake after
        // one result.
        if (lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
