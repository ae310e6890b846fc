/*
 * Runs as a long-lived worker that takes city ids from the updater's shared pendingCityIds list
 * and refreshes the weather for each one. When the list is empty it waits on that list's monitor
 * until another thread notifies it. For each id it can first resolve the device location, then it
 * fetches and saves the weather, reporting each step through onUpdateFinished. Each id processed
 * with a network connection is then appended to livingCityIds, and one waiter on that list is
 * notified. This class reads the head id without removing it.
 */
package com.dravinex.zqWeather;

import android.os.Handler;
import android.os.Looper;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.CityDb;
import com.dravinex.zqUtil.almanac.WeatherDb;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.NetworkUtils;

import java.util.LinkedList;

/**
 * 更新线程
 */
final class UpdateThread extends Thread {
  final WeatherUpdater updater;

  UpdateThread(WeatherUpdater updater) {
    this.updater = updater;
  }

  /**
   * Posts a LocateTask to the main looper, passing this thread as the object being waited on, then
   * waits up to 30 seconds. It returns Locate's location only if it is a LocationEx, otherwise
   * null; an interrupt also gives null. The location client is stopped in every case.
   */
  private synchronized Locate.LocationEx locate() {
    Locate l = Locate.getInstance();    
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new LocateTask(l,this));
    
    Locate.LocationEx le = null;
    try {
      // 最多等待30秒
      wait(30000L);
      if (Locate.getInstance().location instanceof Locate.LocationEx) {
        le = (Locate.LocationEx) Locate.getInstance().location;
      }
    } catch (InterruptedException e) {
      LogUtil.info("UpdateHandler", "Interrupted.", e);
    }
    Locate.getInstance().locationClient.stop();
    return le;    
  }

  @Override
  public final void run() {
    while (true) {
      Integer cid = null;
      synchronized (updater.pendingCityIds) {
        if (updater.pendingCityIds.size() > 0){
          cid = (Integer)updater.pendingCityIds.get(0);
        }
      }
      if(cid == null){
        // An interrupt during the wait is swallowed, and the loop checks the list again.
        try {
          LinkedList<Integer> livingCityIds = updater.pendingCityIds;
          synchronized (livingCityIds) {
            updater.pendingCityIds.wait();
          }
          continue;
        } catch (InterruptedException ie) {
        }
        continue;
      }
      
      if (NetworkUtils.isNetworkConnected()) {
        int cityId = cid.intValue();
        WeatherData temp = AppConfig.getInstance().getWeatherDataById(cityId);
        // Across the branches, the first argument is 0 after the locate step and 1 after the
        // weather step, and the last argument is 0 on succeeding paths and 1 on failing ones.
        if (temp == null) {
          updater.onUpdateFinished(1, cityId, 1);
        } else if (Math.abs(System.currentTimeMillis() - temp.updateDate) < 300000L) {
          try {
            Thread.sleep(2000L);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          updater.onUpdateFinished(1, cityId, 0);
        } else {
          // Only auto-located cities run locate; a found city overwrites relCity and prov, which
          // the fetch below then uses. If locate fails, the stored names are kept and the fetch
          // still runs.
          if (temp.isAutoLocate()) {
            Locate.LocationEx loc = locate();
            updater.stopLocateTimer();
            if ((loc != null) && (loc.getCityName() != null)) {
              String city = loc.getCityName();
              String prov = loc.getProvince();
              temp.relCity = city;
              temp.prov = prov;
              updater.onUpdateFinished(0, cityId,  0);
              LogUtil.verbose("UpdateHandler", "after locate, city:" + city + " prov:" + prov);
            } else {
              LogUtil.warn("UpdateHandler", "after locate, city is null");
              updater.onUpdateFinished(0, cityId, 1);
              com.umeng.a.a_2.a(App.getContext(), "zq00005");
            }
          }
          WeatherData.WeatherXml weather = WeatherUpdater.fetchWeather(temp.relCity, temp.prov, cityId);
          // A city-specific message is shown only when relCity equals the first name CityDb
          // returns for the id, and a mismatch shows nothing. A null relCity or a missing CityDb
          // entry shows the generic choose-location message instead.
          if (weather == null) {
            String[] city;
            if((temp.relCity != null) && ((city = CityDb.getCityNameById(App.getContext(), cityId)) != null)) {
              if(temp.relCity.equals(city[0])) {
                String content = String.format(App.getContext().getString(R.string.city_updated_fail), temp.getRelCity());
                updater.notifyWarnContent(content);
              } 
            } else {
              updater.notifyWarnContent(App.getContext().getString(R.string.main_locate_choose));
            }
            updater.onUpdateFinished(1, cityId, 1);
          } else {
            // updateDate is stamped before the data is persisted, so the 5-minute check above
            // skips this city on its next pass.
            temp.updateDate = System.currentTimeMillis();
            temp.weathers = weather;
            temp.hasData = true;
            WeatherUpdater.notifyWarning(temp);
            updater.onWeatherUpdated(temp);
            WeatherDb.updateWeather(App.getContext(), temp.cityId, temp);
            updater.onUpdateFinished(1, cityId, 0);
          }
        }
        // Every networked path adds the id here, including missing data and a fresh-data skip;
        // notify wakes one waiter.
        LinkedList<Integer> livingCityIds = updater.livingCityIds;
        synchronized (livingCityIds) {
          updater.livingCityIds.add(Integer.valueOf(cid));
          updater.livingCityIds.notify();
        }
      } else {
        // Without a network, id 1 also gets the locate-step failure report and has its locate
        // timer stopped.
        if (cid == 1) {
          updater.stopLocateTimer();
          updater.onUpdateFinished(0, 1, 1);
        }
        if(cid == AppConfig.getInstance().getCityId()) {
          updater.notifyWarnContent(App.getContext().getString(R.string.no_network));
        }
        updater.onUpdateFinished(1, cid, 1);
      }
    }
  }
}
