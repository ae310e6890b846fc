/*
 * Runs on a background thread to refresh the stored festival list. It appends the installed
 * version code to a fixed query URL, fetches a JSON array, and replaces the stored rows with the
 * entries that pass two filters. An entry is kept only if its Qudao list holds one of two
 * configured string resources, and its skey list holds the current weather city, the province or
 * the all-areas resource. Each kept entry is saved, and both of its images are downloaded into the
 * bitmap cache before the next entry is read.
 */
package com.dravinex.zqWeather.Festival;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 从指定的网络地址获取一个json数据,并解析为一个FestivalModel对象列表
 * 
 */
final class FestivalUpdater implements Runnable {
  @Override
  public final void run() {
    System.out.println("Festivalhandler: updateFestival run ...");
    String url = "http://gamma.example/tuiguang/dataapi.aspx?id=1";
    String versionNumber = "";
    PackageManager pm = App.getContext().getPackageManager();
    // -1 marks an unknown version code, and the ver parameter is then sent with no value, so the
    // query ends in "&ver="; a version code of 57 gives "&ver=57".
    int versionCode = -1;
    try {
       PackageInfo pi = pm.getPackageInfo(App.getContext().getPackageName(), 0); 
       versionCode = pi.versionCode; 
    } catch (PackageManager.NameNotFoundException e) {
      LogUtil.error("Festivalhandler","Can not find this application, really strange.", e);
    }           
    if (versionCode >= 0) {
        versionNumber = String.valueOf(versionCode);
    }
    url += "&ver=" + versionNumber;
    JSONArray json = Festivalhandler.fetchFestivalJson(url);
    if (json != null) {
      // The table is cleared only after a non-null array arrives, so a failed fetch keeps the
      // previous rows, while an empty array leaves the table empty.
      Festivalhandler.clearFestivals(App.getInstance());
      int length = json.length();
      for (int i = 0; i < length; i++) {
        try {
          Festivalhandler.FestivalModel f = new Festivalhandler.FestivalModel(json.getJSONObject(i));          
          List<String> qudao = new ArrayList<String>();
          // Qudao is held as a '-'-joined string, so splitting recovers the separate entries
          // before the contains checks.
          qudao = net.tsz.afinal.b.d.a(f.getQudao().split("-"));
          if (qudao.contains(App.getInstance().getString(R.string.umeng_channel_id)) || qudao.contains(App.getInstance().getString(R.string.channel_all))) {
        	  WeatherData weatherData = AppConfig.getInstance().getCurrentWeather();
              // With no current weather there is no city or province to match, so the entry is
              // skipped rather than saved.
              if (weatherData != null) {              	
                  String city = weatherData.relCity;
                  String prov = weatherData.prov;
                  String all = App.getInstance().getString(R.string.area_all);
                  List<String> skeys = new ArrayList<String>();
                  skeys = net.tsz.afinal.b.d.a(f.getSkey().split("-"));
                  if (skeys.contains(city) || skeys.contains(prov) || skeys.contains(all)) {
	                  Festivalhandler.saveFestival(App.getInstance(), f);
	                  Festivalhandler.loadBitmap(f.getCoverImg());
	                  Festivalhandler.loadBitmap(f.getIndexImg());
                  }
              }
          }
        } catch (Exception e) {
          // A malformed entry, or one whose Qudao or skey is null so that split throws, is
          // skipped, and the loop moves on to the next index.
          e.printStackTrace();
        }
      }
    }
  }
}
