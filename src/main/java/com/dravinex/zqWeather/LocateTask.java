/*
 * Runs on the owning Locate to create its location client and attach a CityLocationListener that
 * shares the caller's lock. It configures the client for high-accuracy positions in bd09ll
 * coordinates with GPS enabled, then starts it and asks for a fix. The answer arrives
 * asynchronously in the listener.
 */
package com.dravinex.zqWeather;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dravinex.zqUtil.log.LogUtil;

final class LocateTask implements Runnable {
    final Locate owner;
    final Object lock;
    
    LocateTask(Locate locate, Object _lock) {
        owner = locate;
        lock = _lock;
    }
    
    @Override
    public final void run() {
        owner.locationClient = new LocationClient(App.getContext());
        owner.locationClient.registerLocationListener(new CityLocationListener(lock));

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // The client repeats location requests every 5000 ms.
        option.scanSpan = 5000;
        option.addrType = "all";
        option.openGps = true;
        owner.locationClient.setLocOption(option);
        owner.locationClient.start();

        // requestLocation is called only if start() left the client running; otherwise the failure
        // is only logged.
        if ((owner.locationClient != null) && owner.locationClient.isStarted()) {
            owner.locationClient.requestLocation();
        } else {
            LogUtil.debug("Locate", "locClient is null or not started");
        }
    }
}
