/*
 * Holds one ad entry read from a JSON object and keeps its timing state in the "ad" shared
 * preferences. Per-ad state, meaning the next show time and the downloaded flag, is stored under
 * keys suffixed with the site, so entries with the same site share it. The next remind time is a
 * single app-wide value. The update methods turn an hour count into an absolute millisecond time,
 * which the getters later return.
 */
package com.dravinex.zqWeather;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.dravinex.zqUtil.log.LogUtil;

import org.json.JSONObject;

public final class AdInfo {
    final AdManager manager;

    /**
     * 广告id
     */
    private String id;

    /**
     * 广告名称
     */
    private String name;

    /**
     * 投放位置
     */
    private String site;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 起始时间
     */
    private String startTime;

    /**
     * 结束时间. 格式 年-月-日-时-分-秒
     */
    private String endTime;

    /**
     * 是否可点击
     */
    private String isClick;

    /**
     * 点击地址
     */
    private String clickUrl;

    /**
     * 展示方式
     */
    private String show;

    /**
     * 展示时间间隔，单位小时
     */
    private String showTime;

    /**
     * 广告展示间隔，单位小时
     */
    private String interval;

    public AdInfo(AdManager m, JSONObject json) {
        super();
        manager = m;

        // optString returns an empty string for a missing key, so a field is non-empty only when
        // the JSON supplies it.
        id = json.optString("id");
        name = json.optString("adname");
        site = json.optString("adsite");
        imageUrl = json.optString("imgurl");
        startTime = json.optString("starttime");
        endTime = json.optString("endtime");
        isClick = json.optString("isclick");
        clickUrl = json.optString("clickurl");
        show = json.optString("show");
        showTime = json.optString("showtime");
        interval = json.optString("adinterval");
    }

    /**
     * 下次可以显示app广告的时间
     */
    public static long getNextRemindTime() {
        // Returns 0 until updateNextRemindTime has stored a value, which is earlier than any
        // current time.
        final Context context = App.getContext();
        final SharedPreferences pref = context.getSharedPreferences("ad",
                Activity.MODE_PRIVATE);
        return pref.getLong("ad_app_next_remind_time", 0);
    }

    public final String getSite() {
        return site;
    }

    public final void setDownloaded(boolean downloaded) {
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("ad",
                Activity.MODE_PRIVATE).edit();
        editor.putBoolean("ad_has_download_" + site, downloaded);
        editor.commit();
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getIsClick() {
        return isClick;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final String getShow() {
        return show;
    }

    public final boolean isBeforeEndTime() {
        final Time now = new Time();
        now.setToNow();
        if (endTime != null) {
            try {
                // endTime is year-month-day-hour-minute-second. Any count other than six parts, or
                // a non-numeric part, falls through to false, so an ad without a readable end time
                // counts as ended.
                String[] s = endTime.split("-");
                if (s.length == 6) {
                    Time end = new Time();
                    // Time.set takes second, minute, hour, day, month, year, so the parts are
                    // passed in reverse. The month is 1-based in the string and 0-based in Time,
                    // so a month part of 12 becomes 11.
                    end.set(Integer.valueOf(s[5]), Integer.valueOf(s[4]), Integer.valueOf(s[3]),
                            Integer.valueOf(s[2]), Integer.valueOf(s[1]) - 1, Integer.valueOf(s[0]));
                    return now.before(end);
                }
            } catch (Exception e) {
                LogUtil.error("AdManager", "time format error!");
            }

        }
        return false;
    }

    public final void updateNextRemindTime() {
        try {
            // Converts hours to milliseconds: a showTime of "2" gives now + 2 × 3,600,000 = now +
            // 7,200,000 ms. An empty or non-numeric value makes Long.valueOf throw, so the catch
            // logs and the stored time stays unchanged.
            final long next = System.currentTimeMillis() + ((showTime != null ? Long
                    .valueOf(showTime) : 0) * 60 * 60 * 1000);
            final SharedPreferences.Editor editor = App.getContext().getSharedPreferences("ad",
                    Activity.MODE_PRIVATE).edit();
            editor.putLong("ad_app_next_remind_time", next);
            editor.commit();
        } catch (Exception e) {
            LogUtil.error("AdManager", "show interval format error!");
        }
    }

    public final void updateNextShowTime() {
        try {
            // Same conversion as updateNextRemindTime, but from interval and stored per site, so
            // each site keeps its own next show time.
            final long next = System.currentTimeMillis() + ((interval != null ? Long
                            .valueOf(interval) : 0) * 60 * 60 * 1000);
            final SharedPreferences.Editor editor = App.getContext().getSharedPreferences("ad",
                                   Activity.MODE_PRIVATE).edit();
            editor.putLong("ad_next_show_time_" + site, next);
            editor.commit();
        } catch (Exception e) {
            LogUtil.error("AdManager", "show interval format error!");
        }
    }

    public final long getNextShowTime() {
        final SharedPreferences pref = App.getContext().getSharedPreferences("ad",
                Activity.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored yet for this site.
        return pref.getLong("ad_next_show_time_" + site, 0);
    }

    public final boolean isDownloaded() {
        final SharedPreferences sharePrefs = App.getContext().getSharedPreferences("ad",
                Activity.MODE_PRIVATE);
        return sharePrefs.getBoolean("ad_has_download_" + site, false);
    }

}
