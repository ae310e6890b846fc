/*
 * Wraps one city's parsed forecast and derives display values from it: per-day Weather views, four
 * SixWeather slots, current temperature and humidity, warning text and icon, AQI levels and
 * colors, background colors and short phrases. An instance is created from a city id through the
 * city database. The weathers, hasData and related public fields are not set here and must be
 * filled before the getters that read them. Most derived values go through getType, which
 * classifies description text by keyword and can refine it with the provider's icon code. The day
 * or night choice comes from isNight, which compares the city-local time with today's sunrise and
 * sunset minutes.
 */
package com.dravinex.zqWeather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.Almanac;
import com.dravinex.zqUtil.almanac.CityDb;
import com.dravinex.zqUtil.almanac.CityDbHelper;
import com.dravinex.zqUtil.almanac.LegacyDbHelper;
import com.dravinex.zqUtil.log.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class WeatherData {
    /**
     * Day indexes match the numeric suffix of the WeatherXml daily fields: 0 is yesterday and 1 is
     * today, so getWeather(1) reads weather1, temp1 and so on; suffixes run 0 to 6,
     * WEATHER_DAY_NUM slots.
     */
    public static final int YESTERDAY = 0;
    public static final int TODAY = 1;
    public static final int TOMMORROW = 2;
    public static final int DAY_AFTER_TOMMORROW = 3;
    public static final int THREE_DAYS_FROM_NOW = 4;
    public static final int WEATHER_DAY_NUM = 7;

    /**
     * Eight hours; an update older than this counts as stale in getLastUpdateString and
     * getWidgetUpdateString.
     */
    public static final long DATA_EXPIRED_MS = 8 * 3600 * 1000L;
    public static final long ONE_DAY_MS = 86400000L;
    /**
     * Sentinel for a missing or unparsable temperature or humidity; callers must test for it
     * before showing the number.
     */
    public static final int INVALID_TEMPERATURE = 9999;

    /**
     * Type codes returned by getType; each value is also the index into icons, so this order and
     * the order of icons must stay aligned, and weather_format_describe must hold an entry for
     * each code.
     */
    public static final int SUNNY_DAY = 0;
    public static final int SUNNY_NIGHT = 1;
    public static final int CLOUDY_DAY = 2;
    public static final int CLOUDY_NIGHT = 3;
    public static final int RAINY_LIGHT = 4;
    public static final int RAINY_MIDDLE = 5;
    public static final int RAINY_HEAVY = 6;
    public static final int RAINY_SNOW = 7;
    public static final int RAINY_THUNDER = 8;
    public static final int SNOWY_LIGHT = 9;
    public static final int SNOWY_HEAVY = 10;
    public static final int FOG = 11;
    public static final int DUST = 12;
    public static final int OVERCAST = 13;
    public static final int NA = 14;

    /**
     * One drawable per type code, in the same order as the constants above, with NA last at index
     * 14.
     */
    static int[] icons = {R.drawable.icon_sunny, R.drawable.icon_sunny_night, R.drawable.icon_cloudy_day,
            R.drawable.icon_cloudy_night, R.drawable.icon_rainy_light, R.drawable.icon_rainy_middle,
            R.drawable.icon_rainy_heavy, R.drawable.icon_rainy_snow, R.drawable.icon_rainy_thunder,
            R.drawable.icon_snow_light, R.drawable.icon_snow_heavy, R.drawable.icon_fog, R.drawable.icon_sand_storm, R.drawable.icon_overcast, R.drawable.icon_na};
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_UPDATING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_NO_DATA = 4;
    public static final int STATE_LOCAT_FAIL = 5;

    /**
     * 更新时间
     */
    public long updateDate;
    /**
     * Should be true only once weathers holds parsed data, because getTodayIndex,
     * getWeatherBgColor and getMoodWeather call getWeather when it is set.
     */
    public boolean hasData = false;

    public boolean hasLiving = false;
    public LivingXml living;
    public WeatherXml weathers;
    public long warningDateMs;
    public long notShowWarningMs = 0;

    /**
     * Ids above 10000 count as foreign; getWeather and getSixWeathers copy that test into
     * isForeign, which makes getType also consult the icon code.
     */
    public int cityId;
    private static final String TAG = "WD";
    public String city;
    /**
     * Equals city, except for the auto-locate entry, where it stays null; getRelCity and
     * getMoodWeather read it.
     */
    public String relCity;
    public String prov;
    public static boolean hasSensor = false;
    public static int sensorTemp = 0, sensorHumidity = 0;
    public long lastWeatherChangeMs;

    /**
     * Private; instances come from getInstance or getInstanceForCheck, which resolve the names
     * from the city database first.
     */
    private WeatherData(int id, String city, String province) {
        this.cityId = id;
        this.city = city;
        this.prov = province;
        //自动定位的城市不设置关联城市
        String autoNmae = App.getContext().getString(R.string.auto_locate);
        if (!autoNmae.equals(city)) {
            relCity = city;
        }
    }

    /**
     * Leaves every field at its default: cityId 0, city null, weathers null.
     */
    public WeatherData() {
    }

    /**
     * info[0] is the city name and info[1] the province. An unknown id is logged and yields null,
     * so callers must handle a null instance.
     */
    public static WeatherData getInstance(Context context, int cityId) {
        String[] info = CityDb.getCityNameById(context, cityId);
        if (info == null) {
            LogUtil.error(TAG, "Db no this city " + cityId);
            return null;
        }
        WeatherData fc = new WeatherData(cityId, info[0],
                info[1]);
        return fc;
    }

    /**
     * Maps an id from the old city database to the current one. It reads the name and province for
     * cityId from CITYOLD in city_old.db, then finds the CITY row in city.db by name and province,
     * or by name alone when the old province is empty. The instance is built with the new _id and
     * province. Either lookup finding no row returns null; a miss in the new database also sets
     * AppConfig.firstCityFallback.
     */
    public static WeatherData getInstanceForCheck(Context context,
                                                  int cityId) {
        WeatherData fc = null;

        LegacyDbHelper dbhold = new LegacyDbHelper(context, "city_old.db");
        SQLiteDatabase dbold = dbhold.getWritableDatabase();
        SQLiteDatabase db = null;
        String city = null;
        String prov = null;
        String[] info = null;
        Cursor cursor = dbold.query("CITYOLD",
                new String[]{"cityname", "province"}, "_id=?",
                new String[]{String.valueOf(cityId)}, null, null, null);
        if (null != cursor) {
            // Only the first matching row is used.
            if (cursor.moveToNext()) {// 有内容
                info = new String[2];
                info[0] = cursor.getString(cursor.getColumnIndex("cityname"));
                info[1] = cursor.getString(cursor.getColumnIndex("province"));
                LogUtil.verbose("DBOLD", "getCityName " + "city:" + info[0]
                        + ", prov:" + info[1]);
                LogUtil.info("citycheck", "old " + "getCityName " + "city:" + info[0]
                        + ", prov:" + info[1]);
            }

            cursor.close();
        }
        // The old database is closed before the new one is opened; the names are already copied
        // into info.
        dbold.close();
        if (info == null) {
            LogUtil.error(TAG, "Db no this city " + cityId);
            LogUtil.info("citycheck", "Dbold" + " no this city " + cityId);
            return null;
        } else {
            city = info[0];
            prov = info[1];
        }
        CityDbHelper dbh = new CityDbHelper(context, "city.db");
        db = dbh.getWritableDatabase();
        String id = null;
        // Reset so that a miss in the second lookup is not hidden by the first lookup's result.
        info = null;
        cursor = null;
        // An empty old province matches by name alone, which takes the first row when several
        // provinces share that name.
        if (TextUtils.isEmpty(prov)) {
            cursor = db.query("CITY", new String[]{"_id", "province"},
                    "cityname=?", new String[]{city}, null, null,
                    null);
            if (null != cursor) {
                if (cursor.moveToNext()) {// 有内容
                    info = new String[2];
                    info[0] = cursor.getString(cursor.getColumnIndex("_id"));
                    info[1] = cursor.getString(cursor.getColumnIndex("province"));
                    LogUtil.verbose("DB", "getCityName " + "cityid:" + info[0]
                            + ", prov:" + info[1]);
                    LogUtil.info("citycheck", "new " + "getCityName " + "cityid:" + info[0]
                            + ", prov:" + info[1]);
                }
                cursor.close();
            }
        } else {
            cursor = db.query("CITY", new String[]{"_id", "province"},
                    "cityname=? and province=?", new String[]{city, prov},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {// 有内容
                    info = new String[2];
                    info[0] = cursor.getString(cursor.getColumnIndex("_id"));
                    info[1] = cursor.getString(cursor.getColumnIndex("province"));
                    LogUtil.verbose("DB", "getCityName " + "cityid:" + info[0]
                            + ", prov:" + info[1]);
                    LogUtil.info("citycheck", "new " + "getCityName " + "cityid:" + info[0]
                            + ", prov:" + info[1]);
                }
                cursor.close();
            }
        }
        db.close();
        if (info == null) {
            LogUtil.info("citycheck", "Db" + " no this city " + cityId);
            // Records that the stored id could not be mapped to a row in the current database.
            AppConfig.firstCityFallback = true;
            return null;
        } else {
            id = info[0];
            prov = info[1];
        }
        // Integer.parseInt throws NumberFormatException if the _id text is not numeric.
        fc = new WeatherData(Integer.parseInt(id), city, prov);
        return fc;
    }

    /**
     * Inside the eight-hour window the update's local hour and minute fill last_updated_time, e.g.
     * an update at 14:05 passes 14 and 5. Older updates get the fixed updated_at_days text. A time
     * after now always counts as inside the window.
     */
    public static String getLastUpdateString(long updateDate) {
        String last;
        if (updateDate + DATA_EXPIRED_MS >= System.currentTimeMillis()) {
            Date lastUpdateDate = new Date(
                    updateDate);
            last = App
                    .getContext()
                    .getString(
                            R.string.last_updated_time,
                            lastUpdateDate
                                    .getHours(),
                            lastUpdateDate
                                    .getMinutes());
        } else {
            last = App.getContext()
                    .getString(R.string.updated_at_days);
        }
        return last;
    }

    /**
     * Static variant used by getRealType() for the live conditions string. It classifies the text
     * exactly as getType does. When the weather source setting is 1 and both strings are non-null,
     * a recognized icon code then overrides the text result outright, whereas getType uses the
     * code only for sunny-looking text. Unknown codes keep the text result, and null text yields
     * NA.
     */
    public static int getRealType(String weatherStr, boolean isNight,
                                  String weatherIDStr) {
        int result = NA;

        Context context = App.getContext();
        int source = AppConfig.getInstance().getWeatherSource();
        String[] weatherStrArr = context.getResources().getStringArray(
                R.array.weather_data_type);

        if (weatherStr != null) {
            int index = WeatherData.SUNNY_DAY;
            if (isNight) {
                index = WeatherData.SUNNY_NIGHT;
            }
            if (weatherStr.contains(weatherStrArr[1])) {
                if (weatherStr.contains(weatherStrArr[7])) {
                    index = WeatherData.RAINY_SNOW;
                } else if (weatherStr.contains(weatherStrArr[0])) {
                    index = WeatherData.RAINY_THUNDER;
                } else if (weatherStr.contains(weatherStrArr[2])
                        || weatherStr.contains(weatherStrArr[3])) {
                    index = WeatherData.RAINY_HEAVY;
                } else {
                    if (weatherStr.contains(weatherStrArr[4])) {
                        index = WeatherData.RAINY_MIDDLE;
                    } else {
                        index = WeatherData.RAINY_LIGHT;
                    }
                }
            } else if (weatherStr.contains(weatherStrArr[7])
                    || weatherStr.contains(weatherStrArr[8])) {
                if (weatherStr.contains(weatherStrArr[2])
                        || weatherStr.contains(weatherStrArr[3])) {
                    index = WeatherData.SNOWY_HEAVY;
                } else {
                    index = WeatherData.SNOWY_LIGHT;
                }
            } else if (weatherStr.contains(weatherStrArr[5])
                    || weatherStr.contains(weatherStrArr[13])) {
                index = WeatherData.OVERCAST;
            } else if (weatherStr.contains(weatherStrArr[6])) {
                if (isNight) {
                    index = WeatherData.CLOUDY_NIGHT;
                } else {
                    index = WeatherData.CLOUDY_DAY;
                }
            } else if (weatherStr.contains(weatherStrArr[9])) {
                index = WeatherData.FOG;
            } else if (weatherStr.contains(weatherStrArr[10])
                    || weatherStr.contains(weatherStrArr[11])
                    || weatherStr.contains(weatherStrArr[12])) {
                index = WeatherData.DUST;
            }

            result = index;
        }

        // 按accuweather图标编号确定天气类型
        if (source == 1 && weatherStr != null
                && weatherIDStr != null) {
            if (weatherIDStr.equals("01") || weatherIDStr.equals("02")
                    || weatherIDStr.equals("24") || weatherIDStr.equals("30")
                    || weatherIDStr.equals("31")
                    || weatherIDStr.equals("33")
                    || weatherIDStr.equals("34")) {
                if (!isNight) {
                    return WeatherData.SUNNY_DAY;
                } else {
                    return WeatherData.SUNNY_NIGHT;
                }
            } else if (weatherIDStr.equals("03")
                    || weatherIDStr.equals("04")
                    || weatherIDStr.equals("06")
                    || weatherIDStr.equals("32")
                    || weatherIDStr.equals("07")) {

                if (!isNight) {
                    return WeatherData.CLOUDY_DAY;
                } else {
                    return WeatherData.CLOUDY_NIGHT;
                }
            } else if (weatherIDStr.equals("35")
                    || weatherIDStr.equals("36")
                    || weatherIDStr.equals("38")) {
                if (!isNight) {
                    return WeatherData.CLOUDY_DAY;
                } else {
                    return WeatherData.CLOUDY_NIGHT;
                }
            } else if (weatherIDStr.equals("12")) {
                return WeatherData.RAINY_LIGHT;
            } else if (weatherIDStr.equals("13") || weatherIDStr.equals("14")
                    || weatherIDStr.equals("39") || weatherIDStr.equals("40")) {
                return WeatherData.RAINY_MIDDLE;
            } else if (weatherIDStr.equals("18")) {
                return WeatherData.RAINY_HEAVY;
            } else if (weatherIDStr.equals("25") || weatherIDStr.equals("26")
                    || weatherIDStr.equals("29")) {
                return WeatherData.RAINY_SNOW;
            } else if (weatherIDStr.equals("15")
                    || weatherIDStr.equals("16")
                    || weatherIDStr.equals("17")
                    || weatherIDStr.equals("42")
                    || weatherIDStr.equals("41")
            ) {
                return WeatherData.RAINY_THUNDER;
            } else if (weatherIDStr.equals("19")
                    || weatherIDStr.equals("20")
                    || weatherIDStr.equals("21")
                    || weatherIDStr.equals("43")) {
                return WeatherData.SNOWY_LIGHT;
            } else if (weatherIDStr.equals("22")
                    || weatherIDStr.equals("23")
                    || weatherIDStr.equals("44")) {
                return WeatherData.SNOWY_HEAVY;
            } else if (weatherIDStr.equals("11")) {
                return WeatherData.FOG;
            } else if (weatherIDStr.equals("05")
                    || weatherIDStr.equals("37")) {
                return WeatherData.DUST;
            } else if (weatherIDStr.equals("08")) {
                return WeatherData.OVERCAST;
            }
        }

        return result;
    }

    /**
     * getType always returns a code from 0 to 14, so the icons lookup stays in range.
     */
    static int getWeatherIcon(String weather, boolean isnight,
                              String weatherIDStr, boolean isForeign) {
        int type = getType(weather, isnight, weatherIDStr, isForeign);

        return icons[type];
    }

    /**
     * 城市自动定位
     */
    public boolean isAutoLocate() {
        String autoName = App.getContext().getString(R.string.auto_locate);
        if (autoName.equals(this.city)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shifts the device hour by (timeZone - 8) to get the city's local hour. For example, timeZone
     * "9" at 20:30 gives 21:30, which is 1290 minutes, compared against sunrise and sunset in
     * minutes. The hour is wrapped into 0..23.
     */
    public boolean isNight() {

        Calendar cal = Calendar.getInstance();
        int calendarHour = cal.get(Calendar.HOUR_OF_DAY);
        // getTimeZone defaults to 8, which makes the shift zero when the data carries no zone. A
        // fractional zone is truncated by the int cast after the sum, e.g. hour 20 with zone 5.5
        // gives 17.
        int hour = (int) (calendarHour - 8 + getTimeZone());
        // Example: hour 2 with zone 5 gives -1, which wraps to 23.
        hour = (hour % 24 + 24) % 24;

        int time = hour * 60 + cal.get(Calendar.MINUTE);
        if (time >= getSunset() || time < getSunrise()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads weathers without a null check, so weathers must be set first; a non-numeric timeZone
     * throws NumberFormatException.
     */
    public float getTimeZone() {
        float z = 8;
        if (weathers.timeZone != null) {
            z = Float.parseFloat(weathers.timeZone);
        }
        return z;
    }

    /**
     * Parses the part of todaySun before "|" as "H:MM" into minutes since midnight, e.g.
     * "06:12|18:40" gives 372. Any failure, including weathers being null or a missing ":", is
     * logged and keeps the 360-minute default.
     */
    public int getSunrise() {
        int sun = 6 * 60;
        try {
            if (weathers.todaySun != null) {
                sun = weathers.todaySun.split("\\|")[0].split(":")[0] != null ? (Integer.parseInt(weathers.todaySun.split("\\|")[0].split(":")[0]) * 60) + Integer.valueOf(weathers.todaySun.split("\\|")[0].split(":")[1]) : 6 * 60;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "getSunrise", e);
        }
        return sun;
    }

    /**
     * Same parse on the part after "|": "06:12|18:40" gives 1120. On any failure the 1020-minute
     * default is kept.
     */
    public int getSunset() {
        int sun = 17 * 60;
        try {
            if (weathers.todaySun != null) {
                sun = weathers.todaySun.split("\\|")[1].split(":")[0] != null ? (Integer.parseInt(weathers.todaySun.split("\\|")[1].split(":")[0]) * 60) + Integer.valueOf(weathers.todaySun.split("\\|")[1].split(":")[1]) : 17 * 60;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "getSunset", e);
        }
        return sun;
    }

    /**
     * Returns INVALID_TEMPERATURE when weathers or tempNow is null, or when tempNow is not a whole
     * number such as "23.5".
     */
    public int getCurTemp() {
        int result = INVALID_TEMPERATURE;
        if (weathers != null && weathers.tempNow != null) {
            try {
                result = Integer.valueOf(weathers.tempNow);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public int getCurHumidity() {
        // Strips "%" from shidu, so "65%" gives 65. Unlike getCurTemp there is no try, so
        // non-numeric text throws NumberFormatException.
        return weathers != null && weathers.shidu != null ? Integer.valueOf(weathers.shidu.replace("%", "")) : INVALID_TEMPERATURE;
    }

    /**
     * Returns the number text only when feelTemp contains the Celsius unit string and what remains
     * parses as a float. A value without the unit, or with other text left over, gives null.
     */
    public String getFeelTemp() {
        String unit = App.getContext().getString(R.string.temp_unit_c);
        String feel = null;
        if (weathers != null && weathers.feelTemp != null && weathers.feelTemp.contains(unit)) {
            feel = weathers.feelTemp.replaceAll(unit, "");
            try {
                Float.valueOf(feel);
            } catch (Exception e) {
                feel = null;
            }
        }
        return feel;
    }

    private boolean isSixHourHaveRain() {
        return false;
    }

    /**
     * Joins relCity, today's raw description, today's type code and the current temperature with
     * "|", e.g. type 2 and temperature 23 end in "|2|23". Returns null without data or when
     * today's Weather cannot be built.
     */
    public String getMoodWeather() {
        String mood = null;
        if (this.hasData) {
            Weather weather = getWeather(1);
            if (weather != null) {
                mood = String.format("%1$s|%2$s|%3$d|%4$d", relCity, weather.describe, weather.getType(),
                        getCurTemp());
            }
        }
        return mood;
    }

    /**
     * yujing must split on warning_spit into exactly two parts, and the second part must split on
     * warning_spit_publish into exactly two. The text after the publish separator is returned, and
     * any other shape gives null. split treats both separators as regular expressions.
     */
    public String getWarningText() {
        if (weathers != null && weathers.yujing != null) {
            String sourceArray[] = weathers.yujing.split(App.getContext().getString(R.string.warning_spit));
            if (sourceArray.length == 2) {
                String[] text = sourceArray[1].split(App.getContext().getString(R.string.warning_spit_publish));
                if (text.length == 2) {
                    return text[1];
                }
            }
        }
        return null;
    }

    /**
     * Returns 1 plus the index of the first warning_type entry found in the warning text, so array
     * order decides when several match. No warning or no match gives 0.
     */
    public int getWarningType() {
        int type = 0;
        String warningText = getWarningText();
        String[] warningTypeCh = App.getContext().getResources().getStringArray(R.array.warning_type);
        if (warningText != null) {
            for (int i = 0; i < warningTypeCh.length; i++) {
                if (warningText.contains(warningTypeCh[i])) {
                    type = i + 1;
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Builds a drawable name from "dw", the type and the level, then resolves it by name, e.g.
     * type 3 and level 2 give "dw32". No level match uses dw01. getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getWarningIcon() {
        int level = 0;
        String warningText = getWarningText();
        int type = 0;
        if (warningText != null) {
            type = getWarningType();
            String[] warningLevel = App.getContext().getResources().getStringArray(R.array.warning_level);
            for (int i = 0; i < warningLevel.length; i++) {
                if (warningText.contains(warningLevel[i])) {
                    level = i + 1;
                    break;
                }
            }
        }
        if (level == 0) {
            return R.drawable.dw01;
        } else {
            String name = "dw" + type + level;
            return App.getContext().getResources().getIdentifier(name, "drawable", App.getContext().getPackageName());
        }
    }

    /**
     * The three weather_date_unit markers in the part before warning_spit become "-". The four
     * resulting pieces are concatenated into one number with no padding, e.g. pieces "12", "3",
     * "4", "5" give 12345. Any other piece count gives 0, and a non-numeric piece throws.
     */
    public long getWarningDate() {
        if (weathers != null && weathers.yujing != null) {
            String sourceArray[] = weathers.yujing.split(App.getContext().getString(R.string.warning_spit));
            if (sourceArray.length == 2) {

                String target[] = App.getContext().getResources().getStringArray(R.array.weather_date_unit);
                String date = sourceArray[0].replace(target[0], "-").replace(target[1], "-").replace(target[2], "-");
                String[] dateArray = date.split("-");
                if (dateArray.length == 4) {
                    return Long.valueOf(dateArray[0] + dateArray[1] + dateArray[2] + dateArray[3]);
                }
            }
        }
        return 0;
    }

    /**
     * The part after warning_spit when the split gives exactly two parts, otherwise the whole
     * yujing; null when there is no warning.
     */
    public String getWarningContext() {
        String text = null;
        if (weathers != null && weathers.yujing != null) {
            String sourceArray[] = weathers.yujing.split(App.getContext().getString(R.string.warning_spit));
            if (sourceArray.length == 2) {
                text = sourceArray[1];
            } else {
                text = weathers.yujing;
            }
        }
        return text;
    }

    /**
     * For names listed in same_city, returns same_city_show filled with the city and province;
     * otherwise relCity unchanged, which is null for the auto-located entry.
     */
    public String getRelCity() {
        String[] arr = App.getContext().getResources()
                .getStringArray(R.array.same_city);
        if (relCity != null && prov != null) {
            for (String ele : arr) {
                if (relCity.equals(ele)) {
                    return App.getContext().getString(R.string.same_city_show,
                            relCity, prov);
                }
            }
        }
        return relCity;
    }

    /**
     * Fills four slots by reflection from the fields suffixed 1 to 4. Returns null when weathers
     * or timespan1 is null. A failed lookup is printed and stops filling that slot, so its later
     * fields stay null while the other slots continue.
     */
    public SixWeather[] getSixWeathers() {
        SixWeather[] sixWeather = null;
        if (weathers != null && weathers.timespan1 != null) {
            sixWeather = new SixWeather[4];
            for (int i = 1; i < 5; i++) {
                sixWeather[i - 1] = new SixWeather(this);
                try {
                    sixWeather[i - 1].isForeign = cityId > 10000;
                    // Field names are built as strings, so renaming a WeatherXml field breaks this
                    // lookup at run time rather than at compile time.
                    sixWeather[i - 1].timeSpan = (String) WeatherXml.class.getField("timespan" + i).get(weathers);
                    sixWeather[i - 1].weather = (String) WeatherXml.class.getField("sixweather" + i).get(weathers);
                    sixWeather[i - 1].highTemp = (String) WeatherXml.class.getField("highTemp" + i).get(weathers);
                    sixWeather[i - 1].lowTemp = (String) WeatherXml.class.getField("lowTemp" + i).get(weathers);
                    sixWeather[i - 1].windDirection = (String) WeatherXml.class.getField("windDirection" + i).get(weathers);
                    sixWeather[i - 1].windSpeed = (String) WeatherXml.class.getField("windSpeed" + i).get(weathers);
                    sixWeather[i - 1].rainFall = (String) WeatherXml.class.getField("rainfall" + i).get(weathers);
                    sixWeather[i - 1].sixweatherico = (String) WeatherXml.class.getField("sixweatherico" + i).get(weathers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sixWeather;
    }

    /**
     * Whole days since yesterday's forecast date, clamped to TODAY..6, e.g. 2.5 days gives 2 and
     * 0.4 gives TODAY. getWeather(0) must succeed when hasData is true.
     */
    public int getTodayIndex() {
        int todayIndex = TODAY;
        if (hasData) {
            int temp = (int) ((System.currentTimeMillis() - getWeather(0).date.getTimeInMillis()) / (24 * 3600 * 1000));
            todayIndex = temp > 6 ? 6 : (temp <= 0) ? TODAY : temp;

        }
        return todayIndex;
    }

    /**
     * Copies the day's fields by reflection, so index must be 0 to 6. The night icon code is the
     * index-th "|" piece of weathers.wind. Any exception, such as a missing field, a short wind
     * list or a malformed tdtime, returns null. A null windlevel gives a wind speed of 0.
     */
    public Weather getWeather(int index) {
        if (weathers != null) {
            Weather weather = new Weather(this);
            try {
                weather.isForeign = cityId > 10000;
                weather.temp = (String) WeatherXml.class.getField("temp" + index).get(weathers);
                weather.describe = (String) WeatherXml.class.getField("weather" + index).get(weathers);
                weather.describeN = (String) WeatherXml.class.getField("nweather" + index).get(weathers);
                weather.wind = (String) WeatherXml.class.getField("wind" + index).get(weathers);
                weather.weathericon = (String) WeatherXml.class.getField("weathericon" + index).get(weathers);
                if (weathers.wind != null) {
                    weather.weathericonN = weathers.wind.split("\\|")[index];
                }
                String wl = (String) WeatherXml.class.getField("windlevel" + index).get(weathers);
                if (wl == null) {
                    weather.windSpeed = 0;
                } else {
                    weather.windSpeed = Integer.valueOf(wl);
                }
                String[] s = weathers.tdtime.split("-");

                // tdtime is taken as today's date in "Y-M-D" form; the -1900 and -1 offsets follow
                // the deprecated Date constructor's year and month conventions, giving local
                // midnight.
                long date = new Date(Integer.valueOf(s[0]) - 1900, Integer.valueOf(s[1]) - 1, Integer.valueOf(s[2])).getTime();
                weather.date = Calendar.getInstance();
                weather.date.clear();
                // The day offset is int arithmetic: 86,400,000 times (index - 1) is at most
                // 432,000,000 for index 6, so it stays below the int limit. Index 0 goes back one
                // day.
                weather.date.setTime(new Date(date + 24 * 3600 * 1000 * (index - 1)));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return weather;
        } else {
            return null;
        }
    }

    /**
     * For today, live weatherNow text wins over the forecast; otherwise the day or night forecast
     * text. getWeather(index) must not be null here.
     */
    private String getShortWeather(int index, boolean isNight) {
        if (weathers != null) {
            if (index == TODAY && weathers.weatherNow != null) {
                return weathers.weatherNow;
            }
            return isNight ? getWeather(index).getNightWeather() : getWeather(index).getDayWeather();
        }
        return null;
    }

    /**
     * Takes the type of the given day under the current day or night flag, using live text for
     * today and that half's icon code. SUNNY_DAY, NA and the no-data case keep the initial color.
     */
    public int getWeatherBgColor(int index) {
        int color = -9579540;
        if (hasData) {
            boolean isNight = isNight();
            Weather weather = getWeather(index);
            switch (getType(getShortWeather(index, isNight), isNight, weather.getWeatherAccuType(isNight),
                    weather.isForeign)) {
                case SUNNY_NIGHT:
                    color = -14538698;
                    break;
                case CLOUDY_DAY:
                    color = -8402764;
                    break;
                case CLOUDY_NIGHT:
                    color = -14736853;
                    break;
                case RAINY_LIGHT:
                case RAINY_MIDDLE:
                case RAINY_HEAVY:
                case RAINY_THUNDER:
                    color = -9140079;
                    break;
                case RAINY_SNOW:
                case SNOWY_LIGHT:
                case SNOWY_HEAVY:
                    color = -3952710;
                    break;
                case FOG:
                    color = -5586741;
                    break;
                case DUST:
                    color = -3225450;
                    break;
                case OVERCAST:
                    color = -7817549;
                    break;
                default:
                    break;
            }
        }
        return color;
    }

    /**
     * Classifies description text into a type code. Text is matched first. For foreign cities, or
     * when the weather source setting is 1, text that lacks the weather_sunny string but still
     * came out sunny, because no keyword matched, is then classified by its two-digit icon code.
     * An unknown or null code keeps the text result, and null text gives NA.
     */
    public static int getType(String weatherStr, boolean isNight,
                              String weatherIDStr, boolean isForeign) {
        int result = NA;
        boolean isAcc = (isForeign || AppConfig.getInstance()
                .getWeatherSource() == 1);
        Log.i("typecheck", "temp=" + (isAcc ? 1 : 0));
        Context context = App.getContext();
        String[] weatherStrArr = context.getResources().getStringArray(
                R.array.weather_data_type);
        if (weatherStr != null) {
            int index = WeatherData.SUNNY_DAY;
            if (isNight) {
                index = WeatherData.SUNNY_NIGHT;
            }
            // The first matching branch wins and the order is fixed. Text containing
            // weatherStrArr[1] is always a rain type, refined by [7], then [0], then [2] or [3],
            // then [4]. Only after that are [7]/[8], [5]/[13], [6], [9] and [10]-[12] tried, and
            // text matching none stays sunny for the day or night.
            if (weatherStr.contains(weatherStrArr[1])) {
                if (weatherStr.contains(weatherStrArr[7])) {
                    index = WeatherData.RAINY_SNOW;
                } else if (weatherStr.contains(weatherStrArr[0])) {
                    index = WeatherData.RAINY_THUNDER;
                } else if (weatherStr.contains(weatherStrArr[2])
                        || weatherStr.contains(weatherStrArr[3])) {
                    index = WeatherData.RAINY_HEAVY;
                } else {
                    if (weatherStr.contains(weatherStrArr[4])) {
                        index = WeatherData.RAINY_MIDDLE;
                    } else {
                        index = WeatherData.RAINY_LIGHT;
                    }
                }
            } else if (weatherStr.contains(weatherStrArr[7])
                    || weatherStr.contains(weatherStrArr[8])) {
                if (weatherStr.contains(weatherStrArr[2])
                        || weatherStr.contains(weatherStrArr[3])) {
                    index = WeatherData.SNOWY_HEAVY;
                } else {
                    index = WeatherData.SNOWY_LIGHT;
                }
            } else if (weatherStr.contains(weatherStrArr[5])
                    || weatherStr.contains(weatherStrArr[13])) {
                index = WeatherData.OVERCAST;
            } else if (weatherStr.contains(weatherStrArr[6])) {
                if (isNight) {
                    index = WeatherData.CLOUDY_NIGHT;
                } else {
                    index = WeatherData.CLOUDY_DAY;
                }
            } else if (weatherStr.contains(weatherStrArr[9])) {
                index = WeatherData.FOG;
            } else if (weatherStr.contains(weatherStrArr[10])
                    || weatherStr.contains(weatherStrArr[11])
                    || weatherStr.contains(weatherStrArr[12])) {
                index = WeatherData.DUST;
            }
            result = index;
        }

        // 文字无法识别为晴以外的天气时，按accuweather图标编号修正
        if (isAcc && weatherStr != null
                && !weatherStr.contains(context.getString(R.string.weather_sunny))
                && (result == SUNNY_DAY || result == SUNNY_NIGHT)
                && weatherIDStr != null) {
            if (weatherIDStr.equals("01") || weatherIDStr.equals("02")
                    || weatherIDStr.equals("24") || weatherIDStr.equals("30")
                    || weatherIDStr.equals("31")
                    || weatherIDStr.equals("33")
                    || weatherIDStr.equals("34")) {
                if (!isNight) {
                    return WeatherData.SUNNY_DAY;
                } else {
                    return WeatherData.SUNNY_NIGHT;
                }
            } else if (weatherIDStr.equals("03")
                    || weatherIDStr.equals("04")
                    || weatherIDStr.equals("06")
                    || weatherIDStr.equals("32")
                    || weatherIDStr.equals("07")) {

                if (!isNight) {
                    return WeatherData.CLOUDY_DAY;
                } else {
                    return WeatherData.CLOUDY_NIGHT;
                }
            } else if (weatherIDStr.equals("35")
                    || weatherIDStr.equals("36")
                    || weatherIDStr.equals("38")) {
                if (!isNight) {
                    return WeatherData.CLOUDY_DAY;
                } else {
                    return WeatherData.CLOUDY_NIGHT;
                }
            } else if (weatherIDStr.equals("12")) {
                return WeatherData.RAINY_LIGHT;
            } else if (weatherIDStr.equals("13") || weatherIDStr.equals("14")
                    || weatherIDStr.equals("39") || weatherIDStr.equals("40")) {
                return WeatherData.RAINY_MIDDLE;
            } else if (weatherIDStr.equals("18")) {
                return WeatherData.RAINY_HEAVY;
            } else if (weatherIDStr.equals("25") || weatherIDStr.equals("26")
                    || weatherIDStr.equals("29")) {
                return WeatherData.RAINY_SNOW;
            } else if (weatherIDStr.equals("15")
                    || weatherIDStr.equals("16")
                    || weatherIDStr.equals("17")
                    || weatherIDStr.equals("42")
                    || weatherIDStr.equals("41")
            ) {
                return WeatherData.RAINY_THUNDER;
            } else if (weatherIDStr.equals("19")
                    || weatherIDStr.equals("20")
                    || weatherIDStr.equals("21")
                    || weatherIDStr.equals("43")) {
                return WeatherData.SNOWY_LIGHT;
            } else if (weatherIDStr.equals("22")
                    || weatherIDStr.equals("23")
                    || weatherIDStr.equals("44")) {
                return WeatherData.SNOWY_HEAVY;
            } else if (weatherIDStr.equals("11")) {
                return WeatherData.FOG;
            } else if (weatherIDStr.equals("05")
                    || weatherIDStr.equals("37")) {
                return WeatherData.DUST;
            } else if (weatherIDStr.equals("08")) {
                return WeatherData.OVERCAST;
            }
        }

        return result;
    }

    /**
     * Returns short phrases for today. Today's type adds one phrase, except SUNNY_DAY and NA,
     * which add none. An AQI level of 2 or more adds a pollution phrase. A clear day with a lower
     * level adds season and rain-to-sun phrases. A wind level above 5 adds a wind phrase. Picks
     * are random, seeded from the clock.
     */
    public ArrayList getLiteWeather() {
        //晴天
        String[] sunnyDay = {"碧空如洗", "晴空万里", "阳光明媚", "风和日丽", "天气晴好"};
        //晴夜
        String[] sunnyNight = {"皓月千里", "晓风残月"};
        //多云
        String[] cloudyDay = {"层云叠嶂", "浮云蔽日"};
        //多云晚
        String[] cloudyNight = {"烘云托月"};
        //小雨
        String[] lightRain = {"烟雨蒙蒙", "和风细雨"};
        //中雨
        String[] middleRain = {"淅淅沥沥", "沛雨甘霖"};
        //大雨
        String[] heavyRain = {"倾盆大雨", "大雨如注", "满城风雨"};
        //雨夹雪
        String[] rainSnow = {"雨雪交加"};
        //雷雨
        String[] rainThunder = {"雷雨阵阵", "电闪雷鸣"};
        //小雪
        String[] lightSnow = {"雪花点点", "雪花飘飘"};
        //大雪
        String[] heavySnow = {"大雪纷飞", "雪窖冰天", "白雪皑皑"};
        //雾
        String[] fog = {"薄暮冥冥", "云雾迷蒙"};
        String[] dust = {"雾霾笼罩", "尘土飞扬", "空气污浊"};
        String[] overcastDay = {"风起云涌", "密云不雨"};
        String[] overcastNight = {"月黑风高"};

        ArrayList<String> list = new ArrayList<String>();
        // getWeather(1) must not be null; its type is the live type whenever weatherNow is set.
        int today_type = getWeather(1).getType();
        Random r = new Random(System.currentTimeMillis());
        switch (today_type) {
            case SUNNY_DAY:
                break;
            case SUNNY_NIGHT:
                // Each nextInt bound equals its array's length, so picks stay in range; adding a
                // phrase means raising the bound as well.
                list.add(sunnyNight[r.nextInt(2)]);
                break;
            case CLOUDY_DAY:
                list.add(cloudyDay[r.nextInt(2)]);
                break;
            case CLOUDY_NIGHT:
                list.add(cloudyNight[r.nextInt(1)]);
                break;
            case RAINY_LIGHT:
                list.add(lightRain[r.nextInt(2)]);
                break;
            case RAINY_MIDDLE:
                list.add(middleRain[r.nextInt(2)]);
                break;
            case RAINY_HEAVY:
                list.add(heavyRain[r.nextInt(3)]);
                break;
            case RAINY_SNOW:
                list.add(rainSnow[r.nextInt(1)]);
                break;
            case RAINY_THUNDER:
                list.add(rainThunder[r.nextInt(2)]);
                break;
            case SNOWY_LIGHT:
                list.add(lightSnow[r.nextInt(2)]);
                break;
            case SNOWY_HEAVY:
                list.add(heavySnow[r.nextInt(3)]);
                break;
            case FOG:
                list.add(fog[r.nextInt(2)]);
                break;
            case DUST:
                list.add(dust[r.nextInt(3)]);
                break;
            case OVERCAST:
                if (isNight()) {
                    list.add(overcastNight[r.nextInt(1)]);
                } else {
                    list.add(overcastDay[r.nextInt(2)]);
                }
                break;
        }

        String[] pollution = {"轻微污染", "中度污染", "重度污染", "污染爆表"};
        int level = getAQIDataLevel();
        // Levels 2 to 5 map to pollution[0] to pollution[3], e.g. level 4 gives pollution[2];
        // level -1 (no AQI) adds nothing.
        if (level >= 2) {
            list.add(pollution[level - 2]);
        }

        if (today_type == SUNNY_DAY && (level < 2)) {
            //春季
            String[] spring = {"春暖花开", "鸟语花香", "春意盎然", "春光明媚"};
            //夏季
            String[] summer = {"绿树成荫", "骄阳似火", "烈日炎炎", "挥汗如雨", "艳阳高照"};
            //秋季
            String[] autumn = {"秋高气爽", "秋风萧瑟", "一叶知秋"};
            //冬季
            String[] winter = {"天寒地冻", "滴水成冰", "冷若冰霜", "冰冻三尺", "银装素裹"};

            boolean hasPrompt = false;
            int todayTemp = getCurTemp();
            Calendar time = Calendar.getInstance();
            // Month and day are packed as MMDD, e.g. month 3 and day 21 give 321, and compared
            // with Almanac.getTermCode values in the same form.
            int currentTime = (time.get(Calendar.MONTH) + 1) * 100 + time.get(Calendar.DAY_OF_MONTH);
            if (currentTime >= Almanac.getTermCode(2) && currentTime < Almanac.getTermCode(8)) {
                if (todayTemp > 5 && todayTemp < 20) {
                    hasPrompt = true;
                    list.add(spring[r.nextInt(4)]);
                }
            }
            if (currentTime >= Almanac.getTermCode(11) && currentTime < Almanac.getTermCode(16)) {
                if (todayTemp > 30) {
                    hasPrompt = true;
                    list.add(summer[r.nextInt(5)]);
                }
            }
            if (currentTime >= Almanac.getTermCode(17) && currentTime < Almanac.getTermCode(20)) {
                if (todayTemp > 5 && todayTemp < 25) {
                    hasPrompt = true;
                    list.add(autumn[r.nextInt(3)]);
                }
            }
            // This window wraps the year end, so it joins the bounds with || where the others use
            // &&.
            if (currentTime >= Almanac.getTermCode(20) || currentTime < Almanac.getTermCode(2)) {
                if (todayTemp < 0) {
                    hasPrompt = true;
                    list.add(winter[r.nextInt(5)]);
                }
            }
            // Falls back to a general clear-day phrase when no date window with its temperature
            // range matched.
            if (!hasPrompt) {
                list.add(sunnyDay[r.nextInt(5)]);
            }

            int yesterday_type = getWeather(0).getType();
            boolean yesterdayRaining = false;
            // RAINY_SNOW counts as rain here, but the snow-only types do not.
            if (yesterday_type == WeatherData.RAINY_LIGHT || yesterday_type == WeatherData.RAINY_MIDDLE || yesterday_type == WeatherData.RAINY_HEAVY || yesterday_type == WeatherData.RAINY_THUNDER || yesterday_type == WeatherData.RAINY_SNOW) {
                yesterdayRaining = true;
            }

            boolean todaySunny = false;
            if (today_type == WeatherData.SUNNY_DAY || today_type == WeatherData.SUNNY_NIGHT) {
                todaySunny = true;
            }

            if (yesterdayRaining && todaySunny) {
                list.add("雨过天晴");
            }
        }

        // windSpeed is today's parsed windlevel. An INVALID_TEMPERATURE of 9999 from getCurTemp
        // counts as not below 10.
        if (getWeather(1).windSpeed > 5) {
            int last_today_temp = getCurTemp();
            if (last_today_temp < 10) {
                list.add("雨过天晴");
            } else {
                if (today_type == WeatherData.RAINY_LIGHT || today_type == WeatherData.RAINY_MIDDLE) {
                    list.add("风雨交加");
                } else if (today_type == WeatherData.RAINY_HEAVY || today_type == WeatherData.RAINY_THUNDER) {
                    list.add("狂风暴雨");
                } else if (today_type == WeatherData.CLOUDY_DAY || today_type == WeatherData.OVERCAST) {
                    list.add("疾风劲草");
                }
            }
        }

        // Only non-rain types can add the later-rain phrase, and isSixHourHaveRain decides whether
        // it is added.
        if (today_type != RAINY_LIGHT && today_type != WeatherData.RAINY_MIDDLE && today_type != WeatherData.RAINY_HEAVY && today_type != WeatherData.RAINY_THUNDER && today_type != WeatherData.RAINY_SNOW) {
            if (isSixHourHaveRain()) {
                list.add("稍后有雨");
            }
        }
        return list;
    }

    /**
     * Maps the four-step level to a color; level -1 (no AQI) keeps -1.
     */
    public int getAQIDataShortLevelColor() {
        int color = -1;
        int level = getAQIDataShortLevel();
        if (level == 0) {
            color = App.getInstance().getResources()
                    .getColor(R.color.aqi_level_good);
        } else if (level == 1) {
            color = App.getInstance().getResources()
                    .getColor(R.color.aqi_level_light);
        } else if (level == 2) {
            color = App.getInstance().getResources()
                    .getColor(R.color.aqi_level_midddle);
        } else if (level == 3) {
            color = App.getInstance().getResources()
                    .getColor(R.color.aqi_level_danger);
        }

        return color;
    }

    /**
     * Maps the six-step level to a color; level -1 keeps -1.
     */
    public int getAQIDataLevelColor() {
        int color = -1;
        int level = getAQIDataLevel();
        if (level == 0) {
            color = App.getInstance().getResources()
                    .getColor(R.color.pollution_level_best);
        } else if (level == 1) {
            color = App.getInstance().getResources()
                    .getColor(R.color.pollution_level_good);
        } else if (level == 2) {
            color = App.getInstance().getResources()
                    .getColor(R.color.pollution_level_light);
        } else if (level == 3) {
            color = App.getInstance().getResources()
                    .getColor(R.color.pollution_level_midddle);
        } else if (level == 4) {
            color = App.getInstance().getResources()
                    .getColor(R.color.pollution_level_heavy);
        } else if (level == 5) {
            color = App.getInstance().getResources()
                    .getColor(R.color.pollution_level_danger);
        }

        return color;
    }

    /**
     * Counts the thresholds passed: 1 to 50 gives 0, 51 to 100 gives 1, 101 to 200 gives 2, and
     * above 200 gives 3, e.g. 150 gives 2. Zero, negative or missing data gives -1.
     */
    public int getAQIDataShortLevel() {
        int level = -1;
        int data = getAQIDataValue();
        if (data > 0) {
            level = 0;
            if (data > 50)
                level++;
            if (data > 100)
                level++;
            if (data > 200)
                level++;
        }

        if (level < 0) {
            level = -1;
        } else if (level > 3) {
            level = 3;
        }

        return level;
    }

    /**
     * Cut points at 50, 100, 150, 200 and 300 give levels 0 to 5, e.g. 180 passes 50, 100 and 150
     * for level 3. Zero or missing data gives -1.
     */
    public int getAQIDataLevel() {
        int level = -1;
        int data = getAQIDataValue();
        if (data > 0) {
            level = 0;
            if (data > 50)
                level++;
            if (data > 100)
                level++;
            if (data > 150)
                level++;
            if (data > 200)
                level++;
            if (data > 300)
                level++;
        }

        if (level < 0) {
            level = -1;
        } else if (level > 5) {
            level = 5;
        }

        return level;
    }

    /**
     * Returns -1 when there is no AQIData or it is not a whole number; the parse failure is
     * logged.
     */
    public int getAQIDataValue() {
        int data = -1;
        if (weathers != null && weathers.AQIData != null) {
            try {
                data = Integer.valueOf(weathers.AQIData);
            } catch (Exception e) {
                LogUtil.info(TAG, "getAQIDataValue", e);
            }
        }

        return data;
    }

    /**
     * For any positive value getAQIDataLevel is 0 to 5, so AQIData_level needs six entries.
     */
    public String getAQIDataTitle() {
        int level = getAQIDataValue();

        if (level > 0) {
            String[] array = App.getContext().getResources()
                    .getStringArray(R.array.AQIData_level);
            return array[getAQIDataLevel()];
        }

        return null;
    }

    /**
     * Same guard and indexing as getAQIDataTitle, using AQIData_describe.
     */
    public String getAQIDataContext() {
        int level = getAQIDataValue();
        if (level > 0) {
            String[] array = App.getContext().getResources()
                    .getStringArray(R.array.AQIData_describe);
            return array[getAQIDataLevel()];
        }

        return null;
    }

    /**
     * Type for the current moment: the live weatherNow text with its icon code through the static
     * overload, else today's forecast text for the current half of the day. weathers must be set.
     */
    public int getRealType() {
        if (weathers.weatherNow != null) {
            return getRealType(weathers.weatherNow, isNight(), weathers.weatherIcon);
        } else {
            return getType(getWeather(1).getShortDescription(), isNight(), getWeather(1).getWeatherAccuType(isNight()), getWeather(1).isForeign);
        }
    }

    /**
     * Same eight-hour rule as getLastUpdateString, but formats the update as "kk:mm" or returns
     * the expired text.
     */
    public static String getWidgetUpdateString(long updateDate) {
        String last;
        if (updateDate + DATA_EXPIRED_MS >= System.currentTimeMillis()) {
            Date lastUpdateDate = new Date(updateDate);
            last = DateFormat.format("kk:mm", lastUpdateDate).toString();
        } else {
            last = App.getContext().getString(R.string.expired);
        }
        return last;
    }

    /**
     * One forecast day built by getWeather. The owner supplies the current day or night flag and
     * the live conditions, so type and icon follow the clock whatever day this is.
     */
    public static class Weather {
    	final WeatherData weatherData;
    	/** 天气预报日期 */
    	public Calendar date;

    	/** 白天天气 */
    	public String describe;

    	/** 夜间天气 */
    	public String describeN;

    	/**高低气温，以~分隔 */
    	public String temp;

    	/** 风 */
    	public String wind;

    	/** 风力等级 */
    	public int windSpeed;

    	/**白天accuweather编号：*/
    	public String weathericon;

    	/**晚上accuweather编号：*/
    	public String weathericonN;
	
    	public boolean isForeign;

    	public Weather(WeatherData weather) {
    		this.weatherData = weather;
    	}

    	/**
    	 * Type of the daytime text with the day icon code, independent of the clock.
    	 */
    	public int getDayType() {
    		return WeatherData.getType(getDayWeather(), false,
    				getWeatherAccuType(false), isForeign);
    	}

    	/**
    	 * The night or day icon code as requested, or null when that one is missing.
    	 */
    	public String getWeatherAccuType(boolean isNight) {
    		if (isNight) {
    			if (weathericonN != null) {
    				return weathericonN;
    			} else {
    				return null;
    			}
    		} else if (weathericon != null) {
    			return weathericon;
    		} else {
    			return null;
    		}
    	}

    	/**
    	 * The text before the first s_turn separator, which split treats as a regular expression;
    	 * without the separator the whole text is returned.
    	 */
    	public String getDayWeather() {
    		if (describe != null) {
    			String[] str = describe.split(App.getContext().getString(
    					R.string.s_turn));
    			return str[0];
    		}
    		return null;
    	}

    	public String getDescription() {
    		if (describe != null) {
    			return describe;
    		}
    		return null;
    	}

    	/**
    	 * With weather source setting 1 or a foreign city the night view reuses describe;
    	 * otherwise it uses describeN.
    	 */
    	public String getNightWeather() {
    		boolean isAcc = (AppConfig.getInstance().getWeatherSource() == 1 || isForeign);
    		if (isAcc) {
    			if (describe != null) {
    				return describe;
    			} else {
    				return null;
    			}
    		} else if (describeN != null) {
    			return describeN;
    		} else {
    			return null;
    		}
    	}

    	/**
    	 * Chooses night or day text by the owner's current clock, not by this day's date.
    	 */
    	public String getShortDescription() {
    		if (weatherData.isNight()) {
    			return getNightWeather();
    		} else {
    			return getDayWeather();
    		}
    	}

    	/**
    	 * Strips the unit and spaces, splits on "~" and returns the lower value, e.g. "25~18"
    	 * gives 18. Anything other than two parts gives INVALID_TEMPERATURE, and a non-integer
    	 * part throws.
    	 */
    	public int getMinTemperature() {
    		if (temp != null) {
    			String target = App.getContext().getString(R.string.temp_unit_c);
    			String[] temp = this.temp.replaceAll(target, "").replaceAll(" ", "").split("~");
    			if (temp.length == 2) {
    				int temp1 = Integer.valueOf(temp[0]), temp2 = Integer
    						.valueOf(temp[1]);
    				return temp1 < temp2 ? temp1 : temp2;
    			}
    		}
    		return WeatherData.INVALID_TEMPERATURE;
    	}

    	/**
    	 * Same parsing as getMinTemperature, returning the higher value, e.g. "25~18" gives 25.
    	 */
    	public int getMaxTemperature() {
    		if (temp != null) {
    			String target = App.getContext().getString(R.string.temp_unit_c);
    			String[] temp = this.temp.replaceAll(target, "").replaceAll(" ", "").split("~");
    			if (temp.length == 2) {
    				int temp1 = Integer.valueOf(temp[0]), temp2 = Integer
    						.valueOf(temp[1]);
    				return temp1 > temp2 ? temp1 : temp2;
    			}
    		}
    		return WeatherData.INVALID_TEMPERATURE;
    	}

    	/**
    	 * weather_format_describe is indexed by type code, so it needs an entry for each of the 15
    	 * codes.
    	 */
    	public String getNightFormatDescribe() {
    		String weather[] = App.getContext().getResources()
    				.getStringArray(R.array.weather_format_describe);
    		int type = getNightType();
    		return weather[type];
    	}

    	public int getNightType() {
    		return WeatherData.getType(getNightWeather(), true,
    				getWeatherAccuType(true), isForeign);
    	}

    	public String getDayFormatDescribe() {
    		String weather[] = App.getContext().getResources()
    				.getStringArray(R.array.weather_format_describe);
    		int type = getDayType();
    		return weather[type];
    	}

    	/**
    	 * Levels above 12 share entry 12, so wind_tpye needs 13 entries (0 to 12).
    	 */
    	public String getWindDescription() {
    		String windTpye[] = App.getContext().getResources()
    				.getStringArray(R.array.wind_tpye);

    		return windTpye[windSpeed > 12 ? 12 : windSpeed];
    	}

    	public int getDayIcon() {
    		return WeatherData.icons[getDayType()];
    	}

    	public int getNightIcon() {
    		return WeatherData.icons[getNightType()];
    	}

    	/**
    	 * The owner's clock picks both the text and the icon code.
    	 */
    	public int getWeatherIcon() {
    		return WeatherData.getWeatherIcon(getShortDescription(),
    				weatherData.isNight(), getWeatherAccuType(weatherData
    						.isNight()), isForeign);
    	}
	
    	/**
    	 * Live weatherNow text and weatherIcon win over this day's forecast, whatever day this
    	 * Weather stands for.
    	 */
    	public int getRealWeatherIcon() {
    		if(weatherData.weathers.weatherNow != null) {
    			return WeatherData.getWeatherIcon(weatherData.weathers.weatherNow,
    					weatherData.isNight(), weatherData.weathers.weatherIcon, isForeign);
    		} else {
    			return getWeatherIcon();
    		}
    	}

    	/**
    	 * When weatherNow is set every Weather reports the live type, whichever day it stands for.
    	 */
    	public int getType() {
    		if(weatherData.weathers.weatherNow != null) {
    			return weatherData.getRealType();
    		} else {
    			return WeatherData.getType(getShortDescription(),
    					weatherData.isNight(), getWeatherAccuType(weatherData.isNight()),
    					isForeign);
    		}
    	}
    }

    /**
     * Flat holder of parsed forecast text, read by name through reflection in getWeather and
     * getSixWeathers: suffixes 0 to 6 are daily fields and 1 to 4 are short-range slots, so these
     * names are part of that contract.
     */
    public static class WeatherXml {
    	public String highTemp1, highTemp2, highTemp3, highTemp4, lowTemp1,
    			lowTemp2, lowTemp3, lowTemp4, temp0,temp1, temp2, temp3, temp4,
    			temp5, temp6;
    	public String weather0, weather1, weather2, weather3, weather4, weather5,
    			weather6, 
	
    	 nweather0, nweather1, nweather2, nweather3, nweather4, nweather5,
    			nweather6;
    	public String weathericon0, weathericon1, weathericon2, weathericon3,
    			weathericon4, weathericon5, weathericon6;
    	public String wind0, wind1, wind2, wind3, wind4, wind5, wind6;
    	public String windlevel0, windlevel1, windlevel2, windlevel3, windlevel4,
    			windlevel5, windlevel6;
    	public String rainfall1,rainfall2,rainfall3,rainfall4;
    	public String sixweatherico1, sixweatherico2, sixweatherico3, sixweatherico4;
    	public String shidu;
    	public String shiduNow;
    	public String tomorrowSun;
    	/**
    	 * Today's sunrise and sunset as "H:MM|H:MM", parsed by getSunrise and getSunset.
    	 */
    	public String todaySun;
    	/**
    	 * Hour offset as text, parsed as a float by getTimeZone, e.g. "8" or "5.5".
    	 */
    	public String timeZone;
    	public String timespan1, timespan2, timespan3, timespan4;
    	public String sixweather1, sixweather2, sixweather3, sixweather4;
    	public String windDirection1, windDirection2, windDirection3,
    			windDirection4;
    	public String windSpeed1, windSpeed2, windSpeed3, windSpeed4;
    	/**
    	 * Whole-number AQI text; see getAQIDataValue.
    	 */
    	public String AQIData;
    	public String PM2Dot5Data;
    	public String PM10Data;
    	public String alarmtext;
    	public String feelTemp;
	
    	public String tempNow;
    	public String weatherNow;
    	public String winNow;
    	public String weatherIcon;
    	/**
    	 * Warning text in the shape that getWarningText, getWarningDate and getWarningContext
    	 * split.
    	 */
    	public String yujing;
	
    	public String intime;
	
    	public String RelTime;
	
    	/**
    	 * Split on "|" by getWeather, which reads the piece at the day's index as that day's night
    	 * icon code.
    	 */
    	public String wind;
	
    	public String rays;
	
    	/**
    	 * Today's date as "Y-M-D", the base for every Weather.date.
    	 */
    	public String tdtime;
	
    	public String windF;
    }

    /** Living index entries fetched by WeatherUpdater.fetchLiving, one field per index, "9999" for none. */
    public static class LivingXml {
        public String cold, comfort, clean_auto, sports, ultraviolet, makeup, air, roadcondition, umbrella;

        /**
         * Returns the part of level before the first cn_comma separator, the whole text when the
         * separator is absent; level must not be null.
         */
        public String getLivingSummary(String level) {
            return level.split(App.getContext().getString(R.string.cn_comma))[0];
        }
    }
}
