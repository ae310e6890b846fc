/*
 * Keeps the app's saved settings and the user's ordered city list in two SharedPreferences files:
 * "Config" for general settings and the city list, and "widgestyle" for widget looks. One instance
 * is built when the class first loads. Its constructor rebuilds the city list from the
 * "|"-separated id string under "cityList", taking each city's WeatherData from WeatherDb or
 * fetching and caching it, then writes the cleaned list back and picks a current city. addCity,
 * removeCity, moveCity and clearWeatherData keep the in-memory list and the stored string in step,
 * and setCity pushes a change of current city out to widgets and notifications. Nearly all other
 * methods read or write one key, and every write is committed at once.
 */
package com.dravinex.zqWeather;

import android.content.Context;
import android.content.SharedPreferences;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.CityDb;
import com.dravinex.zqUtil.almanac.OldCityDb;
import com.dravinex.zqUtil.almanac.WeatherDb;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

import java.util.ArrayList;

public final class AppConfig {
  
    /**
     * Created eagerly, so the first use of the class runs the whole constructor on the calling
     * thread: database extraction, city lookups and a preference commit. App.getContext() must
     * already return a usable context by then.
     */
    private static AppConfig instance = new AppConfig();
    private SharedPreferences configPrefs;
    /**
     * Shared by most setters. Each setter puts and then commits, so a put left uncommitted here
     * would be written by the next commit from any other method. saveIsUpdated, markGuidePulldown
     * and markGuideSlideUp make their own editors instead.
     */
    private SharedPreferences.Editor configEditor;
    private SharedPreferences widgetPrefs;
    private SharedPreferences.Editor widgetEditor;
    /**
     * When true, every pass of loadCityList's loop, in its finally block, overwrites the stored
     * cityId with the first city loaded so far. This overrides the match against the stored id.
     */
    public static boolean firstCityFallback = false;
    /**
     * Raw list of WeatherData in display order, capped at 9 by addCity. It is public, so changes
     * made from outside reach storage only when a method here calls saveCityList.
     */
    public ArrayList cityList;
    /**
     * In-memory current city, with -1 for none. getCityId reads the preference and not this field,
     * so the two can differ, for example after the constructor's fallback below.
     */
    private int currentCityId;

    public static AppConfig getInstance() {
        return instance;
    }

    private AppConfig() {
        this.configPrefs = App.getContext().getSharedPreferences("Config", Context.MODE_PRIVATE);
        this.configEditor = this.configPrefs.edit();
        this.widgetPrefs = App.getContext().getSharedPreferences("widgestyle", Context.MODE_PRIVATE);
        this.widgetEditor = this.widgetPrefs.edit();
        // Saving straight after loading rewrites the stored string in its cleaned form. Tokens
        // that could not be resolved are dropped, and city names become ids, so a stored
        // "101|someName|" that resolves someName to 5 is saved back as "101|5|".
        this.cityList = loadCityList();
        saveCityList();
        this.currentCityId = this.configPrefs.getInt("cityId", -1);
        // With no stored id, the first city becomes current only in this field. Nothing is
        // written, so getCityId still returns -1 until setCity is called.
        if ((this.cityList.size() > 0) && (this.currentCityId == -1)) {
            this.currentCityId = ((WeatherData) this.cityList.get(0)).cityId;
        }
    }

    /**
     * Writes the ids in list order, each followed by '|': ids 101 and 205 give "101|205|". An
     * empty list removes the key instead, so loadCityList then sees null and returns an empty
     * list.
     */
    private void saveCityList() {
        StringBuilder ids = new StringBuilder();
        if (this.cityList.size() > 0) {
            for (int i = 0; i < this.cityList.size(); i++) {
                ids.append(((WeatherData) this.cityList.get(i)).cityId);
                ids.append('|');
            }
            LogUtil.info("hejie", "saveCityList:" + ids.toString());
            LogUtil.verbose("Config", "saveCityList:" + ids.toString());
            this.configEditor.putString("cityList", ids.toString());
        } else {
            this.configEditor.remove("cityList");
        }
        this.configEditor.commit();
    }

    /**
     * Both city databases are extracted before any lookup because the name and id queries below
     * read them. The stored id string is then turned token by token into WeatherData, each kept in
     * stored order, and tokens that resolve to nothing are skipped.
     */
    private ArrayList loadCityList() {
        CityDb.extractDatabase(App.getContext(), "city.db");
        OldCityDb.extractDatabase(App.getContext(), "city_old.db");
        ArrayList data = new ArrayList();
        String cityListPref = this.configPrefs.getString("cityList", null);
        LogUtil.verbose("Config", "getAllWeather:" + cityListPref);
        if (cityListPref != null) {
            // split takes a regular expression, so the pipe is escaped. Java drops the trailing
            // empty token that the final '|' would produce, so "101|205|" gives two tokens.
            String[] cityArr = cityListPref.split("\\|");
            for (String cityId : cityArr) {
                LogUtil.info("hejie", "String cityId = " + cityId);
                try {
                    // Integer.valueOf throws NumberFormatException for a token that is not a
                    // number, which sends that token to the catch branch as a city name.
                    WeatherData weather = WeatherDb.queryByCityId(App.getContext(), Integer.valueOf(cityId));
                    // No cached row for this id: getInstanceForCheck builds the data, and a
                    // non-null result is cached in WeatherDb so the next launch finds it directly.
                    if (weather == null) {
                        weather = WeatherData.getInstanceForCheck(App.getContext(), Integer.valueOf(cityId));
                        if (weather != null) {
                            LogUtil.info("hejie", "WeatherDb saved " + weather.cityId);
                            WeatherDb.saveWeather(App.getContext(), weather);
                        }
                    }
                    if (weather != null) {
                        LogUtil.info("hejie", "Datas add " + cityId);
                        // The Integer from valueOf is unboxed for this comparison, so it compares
                        // values. When the token is the stored current city, its id is committed
                        // again.
                        if (Integer.valueOf(cityId) == this.configPrefs.getInt("cityId", -1)) {
                            this.setCityIdPref(weather.cityId);
                            LogUtil.info("hejie", "SetCityId = " + cityId);
                        }
                        data.add(weather);
                    }
                } catch (NumberFormatException ex) {
                    // Older lists stored city names instead of ids
                    ex.printStackTrace();
                    // Name branch. The token is looked up by city name, and a hit whose id is
                    // already in the list is set to null so the same city is not added twice.
                    WeatherData weather = WeatherDb.queryByCity(App.getContext(), cityId);
                    if (weather != null) {
                        for (WeatherData data1 : (ArrayList<WeatherData>) data) {
                            if (data1.cityId == weather.cityId) {
                                weather = null;
                                break;
                            }
                        }
                    }
                    if (weather == null) {
                        // The first element of the result is read as a city id. The -1 third
                        // argument is used for the first lookup, and the loop below repeats the
                        // lookup with a clashing id passed in its place.
                        String[] temp = CityDb.findCityIdByName(App.getContext(), cityId, -1);
                        if (temp != null) {
                            LogUtil.info("hejie", "temp0 = " + Integer.parseInt(temp[0]));
                        }
                        // Each city already loaded is checked once, in order. If the found id
                        // matches it, the lookup runs again with that id as the third argument,
                        // and the new result replaces temp.
                        for (WeatherData data1 : (ArrayList<WeatherData>) data) {
                            LogUtil.info("hejie", "data1.cityId = " + data1.cityId);
                            if (temp != null && data1.cityId == Integer.parseInt(temp[0])) {
                                temp = CityDb.findCityIdByName(App.getContext(), cityId, Integer.parseInt(temp[0]));
                                if (temp != null) {
                                    LogUtil.info("hejie", "temp[0] = " + Integer.parseInt(temp[0]));
                                }
                            }
                        }
                        if (temp != null) {
                            // Builds fresh data for the resolved id and caches it, so that the
                            // next save stores this id rather than the name.
                            weather = WeatherData.getInstance(App.getContext(), Integer.parseInt(temp[0]));
                            WeatherDb.saveWeather(App.getContext(), weather);
                        }
                    }
                    if (weather != null) {
                        data.add(weather);
                    }
                } finally {
                    // Because this is a finally block, it runs after every token, including ones
                    // that threw or resolved to nothing.
                    if (firstCityFallback && data.size() > 0) {
                        this.setCityIdPref(((WeatherData) data.get(0)).cityId);
                    }
                }
            }
        }
        for (int i = 0; i < data.size(); i++) {
            LogUtil.info("hejie", "Datas" + i + "city = " + ((WeatherData) data.get(i)).city);
            LogUtil.info("hejie", "Datas" + i + "cityId = " + ((WeatherData) data.get(i)).cityId);
        }
        return data;
    }

    /**
     * Adds city id 1 under the localized auto_locate name. It goes through addCity, so the 9-city
     * cap and the duplicate check apply, and on success it becomes the current city.
     */
    public static void addAutoLocateCity() {
        LogUtil.info("Config", "addAutoLocate");
        WeatherData weather = WeatherData.getInstance(App.getContext(), 1);
        if (weather != null) {
            weather.city = App.getContext().getString(R.string.auto_locate);
            instance.addCity(weather);
        }
    }

    /**
     * Commits at once, so the stored current city survives a restart even if nothing else is saved
     * afterwards.
     */
    private void setCityIdPref(int cityId) {
        this.configEditor.putInt("cityId", cityId);
        this.configEditor.commit();
    }

    /**
     * Cancels any queued update for the city and deletes its cached row before changing the list,
     * then saves the list at the end.
     */
    public final void removeCity(int cityId) {
        LogUtil.verbose("Config", "deleteCity:" + cityId);
        LogUtil.info("hejie", "deleteCity" + cityId);
        WeatherUpdater.getInstance().removePending(cityId);
        WeatherDb.deleteByCityId(App.getContext(), cityId);
        for (int i = 0; i < this.cityList.size(); i++) {
            if (((WeatherData) this.cityList.get(i)).cityId == cityId) {
                this.cityList.remove(i);
            }
        }
        // Compares against the in-memory current id. If the current city was removed, the weather
        // warning notification is cleared, and the first remaining city becomes current, or -1
        // when none is left.
        if (this.currentCityId == cityId) {
            new NM(App.getContext());
            LogUtil.verbose("NM", "Rainy notification: false");
            new NM(App.getContext()).showWarning("", "", false);
            if (this.cityList.size() > 0) {
                this.setCity(((WeatherData) this.cityList.get(0)).cityId);
            } else {
                this.currentCityId = -1;
            }
        }
        this.saveCityList();
    }

    /**
     * Both arguments are list indexes, and new1 indexes the list after the removal. With [A,B,C],
     * moveCity(0,2) removes A to give [B,C] and then inserts at 2, giving [B,C,A]. An index out of
     * range throws IndexOutOfBoundsException. The current city is unchanged.
     */
    public final void moveCity(int old1, int new1) {
        LogUtil.verbose("Config", "dragCity");
        WeatherData weather = (WeatherData) this.cityList.get(old1);
        this.cityList.remove(old1);
        this.cityList.add(new1, weather);
        this.saveCityList();
    }

    /**
     * Both values go into one commit, so they are stored together.
     */
    public final void saveVersionAndUrl(int versionCode, String url) {
        this.configEditor.putInt("versionCode", versionCode);
        this.configEditor.putString("url", url);
        this.configEditor.commit();
    }

    public final void saveIsUpdated(int isUpdated) {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putInt("isupdated", isUpdated);
        editor.commit();
    }

    /**
     * Accepts at most 9 cities. A city whose id is already listed is logged and ignored, and when
     * the list is full the method only logs an error.
     */
    public final void addCity(WeatherData data) {
        LogUtil.verbose("Config", "addCity:" + data.cityId);
        if (this.cityList.size() < 9) {
            for (int i = 0; i < this.cityList.size(); i++) {
                if (((WeatherData) this.cityList.get(i)).cityId == data.cityId) {
                    LogUtil.error("Config", "addCity Error:" + data.city + " was added!");
                    return;
                }
            }
            // The order matters. The city is appended before setCity because setCity finds its
            // data through getCurrentWeather, which searches cityList. The list is saved before
            // startUpdate is called.
            WeatherDb.saveWeather(App.getContext(), data);
            this.cityList.add(data);
            this.setCity(data.cityId);
            this.saveCityList();
            WeatherUpdater.getInstance().startUpdate();
            return;
        }
        LogUtil.error("Config", "addCity Error: dataList size is 9!");
    }

    public final void setClockPackageName(final String packageName) {
        this.configEditor.putString("clock_pkg_packageName", packageName);
        this.configEditor.commit();
    }

    /**
     * Commits the address and the removal together.
     */
    public final void saveLoginCredentials(String email) {
        this.configEditor.putString("last_login_email", email);
        // Only the address is kept for the login form; a password saved by an older version is removed.
        this.configEditor.remove("last_login_password");
        this.configEditor.commit();
    }
    
    public final void saveUploadFlowerTime() {
       this.configEditor.putLong("upload_flower_time", System.currentTimeMillis());
       this.configEditor.commit();
    }
    
    public final long getUploadFlowerTime() {
       return this.configPrefs.getLong("upload_flower_time", 0);
    }
    
    public final void markBehindGuideSlideLeft() {
       this.configEditor.putBoolean("behind_guide_slideleft", true);
       this.configEditor.commit();
    }
    
    public final boolean isBehindGuideSlideLeft() {
       return this.configPrefs.getBoolean("behind_guide_slideleft", false);
    }
    
    
    public final void setDelCityHintShown() {
       this.configEditor.putBoolean("behind_guide_del", true);
       this.configEditor.commit();
    }
    
    public final boolean isDelCityHintShown() {
       return this.configPrefs.getBoolean("behind_guide_del", false);
    }

    public final boolean isGuidePulldown() {
       return this.configPrefs.getBoolean("guide_pulldown", false);
    }
    
    public final void markGuidePulldown() {
        SharedPreferences.Editor editor = configPrefs.edit();
        editor.putBoolean("guide_pulldown", true);
        editor.commit();
    }
    
    public final boolean isGuidePullup() {
       return this.configPrefs.getBoolean("guide_slideup", false);
    }
    
    public final void markGuideSlideUp() {
       SharedPreferences.Editor editor = configPrefs.edit();
       editor.putBoolean("guide_slideup", true);
       editor.commit();
    }
    
    /**
     * Stores nothing here. It reports action code 1 to AchievementManager, and markMoodFlipped
     * below reports code 2.
     */
    public final void markViewDragged() {
        AchievementManager.getInstance().recordAction(1);
    }

    public final void markMoodFlipped() {
        AchievementManager.getInstance().recordAction(2);
    }

    public final void markFlowerUpdateTips() {
        this.configEditor.putInt("flower_update_tips", 1);
        this.configEditor.commit();
    }
    
    public final void setLiteMode(boolean isLiteMode) {
        this.configEditor.putBoolean("lite_mode", isLiteMode);
        this.configEditor.commit();
    }

    /**
     * Writes false because isFirstEnterApp defaults to true, so a fresh install counts as a first
     * entry until this is called.
     */
    public final void markFirstEnterAppDone() {
        this.configEditor.putBoolean("first_enter_app", false);
        this.configEditor.commit();
    }

    public final boolean isFirstEnterApp() {
        return this.configPrefs.getBoolean("first_enter_app", true);
    }
    
    public final void saveDialogTime() {
        this.configEditor.putLong("dialog_time", System.currentTimeMillis());
        this.configEditor.commit();
    }
    
    public final long getDialogTime() {
        return this.configPrefs.getLong("dialog_time", 0);
    }

    public final int getUpdateWay() {
        return this.configPrefs.getInt("update_way", 0);
    }

    public final void setUpdateWay(int updateWay) {
        this.configEditor.putInt("update_way", updateWay);
        this.configEditor.commit();
    }

    public final void setPrefConstellationUnlogin(int constellation) {
        this.configEditor.putInt("pref_constellation_unlogin", constellation);
        this.configEditor.commit();
    }
    
    public final void markPrefShopNew() {
        this.configEditor.putBoolean("pref_shop_new", true);
        this.configEditor.commit();
    }
    
    public final boolean isPrefShopNew() {
        return this.configPrefs.getBoolean("pref_shop_new", false);
    }
    
    public final int getPrefConstellationUnlogin() {
        return this.configPrefs.getInt("pref_constellation_unlogin", 0);
    }

    public final int getUpdateTimeStart() {
        return configPrefs.getInt("update_time_start", 420);
    }

    public final void setUpdateTimeStart(int updateTimeStart) {
        this.configEditor.putInt("update_time_start", updateTimeStart);
        this.configEditor.commit();
    }

    public final int getUpdateTimeEnd() {
        return configPrefs.getInt("update_time_end", 1320);
    }

    public final void setUpdateTimeEnd(int updateTimeEnd) {
        this.configEditor.putInt("update_time_end", updateTimeEnd);
        this.configEditor.commit();
    }

    public final int getUpdateIntervalIndex() {
        return configPrefs.getInt("updateInterval_index", 0);
    }

    public final int getMoodLineTips() {
        return configPrefs.getInt("moodLine_tips", 0);
    }
    
    public final void markGuideChangeMoon() {
       this.configEditor.putBoolean("guide_change_moon", true);
       this.configEditor.commit();
    }
    
    
    public final boolean isGuideChangeMoon() {
       return this.configPrefs.getBoolean("guide_change_moon", false);
    }
    
    
    /**
     * The key defaults to true in isSkinPlugTips, so the tip counts as pending until this stores
     * false.
     */
    public final void markSkinPlugTipsShown() {
        this.configEditor.putBoolean("skinPlug_tips", false);
        this.configEditor.commit();
    }

    public final boolean isSkinPlugTips() {
        return configPrefs.getBoolean("skinPlug_tips", true);
    }

    public final void setMoodLineTips(int moodLineTips) {
        this.configEditor.putInt("moodLine_tips", moodLineTips);
        this.configEditor.commit();
    }

    /**
     * Snapshot of the ids in display order. An empty list gives an empty array.
     */
    public final int[] getCityIds() {
        int[] cityIds = new int[this.cityList.size()];
        for (int i = 0; i < this.cityList.size(); i++) {
            cityIds[i] = ((WeatherData) this.cityList.get(i)).cityId;
        }
        return cityIds;
    }

    /**
     * Widget transparency, read from the widget preferences file with a default of 30.
     */
    public final int getAlpha() {
        return this.widgetPrefs.getInt("alpha", 30);
    }

    public final void setAlpha(int alpha) {
        this.widgetEditor.putInt("alpha", alpha);
        this.widgetEditor.commit();
    }

    public final void setUpdateIntervalIndex(int updateIntervalIndex) {
        this.configEditor.putInt("updateInterval_index", updateIntervalIndex);
        this.configEditor.commit();
    }

    /**
     * Linear search of the in-memory list. It returns null, and logs an error, when the id is
     * absent, the list is empty or the id is -1.
     */
    public final WeatherData getWeatherDataById(int cityId) {
        WeatherData data = null;
        if (this.cityList != null && this.cityList.size() > 0) {
            for (WeatherData weather : (ArrayList<WeatherData>) this.cityList) {
                if (weather.cityId == cityId) {
                    data = weather;
                    break;
                }
            }
        }
        if (data == null) {
            LogUtil.error("Config", "getWeatherDataById id:" + cityId + " data is null");
        }
        return data;
    }

   public final void setClockActivityName(String activityName) {
        this.configEditor.putString("clock_pkg_activityName", activityName);
        this.configEditor.commit();
    }

    public final int getVersionCode() {
        return this.configPrefs.getInt("versionCode", 0);
    }

    /**
     * Resets everything about cities. The list is emptied and the stored string removed, the
     * current id is set to -1 both in memory and in the preferences, and every cached weather row
     * is deleted.
     */
    public final void clearWeatherData() {
        LogUtil.warn("Config", "clearWeatherData");
        this.cityList.clear();
        this.saveCityList();
        this.currentCityId = -1;
        this.configEditor.putInt("cityId", -1);
        this.configEditor.commit();
        WeatherDb.clearAll(App.getContext());
    }

    public final void setFeeling(int feeling) {
        this.configEditor.putInt("feeling", feeling);
        this.configEditor.commit();
    }

    public final void setGuessGameEnable(boolean enable) {
        this.configEditor.putBoolean("guess_game_enable", enable);
        this.configEditor.commit();
    }

    public final int getStyle() {
        return this.widgetPrefs.getInt("style", 0);
    }

    public final void setStyle(int style) {
        this.widgetEditor.putInt("style", style);
        this.widgetEditor.commit();
    }

    public final int getPosition() {
        return this.widgetPrefs.getInt("position", -1);
    }

    public final void setPosition(int position) {
        this.widgetEditor.putInt("position", position);
        this.widgetEditor.commit();
    }

    public final String getSkinPlug() {
        // When nothing is saved, the default is the app's skin_name string resource.
        return this.widgetPrefs.getString("skin_plug", App.getContext().getString(R.string.skin_name));
    }

    public final void setSkinPlug(String skinPlug) {
        this.widgetEditor.putString("skin_plug", skinPlug);
        this.widgetEditor.commit();
    }

    public final String getUsePackage() {
        // When nothing is saved, the default is this app's own package name.
        return this.widgetPrefs.getString("use_package", App.getContext().getPackageName());
    }

    public final void setUsePackage(String usePackage) {
        this.widgetEditor.putString("use_package", usePackage);
        this.widgetEditor.commit();
    }

    public final void markDialogRemind() {
        this.configEditor.putInt("dialog_remind", 1);
        this.configEditor.commit();
    }

    public final int getDialogRemind() {
        return this.configPrefs.getInt("dialog_remind", 0);
    }

    public final boolean isWidgetFlower() {
        return this.widgetPrefs.getBoolean("widget_flower", true);
    }

    public final void setWidgetFlower(boolean widgetFlower) {
        this.widgetEditor.putBoolean("widget_flower", widgetFlower);
        this.widgetEditor.commit();
    }

    public final String getClockPackageName() {
        return this.configPrefs.getString("clock_pkg_packageName", null);
    }

    /**
     * Only ever stores 1. Together with the 0 default in get2x1UpdateState this works as a one-way
     * flag.
     */
    public final void set2x1UpdateState() {
        this.widgetEditor.putInt("2x1update_state", 1);
        this.widgetEditor.commit();
    }

    public final int get2x1UpdateState() {
        return this.widgetPrefs.getInt("2x1update_state", 0);
    }

    public final int get5x2State() {
        return this.widgetPrefs.getInt("5x2_state", 0);
    }

    public final void set5x2State(int state) {
        this.widgetEditor.putInt("5x2_state", state);
        this.widgetEditor.commit();
    }

    public final int get4x2State() {
        return this.widgetPrefs.getInt("4x2_state", 0);
    }

    public final void set4x2State(int state) {
        this.widgetEditor.putInt("4x2_state", state);
        this.widgetEditor.commit();
    }

    public final String getLastLoginEmail() {
        return this.configPrefs.getString("last_login_email", null);
    }

    /**
     * Returns null once saveLoginCredentials has run, because that method removes this key.
     */
    public final String getLastLoginPassword() {
        return this.configPrefs.getString("last_login_password", null);
    }

    public final void setRemindWeather(boolean remind) {
        this.configEditor.putBoolean("remind_weather", remind);
        this.configEditor.commit();
    }

    public final boolean isRemindWeather() {
        return this.configPrefs.getBoolean("remind_weather", true);
    }

    public final void setWarnWeather(boolean enabled) {
        this.configEditor.putBoolean("warn_weather", enabled);
        this.configEditor.commit();
    }

    public final boolean isWarnWeather() {
        return this.configPrefs.getBoolean("warn_weather", true);
    }

    public final int getHarvestCount() {
        return configPrefs.getInt("harvest_count", 0);
    }

    public final void setHarvestCount(int harvestCount) {
        this.configEditor.putInt("harvest_count", harvestCount);
        this.configEditor.commit();
    }

    public final String getHarvestDate() {
        return this.configPrefs.getString("harvest_date", "2015-05-07");
    }

    public final void setHarvestDate(String date) {
        this.configEditor.putString("harvest_date", date);
        this.configEditor.commit();
    }

    public final void setLastWarnInfo(String warnInfo) {
        this.configEditor.putString("last_warn_info", warnInfo);
        this.configEditor.commit();
    }

    public final String getLastWarnInfo() {
        return this.configPrefs.getString("last_warn_info", "1970-1-1");
    }

    /**
     * Reads the stored preference and not the currentCityId field, so it can be -1 while the field
     * holds a fallback city.
     */
    public final int getCityId() {
        return this.configPrefs.getInt("cityId", -1);
    }
    
    public final int getCityIndex() {
        return this.getCityIndex(getCityId());
    }

    /**
     * Returns the city's position in display order, or -1 when it is not listed. getCityIndex()
     * uses the stored current id, so it returns -1 when no current city has been saved.
     */
    public final int getCityIndex(int cityId) {
        int i = 0;
        while (i < this.cityList.size()) {
            if (((WeatherData) this.cityList.get(i)).cityId == cityId) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * Returns null whenever the stored id is -1 or is not in the list.
     */
    public final WeatherData getCurrentWeather() {
        return this.getWeatherDataById(this.getCityId());
    }

    /**
     * Compared against the stored id, so choosing the city that is already current does nothing:
     * no widget refresh and no notification.
     */
    public final void setCity(int cityId) {
        if (this.getCityId() != cityId) {
            LogUtil.verbose("Config", "setCity:" + cityId);
            this.currentCityId = cityId;
            // The preference is committed before widgets and notifications are refreshed. Anything
            // that reads getCityId during those calls therefore sees the new city.
            this.setCityIdPref(this.currentCityId);
            WidgetViewBuilder.updateAllWidgets();
            NM.showWeatherNotification(App.getContext());
            WeatherData wd = this.getCurrentWeather();
            // Only data that has actually been loaded, marked by hasData, raises a warning check
            // and is written back to WeatherDb.
            if ((wd != null) && wd.hasData) {
                // 报警信息
                WeatherUpdater.notifyWarning(wd);
                WeatherDb.updateWeather(App.getContext(), wd.cityId, wd);
            }
        }
    }

    public final boolean isFeelTipsEnabled() {
        return this.configPrefs.getBoolean("feel_tips", true);
    }

    public final String getFeelTipsDate() {
        return this.configPrefs.getString("feel_tips_date", "1970-1-1");
    }

    public final void setFeelTipsDate(String date) {
        this.configEditor.putString("feel_tips_date", date);
        this.configEditor.commit();
    }

    public final boolean isLiteMode() {
        // Lite mode is on by default until setLiteMode stores false.
        return this.configPrefs.getBoolean("lite_mode", true);
    }

    /**
     * Wall-clock milliseconds, and getTime returns 0 when nothing was ever saved, so a caller
     * measuring time elapsed since this moment sees a very large gap on first use.
     */
    public final void saveTime() {
        this.configEditor.putLong("time", System.currentTimeMillis());
        this.configEditor.commit();
    }

    public final long getTime() {
        return this.configPrefs.getLong("time", 0);
    }

    public final boolean isGuessGameEnable() {
        return this.configPrefs.getBoolean("guess_game_enable", false);
    }

    public final void setWeatherSource(int value) {
        this.configEditor.putInt("weather_source", value);
        this.configEditor.commit();
    }

    public final int getWeatherSource() {
        return this.configPrefs.getInt("weather_source", 0);
    }

    public final int getFeeling() {
        return this.configPrefs.getInt("feeling", 0);
    }

    /**
     * Stores the current wall-clock time in milliseconds under its own key, separate from
     * saveTime. getNmWeatherLastRefreshMs returns 0 until this has run.
     */
    public final void saveNmWeatherRefreshTime() {
        this.configEditor.putLong("nmWeatherLastRefreshMs", System.currentTimeMillis());
        this.configEditor.commit();
    }

    public final long getNmWeatherLastRefreshMs() {
        return this.configPrefs.getLong("nmWeatherLastRefreshMs", 0);
    }

    public final boolean isRemindNmWeather() {
        return this.configPrefs.getBoolean("remind_nm_weather", false);
    }

    public final void setRemindNmWeather(boolean flag) {
        this.configEditor.putBoolean("remind_nm_weather", flag);
        this.configEditor.commit();
    }

    public final boolean isConstellationEnable() {
        return this.configPrefs.getBoolean("constellation_enable", true);
    }

    public final void setConstellationEnable(boolean enable) {
        this.configEditor.putBoolean("constellation_enable", enable);
        this.configEditor.commit();
    }

    public final String getUseDate() {
        return this.configPrefs.getString("use_date", "1970-10-1");
    }

    public final void setUseDate(String date) {
        this.configEditor.putString("use_date", date);
        this.configEditor.commit();
    }

    public final String getActivities() {
       return this.configPrefs.getString("activities", "00000000");
    }

    public final void setActivities(String activities) {
       this.configEditor.putString("activities", activities);
       this.configEditor.commit();
    }
    
    public final String getClockActivityName() {
        return this.configPrefs.getString("clock_pkg_activityName", null);
    }
}
