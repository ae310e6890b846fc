/*
 * Shared base that builds and pushes the RemoteViews of one home-screen widget. Each builder is
 * bound to one widget id and adds itself to a static registry on construction; unregister takes it
 * out. update reads the current weather from AppConfig, asks buildViews for the views and hands
 * them to AppWidgetManager. The protected setters fill date, week, lunar date, city, background
 * and update-button views, finding resource ids by name. The static updateAll methods redraw every
 * placed widget of each size.
 */
package com.dravinex.zqWeather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.LunarCalendar;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;

import java.util.Calendar;

public class WidgetViewBuilder {
	protected AppWidgetManager appWidgetManager;

	protected Context context;

	/**
	 * Layout resource id. If it is 0, buildViews returns null and update pushes nothing.
	 */
	protected int layoutId;

	protected String packageName;

	// Live builders keyed by widget id
	protected static SparseArray instances = new SparseArray();

	protected int sequence;

	/**
	 * Widget id this builder draws. If it is 0, update skips pushing views.
	 */
	protected int widgetId;

	protected Resources resources;

	/**
	 * Current city's weather, reloaded at the start of each update. It may be null, and setCity
	 * handles that case.
	 */
	protected WeatherData weatherData;

	/**
	 * Sets the text and a style-dependent color. Style 0 uses dark gray #282828, while styles 1
	 * and 2 use -1, which is opaque white as an ARGB int. Any other style keeps the layout's
	 * color. Null views are ignored.
	 */
	public static void setText(RemoteViews views, int i, String s) {
		if (views != null) {
			views.setTextViewText(i, s);
			switch (AppConfig.getInstance().getStyle()) {
			case 0:
				views.setTextColor(i, Color.parseColor("#282828"));
				break;

			case 1:
				views.setTextColor(i, -1);
				break;

			case 2:
				views.setTextColor(i, -1);
				break;
			}
		}
	}

	/**
	 * Redraws 5x2 widgets first, then 4x2, 4x1 and 2x1. A size with no placed widgets yields an
	 * empty id array and its loop does nothing.
	 */
	public static void updateAllWidgets() {
		AppWidgetManager manager = AppWidgetManager.getInstance(App.getContext());
		ComponentName componentName = new ComponentName(App.getContext(), WidgetProvider5x2.class);
		int widgetIds[] = manager.getAppWidgetIds(componentName);
		int len = widgetIds.length;
		for (int i = 0; i < len; ++i) {
			int j = widgetIds[i];
			Widget5x2.getInstance(App.getContext(), j).update();
		}

		updateAll4x2();
		updateAll4x1();
		updateAll2x1();
	}

	public static void updateAll4x2() {
		AppWidgetManager manager = AppWidgetManager.getInstance(App.getContext());
		ComponentName componentName = new ComponentName(App.getContext(), WidgetProvider4x2.class);
		int widgetIds[] = manager.getAppWidgetIds(componentName);
		int len = widgetIds.length;
		for (int i = 0; i < len; ++i) {
			int j = widgetIds[i];
			Widget4x2.getInstance(App.getContext(), j).update();
		}
	}

	private static void updateAll4x1() {
		AppWidgetManager manager = AppWidgetManager.getInstance(App.getContext());
		ComponentName componentName = new ComponentName(App.getContext(), WidgetProvider4x1.class);
		int widgetIds[] = manager.getAppWidgetIds(componentName);
		int len = widgetIds.length;
		for (int i = 0; i < len; ++i) {
			int j = widgetIds[i];
			Widget4x1.getInstance(App.getContext(), j).update();
		}

	}

	private static void updateAll2x1() {
		AppWidgetManager manager = AppWidgetManager.getInstance(App.getContext());
		ComponentName componentName = new ComponentName(App.getContext(), WidgetProvider2x1.class);
		int widgetIds[] = manager.getAppWidgetIds(componentName);
		int len = widgetIds.length;
		for (int i = 0; i < len; ++i) {
			int j = widgetIds[i];
			Widget2x1.getInstance(App.getContext(), j).update();
		}
	}

	public final int getLayoutId(String s) {
		return getResId(s, "layout");
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists in the package;
	 * callers pass that 0 on without checking.
	 */
	public final int getResId(String s, String s1) {
		return resources.getIdentifier(s, s1, packageName);
	}

	/**
	 * The base version builds the bare layout. It returns null when layoutId is 0, and update then
	 * logs an error.
	 */
	public RemoteViews buildViews() {
		RemoteViews views = null;
		if (layoutId == 0) {
			LogUtil.verbose("Widget", "Widget layout id not set.");
		} else {
			views = new RemoteViews(packageName, layoutId);
		}
		return views;
	}

	public WidgetViewBuilder(Context context, int i) {
		sequence = 0;
		widgetId = i;
		appWidgetManager = AppWidgetManager.getInstance(context);
		this.context = context;
		resources = context.getResources();
		packageName = context.getPackageName();
		// Synchronized on the class because the registry is static and shared by every builder; a
		// second builder for the same id replaces the first entry.
		synchronized (WidgetViewBuilder.class) {
			instances.put(widgetId, this);
		}
	}

	protected final void setDate(RemoteViews views) {
		Time time = new Time();
		time.setToNow();
		// Time.month counts from 0, so March 5 gives month 2 and the text 3/5.
		setText(views, getResId("widget_date", "id"), String.format("%d/%d", new Object[] { Integer.valueOf(time.month + 1), Integer.valueOf(time.monthDay) }));
	}

	public void setImage(RemoteViews views, int i, String s) {
		// The image is found by drawable name; null views are ignored.
		if (views != null)
			views.setImageViewResource(i, getResId(s, "drawable"));
	}

	public final int getViewId(String s) {
		return getResId(s, "id");
	}

	public final void update() {
		// Weather is reloaded on every update, so the views show whichever city AppConfig
		// currently selects.
		weatherData = AppConfig.getInstance().getCurrentWeather();
		RemoteViews views = buildViews();
		LogUtil.verbose("Widget", "Update widget view: " + widgetId);
		// Views are pushed only when the id is nonzero and buildViews returned views.
		if (widgetId != 0) {
			if (views != null)
				appWidgetManager.updateAppWidget(widgetId, views);
			else
				LogUtil.error("Widget", "RemoteViews is null.");
		}
	}

	protected final void setWeek(RemoteViews views) {
		Time time = new Time();
		time.setToNow();
		// weekDay 0..6 indexes widget_weeks, so the array needs at least 7 entries.
		views.setViewVisibility(getResId("widget_week", "id"), View.VISIBLE);
		// views must be non-null here, since setViewVisibility is called on it directly.
		setText(views, getResId("widget_week", "id"), resources.getStringArray(R.array.widget_weeks)[time.weekDay]);
	}

	public final void unregister() {
		synchronized (WidgetViewBuilder.class) {
			// After this the id has no registry entry until a new builder is constructed for it.
			instances.remove(widgetId);
		}
	}

	protected final void setLunar(RemoteViews views) {
		// The lunar text is computed for the current moment from a fresh Calendar.
		setText(views, getResId("widget_lunar", "id"), LunarCalendar.getLunarDateString(context, Calendar.getInstance()));
	}

	protected final void setCity(RemoteViews views) {
		if (weatherData != null) {
			views.setViewVisibility(getResId("widget_city", "id"), View.VISIBLE);
			// relCity, when present, takes priority over the plain city name.
			if (weatherData.relCity != null)
				setText(views, getResId("widget_city", "id"), weatherData.getRelCity());
			else
				setText(views, getResId("widget_city", "id"), weatherData.city);
		} else {
			// The city view keeps its space while it is blank.
			views.setViewVisibility(getResId("widget_city", "id"), View.INVISIBLE);
			setText(views, getResId("widget_city", "id"), "");
		}
	}

	protected final void setBoardColor(RemoteViews views) {
		// Fallback color kept when the style is not 0, 1 or 2.
		int color = Color.parseColor("#33000000");
		int style = AppConfig.getInstance().getStyle();
		int y = AppConfig.getInstance().getAlpha();
		// Alpha is treated as a percentage and scaled to 0..255: an alpha of 40 gives 40 * 255 /
		// 100 = 102 under integer division.
		if (style == 0)
			color = Color.argb(y * 255 / 100, 255, 255, 255);
		else if (style == 1)
			color = Color.argb(y * 255 / 100, 115, 202, 210);
		else if (style == 2)
			color = Color.argb(y * 255 / 100, 48, 48, 48);
		// RemoteViews.setInt invokes setBackgroundColor on the board view by method name.
		views.setInt(getResId("widget_board", "id"), "setBackgroundColor", color);
	}

	public final Resources getResources() {
		return resources;
	}

	// Shows the update button, a progress bar or the weather icon depending on update state
	protected final void setUpdateButton(RemoteViews views) {
		// Only display state 0 shows any of these controls. For other states the views are left
		// unchanged.
		if (AppConfig.getInstance().get4x2State() == 0)
			if (AppConfig.getInstance().get2x1UpdateState() == 0) {
				views.setViewVisibility(getResId("widget_weather_icon", "id"), View.GONE);
				views.setViewVisibility(getResId("widget_update_btn", "id"), View.VISIBLE);
				views.setViewVisibility(getResId("widget_update_pb", "id"), View.GONE);
				// Style 0 gets the black icon to match its dark text; every other style gets the
				// white one.
				if (AppConfig.getInstance().getStyle() == 0)
					setImage(views, getResId("widget_update_btn", "id"), "widget_update_black");
				else
					setImage(views, getResId("widget_update_btn", "id"), "widget_update_white");
			} else if (WeatherUpdater.getInstance().isCurrentCityPending()) {
				// A refresh for the current city is pending, so the progress bar replaces both the
				// button and the icon.
				views.setViewVisibility(getResId("widget_weather_icon", "id"), View.GONE);
				views.setViewVisibility(getResId("widget_update_btn", "id"), View.GONE);
				views.setViewVisibility(getResId("widget_update_pb", "id"), View.VISIBLE);
			} else {
				// The update state is nonzero and nothing is pending, so only the weather icon
				// shows.
				views.setViewVisibility(getResId("widget_weather_icon", "id"), View.VISIBLE);
				views.setViewVisibility(getResId("widget_update_btn", "id"), View.GONE);
				views.setViewVisibility(getResId("widget_update_pb", "id"), View.GONE);
			}
	}

	public final String getPackageName() {
		return packageName;
	}

	@Override
	public String toString() {
		// Ids print in hex: widget id 26 appears as 0x1a.
		return getClass().getSimpleName() + " 0x" + Integer.toHexString(widgetId) + " layout: 0x" + Integer.toHexString(layoutId);
	}
}
