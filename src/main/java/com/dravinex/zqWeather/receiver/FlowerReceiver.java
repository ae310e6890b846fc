/*
 * Schedules two repeating daily broadcasts to this receiver and handles them when they arrive. One
 * resets the stored feeling value to 0. The other posts a notification with the current city's AQI
 * value and its short level label. The two static schedule methods each set one alarm through
 * scheduleDaily, and onReceive tells the alarms apart only by the intent action. Both alarms use
 * request code 0 but different actions, so each keeps its own PendingIntent.
 */
package com.dravinex.zqWeather.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherChargeWarn;
import com.dravinex.zqWeather.WeatherData;

import java.util.Calendar;

/** Daily alarms: at midnight the mood face is cleared, at 8:00 the current city's AQI is posted. */
public class FlowerReceiver extends BroadcastReceiver {
	public static final String ACTION_FACE_CLEAR = "com.dravinex.zqWeather.faceClear";
	public static final String ACTION_AQI_RESET = "com.dravinex.zqWeather.aqiReset";

	/**
	 * Moves today's date to hour:00:00.000, and adds one day when that moment is now or already
	 * past, so the first firing is never in the past. Example: called at 09:30 with hour 8, the
	 * first firing is tomorrow at 08:00. FLAG_UPDATE_CURRENT together with setRepeating replaces
	 * an earlier alarm for the same intent, so repeated calls do not stack alarms.
	 */
	private static void scheduleDaily(Context context, String action, int hour) {
		Intent intent = new Intent(context, FlowerReceiver.class);
		intent.setAction(action);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() <= System.currentTimeMillis())
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; a firing that falls due while the device sleeps is
		// delivered at the next wake-up.
		manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
	}

	public static void scheduleFaceClearAlarm(Context context) {
		scheduleDaily(context, ACTION_FACE_CLEAR, 0);
	}

	public static void scheduleAqiResetAlarm(Context context) {
		scheduleDaily(context, ACTION_AQI_RESET, 8);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_FACE_CLEAR.equals(intent.getAction())) {
			AppConfig.getInstance().setFeeling(0);
		} else if (ACTION_AQI_RESET.equals(intent.getAction())) {
			WeatherData wd = AppConfig.getInstance().getCurrentWeather();
			// Every check must pass before the lookup below, because a short level of -1 would
			// index the string array out of range.
			if (wd == null || !wd.hasData || wd.weathers == null || wd.weathers.AQIData == null || wd.getAQIDataShortLevel() == -1)
				return;
			// The short level picks a label from AQIData_short_level; the notification text then
			// receives the city, the raw AQI value and that label, in that order.
			String level = context.getResources().getStringArray(R.array.AQIData_short_level)[wd.getAQIDataShortLevel()];
			WeatherChargeWarn.postAqiNotification(context, WeatherChargeWarn.ID_SET_THREE[0],
					context.getString(R.string.aqi_notify_title), context.getString(R.string.aqi_notify_text, wd.getRelCity(), wd.weathers.AQIData, level));
		}
	}
}
