/*
 * Builds the RemoteViews for one 4x1 widget on top of WidgetViewBuilder. Besides the city, board
 * colour, today's icon, temperature range and update button, it fills in the weekday, the date and
 * the lunar date. It then wires the board, city and update taps to the welcome screen and to 4x1
 * broadcasts. getInstance returns the builder kept for a widget id in the shared instances map,
 * and replaces one of another size.
 */
package com.dravinex.zqWeather.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.activity.WelcomeActivity;

/** The 4x1 widget: city, weather icon, temperature range and the update button, with week, date and lunar date. */
public final class Widget4x1 extends WidgetViewBuilder {

	private Widget4x1(Context context, int appWidgetId) {
		super(context, appWidgetId);
		layoutId = getLayoutId("widget_4x1");
	}

	public static Widget4x1 getInstance(Context context, int appWidgetId) {
		WidgetViewBuilder instance;
		// The lookup and the replacement happen under the map's lock, so concurrent callers for
		// the same id do not interleave.
		synchronized (instances) {
			instance = (WidgetViewBuilder) instances.get(appWidgetId);
			if (instance == null) {
				instance = new Widget4x1(context, appWidgetId);
			} else if (!(instance instanceof Widget4x1)) {
				LogUtil.error("Widget_4x1", "getInstance ClassCastException");
				// A builder of another size registered under this id is unregistered before a 4x1
				// builder is made in its place, so the cast below cannot fail.
				instance.unregister();
				instance = new Widget4x1(context, appWidgetId);
			}
		}
		return (Widget4x1) instance;
	}

	@Override
	public final RemoteViews buildViews() {
		RemoteViews views = super.buildViews();
		// A null result from the base class is returned unchanged, with no view filled.
		if (views != null) {
			setBoardColor(views);
			setCity(views);
			setWeek(views);
			setDate(views);
			setLunar(views);
			// Without data, or when hasData is false, widget_w_na is shown and the temperature
			// text is emptied; the weekday, date and lunar fields are set either way.
			if (weatherData != null && weatherData.hasData) {
				WeatherData.Weather weather = weatherData.getWeather(weatherData.getTodayIndex());
				setImage(views, getViewId("widget_weather_icon"), "widget_w_" + weather.getType());
				setText(views, getViewId("widget_temp"), weather.getMinTemperature() + "°/" + weather.getMaxTemperature() + "°");
			} else {
				setImage(views, getViewId("widget_weather_icon"), "widget_w_na");
				setText(views, getViewId("widget_temp"), "");
			}
			setUpdateButton(views);

			Intent welcome = new Intent(context, WelcomeActivity.class);
			welcome.addCategory(Intent.CATEGORY_LAUNCHER);
			welcome.setAction(Intent.ACTION_MAIN);
			welcome.putExtra("enterAddWidget", true);
			welcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// FLAG_UPDATE_CURRENT refreshes the enterAddWidget extra on an existing welcome
			// PendingIntent.
			views.setOnClickPendingIntent(getViewId("widget_board"), PendingIntent.getActivity(context, 0, welcome, PendingIntent.FLAG_UPDATE_CURRENT));
			// The city and update actions name the 4x1 size, which keeps these PendingIntents
			// distinct from each other and from the other sizes at request code 0.
			views.setOnClickPendingIntent(getViewId("widget_city"), PendingIntent.getBroadcast(context, 0, new Intent("CHANGE_CITY_4x1"), 0));
			views.setOnClickPendingIntent(getViewId("widget_update_icon"), PendingIntent.getBroadcast(context, 0, new Intent("UPDATE_WEATHER_4x1"), 0));
		}
		return views;
	}
}
