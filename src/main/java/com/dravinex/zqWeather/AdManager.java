/*
 * Keeps the current ads in a map keyed by site and refreshes them from the network. The single
 * instance is created on the first getInstance call. Its constructor builds and registers a
 * library configuration, then fills the map from the JSON last cached by AdFetchTask. fetchAds
 * builds a request URL from the current city, channel, model and version and starts an
 * AdFetchTask. That task's result comes back through parseAds on the main thread.
 */
package com.dravinex.zqWeather;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;
import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdManager {
    private static AdManager instance;

    /**
     * Maps site to AdInfo; a later entry with the same site replaces the earlier one.
     */
    private HashMap adsByName;

    private AdManager() {
        final Context context = App.getContext();

        final e_2 builder = new e_2();
        builder.d();
        builder.e();
        builder.a(com.c.a.b.a.e.d);
        builder.c();
        builder.a();
        builder.b();
        builder.a(Bitmap.Config.RGB_565);
        final d_2 options = builder.f();

        final com.c.a.b.i configBuilder = new com.c.a.b.i(context);
        configBuilder.a(new com.c.a.a.b.a.c());
        configBuilder.a();
        configBuilder.c();
        configBuilder.b();
        configBuilder.a(options);
        final g_2 configuration = configBuilder.d();
        f_2.a().a(configuration);

        adsByName = new HashMap();
        // Before any fetch has succeeded no "ad_info" is stored, so the empty default fails to
        // parse and the map stays empty.
        parseAds(App.getContext().getSharedPreferences("ad", Activity.MODE_PRIVATE).getString("ad_info", ""));
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    final void parseAds(String content) {
        if (content != null) {
            try {
                // The array is parsed before clear, so text that is not a JSON array keeps the
                // previous ads. An error on a later element leaves only the entries added before
                // it.
                final JSONArray ja = new JSONArray(content);
                adsByName.clear();
                for (int i = 0; i < ja.length(); i++) {
                    final AdInfo ad = new AdInfo(this, ja.getJSONObject(i));
                    adsByName.put(ad.getSite(), ad);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final AdInfo getAd(String site) {
        // Returns null for a site with no entry.
        return (AdInfo)adsByName.get(site);
    }

    public final void fetchAds() {
        String provinceName = "";
        String cityName = "";
        final WeatherData weatherData = AppConfig.getInstance().getCurrentWeather();
        // Province and city are URL-encoded as UTF-8 only when weather data exists; otherwise both
        // parameters are sent empty.
        if (weatherData != null && weatherData.hasData) {
            try {
                provinceName = URLEncoder.encode(weatherData.prov, "utf-8");
                cityName = URLEncoder.encode(weatherData.relCity, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        int version = -1;
        try {
            final PackageInfo pi = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException err) {
            LogUtil.error("AdManager", "Can not find this application, really strange.", err);
        }

        // A version of -1 means the package lookup failed, and the ver parameter is then left
        // empty.
        final String url = "http://ad.adserver.example/ad.aspx?debug=0"
                + "&sc=" + App.getContext().getString(R.string.umeng_channel_id) + "&pl="
                + App.getContext().getString(R.string.model_id) + "&prov=" + provinceName
                + "&city=" + cityName + "&ver=" + (version >= 0 ? String.valueOf(version) : "");
        LogUtil.verbose("AdManager", "URL: " + url);
        final AdFetchTask task = new AdFetchTask(this);
        // The download runs off the main thread; the map changes only later, when onPostExecute
        // calls parseAds.
        task.execute(url);
    }
}
