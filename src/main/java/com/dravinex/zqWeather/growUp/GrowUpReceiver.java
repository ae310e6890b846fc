/*
 * Broadcast receiver that logs every action it receives. For the growUp action set on the flower
 * alarm, it advances the GrowthManager flower state.
 */
package com.dravinex.zqWeather.growUp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravinex.zqUtil.log.LogUtil;

public class GrowUpReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.debug("GrowUpReceiver", intent.getAction());
		if ("com.dravinex.zqWeather.growUp".equals(intent.getAction())) {
			GrowthManager.getInstance().advance();
		}
	}

}
