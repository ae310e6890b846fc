/*
 * Builds and posts the app's notifications. showWeatherNotification reads the current weather from
 * AppConfig, fills a RemoteViews layout chosen by device brand and API level, and posts it as an
 * ongoing notification under id 2, which cancelWeatherNotification removes. An NM instance carries
 * an icon and flags of its own; showWarning builds a warning through buildNotification, copies
 * those values onto it and stores it in the warning field.
 */
package com.dravinex.zqWeather;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.activity.MainActivity;

public class NM extends Notification
{
	public static final int[] notificationIds = { 51, 52, 53, 54, 55, 56, 57, 58, 59 };
	/**
	 * Indexed by weather type, 0 to 13 and NA (14).
	 */
	static final int[] weatherIcons = {
			R.drawable.widget_w_0,
			R.drawable.widget_w_1,
			R.drawable.widget_w_2,
			R.drawable.widget_w_3,
			R.drawable.widget_w_4,
			R.drawable.widget_w_5,
			R.drawable.widget_w_6,
			R.drawable.widget_w_7,
			R.drawable.widget_w_8,
			R.drawable.widget_w_9, 
			R.drawable.widget_w_10,
			R.drawable.widget_w_11, 
			R.drawable.widget_w_12,
			R.drawable.widget_w_13,
			R.drawable.widget_w_na };
	Context context;
	Notification warning;


	public NM(Context context)
	{
		// Uses the launcher icon, no ticker text and the current time; that icon is what
		// showWarning later copies onto the warning.
		this(context, R.drawable.ic_launcher, null, System.currentTimeMillis());
	}

	public NM(Context context, int icon, CharSequence tickerText,
			long when)
	{
		super(icon, tickerText, when);
		this.context = context;
		LogUtil.verbose("NM", "----4--------- ");
	}
	
	// 创建通知
	// 参数 - 通知的标题，描述，点击之后的 Intent
	@SuppressLint("NewApi")
	public static Notification buildNotification(final Context context,
			final String title, final CharSequence desc, final PendingIntent intent)
	{
		return new Notification.Builder(context).setContentTitle(title)
				.setContentText(desc).setContentIntent(intent).build();
	}
	
    public static void showWeatherNotification(Context context)
    {
		// Nothing is posted and the refresh time is not saved when the reminder is off or no
		// current weather exists.
		if (!AppConfig.getInstance().isRemindNmWeather())
		{
			return;
		}
		WeatherData wd = AppConfig.getInstance().getCurrentWeather();
		if (wd == null)
		{
			return;
		}
		WeatherData.Weather todayWeather = wd.getWeather(wd.getTodayIndex());
		RemoteViews rv = null;
		// The brand check comes first, so Xiaomi devices get their own layout on any API level;
		// other devices use the lollipop layout from API 21 up.
		if(Build.BRAND.equals("Xiaomi"))
		{
			rv = new RemoteViews(context.getPackageName(), R.layout.notification_weather_lollipop_xiaomi);
		}
		else if (Build.VERSION.SDK_INT >= 21)
		{
			rv = new RemoteViews(context.getPackageName(), R.layout.notification_weather_lollipop);
		}
		else
		{
			rv = new RemoteViews(context.getPackageName(), R.layout.notification_weather);
		}
		if (wd.hasData && (wd.weathers != null))
		{
			// Current wind text is preferred, with windF as the fallback.
			if (wd.weathers.winNow != null)
				rv.setTextViewText(R.id.tv_wind, wd.weathers.winNow);
			else
			{
				rv.setTextViewText(R.id.tv_wind, wd.weathers.windF);
			}
			String feels = wd.getFeelTemp();
			if (feels != null) {
				// With auto-locate and a sensor, this line shows a fixed sensor label instead of
				// the formatted feels value.
				if(wd.isAutoLocate() && WeatherData.hasSensor)
				{
					rv.setTextViewText(R.id.tv_feelTemp, context.getString(R.string.main_sensor_temp));
				}
				else
				{
					rv.setTextViewText(R.id.tv_feelTemp, context.getString(R.string.nm_shidu, feels));
				}
			} else {
				rv.setTextViewText(R.id.tv_feelTemp, "");
			}
			// 9999 marks a missing current temperature, so the view is hidden rather than showing
			// that number.
			if (wd.getCurTemp() == 9999)
				rv.setViewVisibility(R.id.tv_temp, View.INVISIBLE);
			else
			{
				rv.setViewVisibility(R.id.tv_temp, View.VISIBLE);
				if(wd.isAutoLocate() && WeatherData.hasSensor)
				{
					rv.setTextViewText(R.id.tv_temp, context.getString(R.string.nm_temp_now, WeatherData.sensorTemp));
				}
				else
				{
					rv.setTextViewText(R.id.tv_temp, context.getString(R.string.nm_temp_now, wd.getCurTemp()));
				}
			}
			rv.setTextViewText(R.id.tv_temp_range, context.getString(
					R.string.nm_temp_range, todayWeather.getMinTemperature(),
					todayWeather.getMaxTemperature()));
			rv.setTextViewText(R.id.tv_update_time, WeatherData.getLastUpdateString(wd.updateDate));

			int aqiLevelShort = -1;
			// Source 0 shows the live description when present, else today's short description;
			// other sources index real_weather_type by today's type, e.g. type 3 picks the fourth
			// entry.
			if (AppConfig.getInstance().getWeatherSource() == 0)
			{
				rv.setTextViewText(R.id.tv_weather, wd.weathers.weatherNow == null? todayWeather.getShortDescription():wd.weathers.weatherNow);
			}
			else
			{
				rv.setTextViewText(R.id.tv_weather, context.getResources().getStringArray(R.array.real_weather_type)[todayWeather.getType()]);
			}
			// getType must stay within 0 to 14 to index this array.
			rv.setImageViewResource(R.id.iv_weather, weatherIcons[todayWeather.getType()]);
			if (wd.weathers.AQIData != null)
			{
				aqiLevelShort = wd.getAQIDataShortLevel();
				String[] shortLevel = context.getResources().getStringArray(R.array.AQIData_short_level);
				rv.setViewVisibility(R.id.line2, View.VISIBLE);
				rv.setViewVisibility(R.id.layout3, View.VISIBLE);
				rv.setViewVisibility(R.id.tv_aqi, View.VISIBLE);
				// A short level of -1 means no usable level, so the AQI area collapses just as it
				// does when AQIData is null.
				if (aqiLevelShort != -1)
				{
					rv.setTextColor(R.id.tv_aqi, wd.getAQIDataShortLevelColor());
					rv.setTextViewText(R.id.tv_aqi, shortLevel[aqiLevelShort]);
				}
				else
				{
					rv.setTextViewText(R.id.tv_aqi, "");
					rv.setViewVisibility(R.id.line2, View.GONE);
					rv.setViewVisibility(R.id.layout3, View.GONE);
				}
			}
			else // 没有PM2.5，隐藏PM2.5显示的空白区域
			{
				rv.setTextViewText(R.id.tv_aqi, "");
				rv.setViewVisibility(R.id.line2, View.GONE);
				rv.setViewVisibility(R.id.layout3, View.GONE);
			}
		}
		else
		{
			// Without data every text is blanked and the NA icon is shown, but the city name and
			// tap target below are still set.
			rv.setTextViewText(R.id.tv_wind, "");
			rv.setTextViewText(R.id.tv_feelTemp, "");
			rv.setTextViewText(R.id.tv_temp, "");
			rv.setTextViewText(R.id.tv_temp_range, "");
			rv.setTextViewText(R.id.tv_update_time, "");
			rv.setTextViewText(R.id.tv_weather, "");
			rv.setImageViewResource(R.id.iv_weather, R.drawable.widget_w_na);
			rv.setViewVisibility(R.id.line2, View.GONE);
			rv.setViewVisibility(R.id.layout3, View.GONE);
		}

		rv.setTextViewText(R.id.tv_city, wd.getRelCity());
		Intent intent = new Intent(context, MainActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Intents that match, with request code 0 and no flags, resolve to the same PendingIntent
		// on each refresh.
		PendingIntent activity = PendingIntent.getActivity(context, 0, intent, 0);
		// The status bar icon follows today's real weather when data exists, else the NA icon.
		Notification notification = new Notification(wd.hasData ? todayWeather.getRealWeatherIcon() : R.drawable.icon_na,
				null, System.currentTimeMillis());
		notification.contentView = rv;
		notification.contentIntent = activity;
		// The ongoing flag keeps the user from clearing it, and posting again under id 2 replaces
		// the previous notification in place.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(2, notification);
		// The refresh time is saved only after a notification has been posted.
		AppConfig.getInstance().saveNmWeatherRefreshTime();
    }

	public static void cancelWeatherNotification(Context context)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(2);
	}

	public static void cancelAllNotifications(Context context)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only ids 1 and 0 are cancelled; the weather notification under id 2 stays.
		nm.cancel(1);
		nm.cancel(0);
	}

	// 显示提示信息 通知栏上紧紧是显示灾害预警信息 参数： 城市，预警信息，是否显示
	public final void showWarning(final String cityName, final String warnMessage, final boolean show)
	{
		LogUtil.verbose("NM", "------5----");
		LogUtil.verbose("NM", "showWarning notification: " + show);
		// When show is false nothing changes and any earlier warning stays in the field; when
		// true, the notification is built and stored but not posted by this method.
		if (show)
		{
			Intent i = new Intent(context, MainActivity.class);
			// The auto-cancel flag is set on this object and copied onto the built notification below.
			flags |= Notification.FLAG_AUTO_CANCEL;
			// FLAG_ONE_SHOT lets this tap intent be sent only once.
			PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT);
			// NotifyTask posts the built notification, which takes this object's icon and flags.
			warning = buildNotification(context, String.format("%1$s-%2$s",
					context.getString(R.string.warning_app_name), cityName), warnMessage, pi);
			warning.icon = icon;
			warning.flags |= flags;
		}
	}
}
