// Stand-in for the Baidu location SDK's client base: there is no location service here, so each request reports no fix (a null location).
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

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
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(null);
		}
		return 0;
	}
}
