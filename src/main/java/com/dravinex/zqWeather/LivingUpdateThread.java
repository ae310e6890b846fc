/*
 * Worker loop that refreshes living-index data for city ids queued in the owner's livingCityIds.
 * It reads the head of the queue under the list's lock and waits on that same list while the queue
 * is empty. For each id it fetches the data through WeatherUpdater.fetchLiving and, on success,
 * stores the result in memory and in WeatherDb. Every path ends in owner.onUpdateFinished with
 * type 2, which removes the head, so the loop then moves on to the next city.
 */
package com.dravinex.zqWeather;

import com.dravinex.zqUtil.almanac.WeatherDb;
import com.dravinex.zqUtil.share.NetworkUtils;

final class LivingUpdateThread extends Thread
{
    final WeatherUpdater owner;
    
    LivingUpdateThread(final WeatherUpdater owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        while (true) {
            Integer n = null;
            synchronized (this.owner.livingCityIds) {
                if (this.owner.livingCityIds.size() > 0) {
                    // The id is only read here, not removed. onUpdateFinished removes it, so a
                    // path that skipped that call would make the loop fetch the same city again.
                    n = (Integer)this.owner.livingCityIds.get(0);
                }
            }
            if (n == null) {
                // nothing queued: wait until a city id is added
                try {
                    synchronized (this.owner.livingCityIds) {
                        this.owner.livingCityIds.wait();
                    }
                }
                catch (InterruptedException ex) {
                }
                // After a wake-up or an ignored interruption, the loop goes back and checks the
                // queue again before doing any work.
                continue;
            }
            final WeatherData weatherDataById = AppConfig.getInstance().getWeatherDataById((int)n);
            if (weatherDataById != null) {
                // With no network or no related city name, the code sends no request and reports
                // result 1, which means failure.
                if (NetworkUtils.isNetworkConnected() && weatherDataById.relCity != null) {
                    final WeatherData.LivingXml fetchLiving = WeatherUpdater.fetchLiving(weatherDataById.relCity, weatherDataById.prov, weatherDataById.cityId);
                    if (fetchLiving == null) {
                        this.owner.onUpdateFinished(2, (int)n, 1);
                        com.umeng.a.a_2.a(App.getContext(), "zq00032");
                    }
                    else {
                        // The result is stored in memory and then in the database, and only after
                        // both does the code report result 0.
                        weatherDataById.living = fetchLiving;
                        weatherDataById.hasLiving = true;
                        WeatherDb.updateLiving(App.getContext(), weatherDataById.cityId, weatherDataById);
                        this.owner.onUpdateFinished(2, (int)n, 0);
                    }
                    continue;
                }
                this.owner.onUpdateFinished(2, (int)n, 1);
                continue;
            }
            // An id that has no WeatherData still reports failure, so it leaves the queue and does
            // not block it.
            this.owner.onUpdateFinished(2, (int)n, 1);
        }
    }
}
