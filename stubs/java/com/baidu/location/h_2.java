// Stand-in for the Baidu location SDK's client base: each request reports the fix set as -Dbaidu.location=lat,lon, or no fix (null) when none is set.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored here, unlike the Baidu SDK, which applies it.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		String fix = System.getProperty("baidu.location");
		BDLocation location = fix == null ? null : new BDLocation();
		if (location != null) {
			location.latitude = Double.parseDouble(fix.split(",")[0]);
			location.longitude = Double.parseDouble(fix.split(",")[1]);
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
		return 0;
	}
}
