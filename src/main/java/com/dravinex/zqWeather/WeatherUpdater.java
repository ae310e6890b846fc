/*
 * Coordinates background refreshes of forecast and living-index data for the configured cities
 * through one eagerly created singleton. startUpdate fills pendingCityIds and wakes the update
 * worker, while LivingUpdateThread drains livingCityIds. Each worker reports back through
 * onUpdateFinished, which removes the matching queue head, tracks whether the round succeeded and
 * broadcasts the result. fetchWeather and fetchLiving make the HTTP request and copy each XML
 * element into the public field of the same name by reflection. Each queue also serves as the lock
 * and the wait/notify monitor for its worker thread.
 */
package com.dravinex.zqWeather;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.CacheManager;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqUtil.share.WeatherSuggestCache;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.activity.MainActivity;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class WeatherUpdater {

    /**
     * Set when startUpdate queues a round and cleared in onUpdateFinished once the pending queue
     * empties. isUpdating reads it without a lock.
     */
    boolean updating;
    /**
     * When true, a successful round that empties the queue does not start
     * UserDataSync.startAutoRecord.
     */
    public boolean manualUpdate;
    /**
     * Reloaded from AppConfig's city list on every onWeatherUpdated call, just before the
     * feel-tips loop reads it.
     */
    ArrayList weatherList;
    /**
     * City ids queued for a weather refresh, with the head being the city in progress. startUpdate
     * also calls notify on this list to wake the worker.
     */
    LinkedList pendingCityIds;
    /**
     * City ids queued for a living-index refresh. LivingUpdateThread reads the head, and
     * onUpdateFinished with type 2 removes it.
     */
    LinkedList livingCityIds;
    /**
     * Set once any city in the current round reports result 0, and reset when the queue empties.
     */
    private boolean anySuccess;
    /**
     * Flips on each round in which no city succeeded. The error broadcast and toast therefore fire
     * on the first such round, are skipped on the next one, and so on.
     */
    private boolean errorNotified;
    private UpdateThread updateThread;
    private LivingUpdateThread livingThread;
    private static WeatherUpdater instance;

    static {
        // The instance is built when the class loads, so the first use of the class also starts
        // both worker threads.
        instance = new WeatherUpdater();
    }

    private WeatherUpdater() {
        this.manualUpdate = false;
        this.updating = false;
        this.anySuccess = false;
        this.errorNotified = false;
        // Each queue is assigned before its thread starts, because each thread reads its owner's
        // list as soon as its loop runs.
        this.pendingCityIds = new LinkedList();
        (this.updateThread = new UpdateThread(this)).start();
        this.livingCityIds = new LinkedList();
        (this.livingThread = new LivingUpdateThread(this)).start();
    }

    public static WeatherUpdater getInstance() {
        return WeatherUpdater.instance;
    }

    /**
     * Finds the city's index in the city list by id, leaving -1 when the id is absent; that index
     * picks the slot in NM.notificationIds. A warning goes out only when reminders are on, the
     * warning date is nonzero and the date differs from the stored warningDateMs, so the same
     * warning is not posted twice. Nothing happens when the city list is null or empty.
     */
    public static void notifyWarning(final WeatherData weatherData) {
        final ArrayList cityList = AppConfig.getInstance().cityList;
        if (cityList != null && cityList.size() > 0) {
            int n = 0;
            while (true) {
                if (n >= cityList.size()) {
                    n = -1;
                    break;
                }
                if (((WeatherData) cityList.get(n)).cityId == weatherData.cityId) {
                    break;
                }
                ++n;
            }
            final long warningDate = weatherData.getWarningDate();
            if (AppConfig.getInstance().isRemindWeather() && warningDate != 0L && weatherData.warningDateMs != warningDate) {
                // The date is recorded even while the app is in the foreground, so a warning seen
                // there is not posted later as a notification.
                weatherData.warningDateMs = warningDate;
                if (!MainActivity.isForeground && n >= 0) {
                    final NM weatherNotification = new NM(App.getContext(), weatherData.getWarningIcon(), weatherData.getWarningContext(), System.currentTimeMillis());
                    weatherNotification.showWarning(weatherData.getWarningText(), weatherData.getWarningContext(), true);
                    final int n2 = NM.notificationIds[n];
                    LogUtil.verbose("NM", "----5--------- ");
                    // NotifyTask is posted to a Handler on the main looper, so the notification is
                    // handled on the main thread whichever thread calls this method.
                    new Handler(Looper.getMainLooper()).post(new NotifyTask(weatherNotification, n2));
                }
            }
        }
    }

    /**
     * Only the configured current city triggers the temperature achievements and
     * NM.showWeatherNotification. Every updated city feeds the remaining checks: the max
     * temperatures of days 1 and 2 go to checkMaxTemp, and day 1 alone goes to the today and
     * weather-type checks.
     */
    void onWeatherUpdated(final WeatherData weatherData) {
        final AchievementManager achievements = AchievementManager.getInstance();
        if (weatherData.cityId == AppConfig.getInstance().getCityId()) {
            // 9999 marks a missing current temperature
            if (weatherData.getCurTemp() >= 35 && weatherData.getCurTemp() != 9999) {
                achievements.checkHighTemp(weatherData.getCurTemp());
            }
            if (weatherData.getCurTemp() <= 0 && weatherData.getCurTemp() != 9999) {
                achievements.checkLowTemp();
            }
            NM.showWeatherNotification(App.getContext());
        }
        if (weatherData.isAutoLocate()) {
            achievements.checkLocatedCity(weatherData.relCity);
        }
        achievements.checkMaxTemp(weatherData.getWeather(1).getMaxTemperature());
        achievements.checkMaxTemp(weatherData.getWeather(2).getMaxTemperature());
        achievements.checkTodayMaxTemp(weatherData.getWeather(1).getMaxTemperature());
        achievements.checkWeatherType(weatherData.getWeather(1).getType());
        achievements.checkUpdateAchievement();
        achievements.checkCityAchievement();
        achievements.checkTimeAchievement();
        achievements.checkStreakAchievement();
        achievements.checkLevelAchievement();
        achievements.checkShareAchievement();
        this.weatherList = AppConfig.getInstance().cityList;
        if (this.weatherList != null && this.weatherList.size() > 0) {
            final Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, hence the +1. Month and day are not zero-padded, and
            // the string is only compared for equality with the stored date.
            final String today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            // feel temperature tips are shown at most once a day
            if (AppConfig.getInstance().isFeelTipsEnabled() && !AppConfig.getInstance().getFeelTipsDate().equals(today)) {
                // The date is saved before the loop, so tips run at most once a day even when no
                // city qualifies.
                AppConfig.getInstance().setFeelTipsDate(today);
                for (int i = 0; i < this.weatherList.size(); ++i) {
                    final WeatherData cityData = (WeatherData) this.weatherList.get(i);
                    // Only feel temperatures that truncate below 26 are considered. For example,
                    // feel 20 with current 25 meets 20+5 <= 25 and gets the low tip, while feel 20
                    // with current 15 meets 20-5 >= 15 and gets the high tip. A gap of under 5
                    // degrees posts nothing.
                    if (cityData.getFeelTemp() != null && Float.valueOf(cityData.getFeelTemp()).intValue() < 26) {
                        if (Float.valueOf(cityData.getFeelTemp()) + 5.0F <= cityData.getCurTemp()) {
                            final String tips = String.format(App.getContext().getString(R.string.feel_tips_low), cityData.relCity, cityData.getFeelTemp());
                            // Each city's tip uses the slot in WeatherChargeWarn.notificationIds
                            // at that city's list index.
                            WeatherChargeWarn.postDialogNotification(App.getContext(), WeatherChargeWarn.notificationIds[i], App.getContext().getString(R.string.warn_tips), tips);
                        } else if (Float.valueOf(cityData.getFeelTemp()) - 5.0F >= cityData.getCurTemp()) {
                            final String tips = String.format(App.getContext().getString(R.string.feel_tips_high), cityData.relCity, cityData.getFeelTemp());
                            WeatherChargeWarn.postDialogNotification(App.getContext(), WeatherChargeWarn.notificationIds[i], App.getContext().getString(R.string.warn_tips), tips);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posting to the main looper lets worker threads call this method. The toast itself appears
     * only while MainActivity is in the foreground.
     */
    void notifyWarnContent(final String s) {
        new Handler(App.getContext().getMainLooper()).post(new ToastRunnable(this, s));
    }

    // Returns 1 for cities whose name also exists in another province, else 0
    private static int isSpecialCity(final int n) {
        // Any id found in this table gives a result of 1, whatever the name check below finds.
        final int[] array = {254, 1071, 1362, 1779, 2338, 2522, 2546};
        int result = 0;
        for (int i = 0; i < array.length; ++i) {
            if (n == array[i]) {
                result = 1;
            }
        }
        final String[] array2 = {"\u671d\u9633", "\u6cb3\u5357", "\u901a\u5dde", "\u4e1c\u4e61", "\u6cb3\u53e3", "\u4e1c\u5174", "\u4e5d\u9f99"};
        final String[] array3 = {"\u8fbd\u5b81", "\u9752\u6d77", "\u6c5f\u82cf", "\u6c5f\u897f", "\u4e91\u5357", "\u5e7f\u897f", "\u9999\u6e2f"};
        // The name and province check runs only for id 1. It returns 1 when the city's relCity
        // equals any entry of array2 and its prov equals any entry of array3, in any pairing. This
        // requires that WeatherData exists for id 1 with non-null relCity and prov.
        if (n == 1) {
            final WeatherData weatherDataById = AppConfig.getInstance().getWeatherDataById(n);
            for (int j = 0; j < array2.length; ++j) {
                if (weatherDataById.relCity.equals(array2[j])) {
                    for (int k = 0; k < array3.length; ++k) {
                        if (weatherDataById.prov.equals(array3[k])) {
                            result = 1;
                        }
                    }
                }
            }
        }
        return result;
    }

    // type 1: weather update, type 2: living index update
    public final void onUpdateFinished(final int n, final int n2, final int n3) {
        if (1 == n) {
            synchronized (this.pendingCityIds) {
                if (this.pendingCityIds.size() > 0 && n2 == (int) this.pendingCityIds.get(0)) {
                    this.pendingCityIds.remove(0);
                }
            }
            // Widgets refresh as soon as the current city's result arrives, not at the end of the
            // round.
            if (n2 == AppConfig.getInstance().getCityId()) {
                WidgetViewBuilder.updateAllWidgets();
            }
            if (n3 == 0) {
                this.anySuccess = true;
            }
            // An empty queue ends the round. If nothing succeeded, errorNotified decides whether
            // to send the service-error broadcast and toast, or only to clear the flag.
            if (this.pendingCityIds.size() <= 0) {
                this.updating = false;
                if (!this.anySuccess) {
                    if (!this.errorNotified) {
                        final Intent intent = new Intent();
                        intent.setAction("com.dravinex.zqWeather.updateServiceErr");
                        App.getContext().sendBroadcast(intent);
                        this.notifyWarnContent(App.getContext().getString(R.string.service_err_change));
                        this.errorNotified = true;
                    } else {
                        this.errorNotified = false;
                    }
                }
                this.anySuccess = false;
            }
        } else if (2 == n) {
            synchronized (this.livingCityIds) {
                if (this.livingCityIds.size() > 0 && n2 == (int) this.livingCityIds.get(0)) {
                    this.livingCityIds.remove(0);
                }
            }
        }
        // A result broadcast goes out for both types, carrying type, cityId and the result under
        // the key "relult", which receivers must read exactly.
        final Intent intent2 = new Intent();
        intent2.setAction("com.dravinex.zqWeather.updateResult");
        intent2.putExtra("type", n);
        intent2.putExtra("cityId", n2);
        intent2.putExtra("relult", n3);
        App.getContext().sendBroadcast(intent2);
        // Auto recording starts only when a successful weather result empties the queue during a
        // round that is not manual, and only if the last upload time is not today.
        if (n == 1 && n3 == 0 && this.pendingCityIds.size() == 0 && !this.manualUpdate && !DateUtils.isToday(AppConfig.getInstance().getUploadFlowerTime())) {
            App.getContext();
            UserDataSync.startAutoRecord();
        }
    }

    /**
     * Scans the whole queue under the lock, so a city counts as updating from the moment it is
     * queued until its result removes it.
     */
    public final boolean isCityUpdating(final int n) {
        synchronized (this.pendingCityIds) {
            for (int i = 0; i < this.pendingCityIds.size(); ++i) {
                if ((int) this.pendingCityIds.get(i) == n) {
                    return true;
                }
            }
            return false;
        }
    }

    public final boolean hasPending() {
        synchronized (this.pendingCityIds) {
            return this.pendingCityIds.size() > 0;
        }
    }

    /**
     * Compares each queued id with the current city id from AppConfig, reading that id again for
     * each entry.
     */
    public final boolean isCurrentCityPending() {
        synchronized (this.pendingCityIds) {
            for (int i = 0; i < this.pendingCityIds.size(); ++i) {
                if ((int) this.pendingCityIds.get(i) == AppConfig.getInstance().getCityId()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Clears the cache and refreshes suggestions, then replaces any queued ids with the current
     * city first, followed by every other configured city in list order. Calling notify while
     * holding the lock wakes one thread waiting on pendingCityIds.
     */
    public final void startUpdate() {
        CacheManager.getInstance().clearCache();
        WeatherSuggestCache.getInstance().refreshSuggestions();
        synchronized (this.pendingCityIds) {
            this.pendingCityIds.clear();
            final int cityId = AppConfig.getInstance().getCityId();
            this.pendingCityIds.add(cityId);
            for (final WeatherData weatherData : (ArrayList<WeatherData>) AppConfig.getInstance().cityList) {
                if (weatherData.cityId != cityId) {
                    this.pendingCityIds.add(weatherData.cityId);
                }
            }
            if (this.pendingCityIds.size() > 0) {
                this.updating = true;
                WidgetViewBuilder.updateAllWidgets();
                final Intent intent = new Intent();
                intent.setAction("com.dravinex.zqWeather.updateStart");
                App.getContext().sendBroadcast(intent);
                this.pendingCityIds.notify();
            }
        }
    }

    static WeatherData.WeatherXml fetchWeather(final String str, final String str2, final int cityId) {
        LogUtil.verbose("UpdateHandler", "getDravinexWeather city:" + str + " prov:" + str2 + " weather source:" + AppConfig.getInstance().getWeatherSource() + " cityid:" + cityId);
        // Ids above 10000 always use the second endpoint, while other ids use it only when the
        // weather source is 1.
        final boolean b = cityId > 10000;
        WeatherData.WeatherXml weatherXml = new WeatherData.WeatherXml();
        try {
            String s;
            if (!b) {
                if (AppConfig.getInstance().getWeatherSource() != 1) {
                    s = "http://newweather.provider.example/SixWeather.aspx";
                } else {
                    s = "http://accuweather.provider.example/AccuWeatherInfo.aspx";
                }
            } else {
                s = "http://accuweather.provider.example/AccuWeatherInfo.aspx";
            }
            String encode;
            if (str == null) {
                encode = "";
            }
            else {
                encode = str;
            }
            // A null city or province is sent as an empty parameter, and every value is
            // URL-encoded as UTF-8.
            final String encode2 = URLEncoder.encode(encode, "utf-8");
            String encode3;
            if (str2 == null) {
                encode3 = "";
            }
            else {
                encode3 = str2;
            }
            final String encode4 = URLEncoder.encode(encode3, "utf-8");
            final String encode5 = URLEncoder.encode(App.getContext().getString(R.string.channel_id), "utf-8");
            final String encode6 = URLEncoder.encode(App.getContext().getString(R.string.model_id), "utf-8");
            final String encode7 = URLEncoder.encode(App.deviceId, "utf-8");
            final URL url = new URL(s + "?city=" + encode2 + "&prov=" + encode4 + "&channelid=" + encode5 + "&modelid=" + encode6 + "&deviceid=" + encode7 + "&duplicate=" + isSpecialCity(cityId));
            LogUtil.verbose("UpdateHandler", "getDravinexWeather url:" + url.toString());
            LogUtil.info("devuser", "getDravinexWeather url:" + url.toString());
            final HttpURLConnection httpURLConnection = (HttpURLConnection)NetworkUtils.openConnectionCompat(url);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.connect();
            BufferedInputStream bufferedInputStream;
            // A non-200 response is still parsed, from the error stream. If that body yields no
            // weather1, the method returns null.
            if (httpURLConnection.getResponseCode() == 200) {
                bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                LogUtil.info("getDravinexWeather", " responseCode = 200 ");
            }
            else {
                bufferedInputStream = new BufferedInputStream(httpURLConnection.getErrorStream());
                LogUtil.info("getDravinexWeather", " responseCode = Error ");
            }
            // Only children of the root whose names contain "Table" are scanned. Within them, only
            // element children (node type 1) whose first child is a Text node are copied.
            final NodeList childNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bufferedInputStream).getDocumentElement().getChildNodes();
            for (int length = childNodes.getLength(), i = 0; i < length; ++i) {
                final Node item = childNodes.item(i);
                final String nodeName = item.getNodeName();
                if (nodeName != null && nodeName.contains("Table")) {
                    LogUtil.info("UpdateHandler", "table name: " + nodeName);
                    for (Node nextSibling = item.getFirstChild(); nextSibling != null; nextSibling = nextSibling.getNextSibling()) {
                        if (nextSibling.getNodeType() == 1) {
                            final String nodeName2 = nextSibling.getNodeName();
                            LogUtil.info("UpdateHandler", "node name: " + nodeName2);
                            final Node firstChild = nextSibling.getFirstChild();
                            if (nodeName2 == null || firstChild == null) {
                                continue;
                            }
                            // each element is copied into the public field of the same name
                            try {
                                // getField finds public fields only, so unknown element names are
                                // logged and skipped. A later table overwrites an earlier value
                                // with the same name.
                                final Field field = weatherXml.getClass().getField(nodeName2);
                                if (firstChild instanceof Text) {
                                    if (nodeName2.contains("weather")) {
                                        final String nodeValue = firstChild.getNodeValue();
                                        if (nodeValue == null) {
                                            continue;
                                        }
                                        // For fields whose names contain "weather", only the text
                                        // before the first cn_comma string is kept. For example,
                                        // "A" + comma + "B" becomes "A".
                                        if (nodeValue.contains(App.getContext().getString(R.string.cn_comma))) {
                                            field.set(weatherXml, nodeValue.split(App.getContext().getString(R.string.cn_comma))[0]);
                                        }
                                        else {
                                            field.set(weatherXml, nodeValue);
                                        }
                                    }
                                    else {
                                        field.set(weatherXml, firstChild.getNodeValue());
                                    }
                                }
                                else {
                                    LogUtil.verbose("UpdateHandler", "value not set: " + firstChild);
                                }
                            }
                            catch (NoSuchFieldException ex3) {
                                LogUtil.verbose("UpdateHandler", "ignore unknown node: " + nodeName2);
                            }
                        }
                    }
                }
            }
        }
        catch (IOException ex4) {
            LogUtil.warn("UpdateHandler", "getDravinexWeather network error!", ex4);
            StatsReporter.reportCityRegion(App.getContext());
        }
        catch (Exception ex5) {
            LogUtil.warn("UpdateHandler", "getDravinexWeather parse error!", ex5);
            StatsReporter.reportCityRegion(App.getContext());
        }
        // Network and parse errors have already been logged and reported, so from here on the
        // result depends only on whether weather1 was set.
        LogUtil.verbose("UpdateHandler", "getDravinexWeather today:" + weatherXml.weather1);
        LogUtil.verbose("UpdateHandler", "getDravinexWeather today weatherNow:" + weatherXml.weatherNow);
        if (weatherXml.weather1 != null) {
            if (weatherXml.alarmtext != null) {
                // Pipe separators become line breaks.
                weatherXml.alarmtext = weatherXml.alarmtext.replaceAll("\\|", "\n");
            }
            final String intime = weatherXml.intime;
            if (intime != null) {
                // This reads fixed character positions, so intime needs at least 19 characters,
                // with single-character separators at indexes 4, 7, 10, 13 and 16. The six digit
                // groups are rejoined with hyphens. This code runs outside the try, so a shorter
                // value throws to the caller.
                weatherXml.intime = String.format("%s-%s-%s-%s-%s-%s", intime.substring(0, 4), intime.substring(5, 7), intime.substring(8, 10), intime.substring(11, 13), intime.substring(14, 16), intime.substring(17, 19));
            }
            if (weatherXml.tdtime != null) {
                final String[] stringArray = App.getContext().getResources().getStringArray(R.array.weather_date_unit);
                // The first two entries of weather_date_unit become hyphens, and the third is
                // removed.
                weatherXml.tdtime = weatherXml.tdtime.replace(stringArray[0], "-").replace(stringArray[1], "-").replace(stringArray[2], "");
            }
            if (weatherXml.todaySun != null) {
                weatherXml.todaySun = weatherXml.todaySun.replaceAll(" ", "");
            }
            if (weatherXml.tomorrowSun != null) {
                weatherXml.tomorrowSun = weatherXml.tomorrowSun.replaceAll(" ", "");
            }
            // A feel temperature without the temp_unit_c string is dropped, which also keeps it
            // out of the feel-tips check.
            if (weatherXml.feelTemp != null && !weatherXml.feelTemp.contains(App.getContext().getString(R.string.temp_unit_c))) {
                weatherXml.feelTemp = null;
            }
            final Context context = App.getContext();
            if (AppConfig.getInstance().getWeatherSource() == 0) {
                com.umeng.a.a_2.a(context, "zq00020", "China");
            }
            else {
                com.umeng.a.a_2.a(context, "zq00020", "Accu");
            }
        }
        else {
            StatsReporter.reportCityRegion(App.getContext());
            // Returning null tells the caller the fetch failed.
            weatherXml = null;
        }
        return weatherXml;
    }

    /**
     * Removes only the first occurrence of the id, and does nothing if the id is not queued.
     */
    public final void removePending(final int n) {
        synchronized (this.pendingCityIds) {
            for (int i = 0; i < this.pendingCityIds.size(); ++i) {
                if ((int) this.pendingCityIds.get(i) == n) {
                    this.pendingCityIds.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Uses a single endpoint regardless of the weather source and sends no channel, model or
     * device parameters. Unlike fetchWeather, it reads the root's direct element children with no
     * Table level. Any exception gives null, while a response with no matching elements gives an
     * empty object that is not null.
     */
    static WeatherData.LivingXml fetchLiving(final String str, final String str2, final int n) {
        LogUtil.verbose("UpdateHandler", "getDravinexLiving city:" + str + " prov:" + str2 + " cityId:" + n);
        WeatherData.LivingXml livingXml = new WeatherData.LivingXml();
        try {
            final String encode = URLEncoder.encode(str == null ? "" : str, "utf-8");
            final String encode3 = URLEncoder.encode(str2 == null ? "" : str2, "utf-8");
            final URL url = new URL("http://newweather.provider.example/WeatherSuggest.aspx?" + "city=" + encode + "&prov=" + encode3 + "&duplicate=" + isSpecialCity(n));
            LogUtil.verbose("UpdateHandler", "getDravinexLiving url:" + url.toString());
            final HttpURLConnection httpURLConnection = (HttpURLConnection)NetworkUtils.openConnectionCompat(url);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.connect();
            BufferedInputStream bufferedInputStream;
            if (httpURLConnection.getResponseCode() == 200) {
                bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                LogUtil.info("getDravinexLiving", " responseCode = 200 ");
            }
            else {
                bufferedInputStream = new BufferedInputStream(httpURLConnection.getErrorStream());
                LogUtil.info("getDravinexLiving", " responseCode = Error ");
            }
            final Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bufferedInputStream);
            final NodeList childNodes = parse.getDocumentElement().getChildNodes();
            parse.getDocumentElement().getChildNodes().getLength();
            final Class<? extends WeatherData.LivingXml> class1 = livingXml.getClass();
            for (int length = childNodes.getLength(), i = 0; i < length; ++i) {
                final Node item = childNodes.item(i);
                if (item.getNodeType() == 1) {
                    try {
                        final String nodeName = item.getNodeName();
                        if (nodeName != null) {
                            final Field field = class1.getField(nodeName);
                            final Node firstChild = item.getFirstChild();
                            // Only a Text first child is copied, so an element that is empty or
                            // holds nested markup leaves its field unset.
                            if (firstChild != null && firstChild instanceof Text) {
                                field.set(livingXml, firstChild.getNodeValue());
                            }
                            else {
                                LogUtil.verbose("UpdateHandler", "value not set: " + firstChild);
                            }
                        }
                    }
                    catch (NoSuchFieldException ex) {
                        LogUtil.verbose("UpdateHandler", "ignore unknown node: " + item.getNodeName());
                    }
                }
            }
        }
        catch (IOException ex2) {
            LogUtil.warn("UpdateHandler", "getDravinexLiving network error!", ex2);
            livingXml = null;
        }
        catch (Exception ex3) {
            LogUtil.warn("UpdateHandler", "getDravinexLiving parse error!", ex3);
            livingXml = null;
        }
        return livingXml;
    }

    /**
     * Reads the flag without a lock, so a change made on another thread may show up late.
     */
    public final boolean isUpdating() {
        return this.updating;
    }

    void stopLocateTimer() {
        // The location client is stopped only if Locate has one.
        if (Locate.getInstance().locationClient != null) {
            Locate.getInstance().locationClient.stop();
        }
    }
}
