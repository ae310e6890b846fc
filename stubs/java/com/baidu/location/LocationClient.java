// Stand-in for the Baidu location SDK's LocationClient (behaviour in h_2).
package com.baidu.location;

import android.content.Context;

public class LocationClient extends h_2 {
	public LocationClient(Context context) {
	}
}
