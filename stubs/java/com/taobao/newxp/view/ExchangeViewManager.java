// Stand-in for Taobao's exchange-ad view manager: no ad network here, so the container stays empty.
package com.taobao.newxp.view;

import android.content.Context;
import android.view.View;

import com.taobao.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {
	public ExchangeViewManager(Context context, ExchangeDataService service) {
	}

	public void addView(int type, View container, Object... args) {
	}
}
