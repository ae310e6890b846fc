/*
 * Keeps the home-screen widgets current. A receiver for minute ticks and for clock or time-zone
 * changes calls tick, which redraws every widget. tick also starts a weather update when
 * isUpdateDue finds the current city's data stale, the network is connected and no update is
 * pending. The receiver is registered in onCreate and unregistered in onDestroy, and these two
 * calls must stay paired. START_STICKY asks the system to restart the service after it is killed,
 * so the ticks resume.
 */
package com.dravinex.zqWeather.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

import java.util.Calendar;

/** Redraws the widgets every minute and refreshes the weather at the interval the update settings hold. */
public class WidgetUpdateService extends Service {
	/** Minutes for each updateInterval_index (update_interval_array: 30分钟, 1小时, 2小时, 3小时, 6小时). */
	static final int[] INTERVAL_MINUTES = { 30, 60, 120, 180, 360 };

	private final BroadcastReceiver tickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			tick();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(tickReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command also ticks at once, so the widgets do not wait up to a minute for the
		// first tick.
		tick();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(tickReceiver);
		super.onDestroy();
	}

	static void tick() {
		WidgetViewBuilder.updateAllWidgets();
		// Each condition is checked in order; the getInstance null check keeps hasPending and
		// startUpdate from running before an updater exists.
		if (isUpdateDue(AppConfig.getInstance(), System.currentTimeMillis()) && NetworkUtils.isNetworkConnected()
				&& WeatherUpdater.getInstance() != null && !WeatherUpdater.getInstance().hasPending())
			WeatherUpdater.getInstance().startUpdate();
	}

	/** Automatic updates (update_way 0) inside update_time_start..end, when the current city is older than the interval. */
	static boolean isUpdateDue(AppConfig config, long now) {
		WeatherData wd = config.getCurrentWeather();
		if (config.getUpdateWay() != 0 || wd == null)
			return false;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		// Minutes since midnight, compared inclusively against the start and end minutes; for
		// example 07:30 is 450. A start later than the end lets no minute through.
		int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		if (minute < config.getUpdateTimeStart() || minute > config.getUpdateTimeEnd())
			return false;
		// The stored index is clamped to 0..4, so an out-of-range setting falls back to 30 or 360
		// minutes instead of throwing.
		int index = Math.max(0, Math.min(config.getUpdateIntervalIndex(), INTERVAL_MINUTES.length - 1));
		// Example: index 1 is 60 minutes, which is 3,600,000 ms; data 59 minutes old is not due,
		// and data 60 minutes old is. The long literal keeps the multiplication in long.
		return now - wd.updateDate >= INTERVAL_MINUTES[index] * 60000L;
	}
}
