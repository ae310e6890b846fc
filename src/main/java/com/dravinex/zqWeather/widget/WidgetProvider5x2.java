/*
 * Provider for the 5x2 widget. It forwards updates and deletions to the Widget5x2 builder for each
 * id. Its broadcasts cycle to the next saved city, start a weather refresh, or flip the 5x2
 * display state. City changes and state flips redraw every 5x2 widget. With no saved city, a city
 * change opens the welcome screen. A refresh without network also posts a toast on the main
 * thread.
 */
package com.dravinex.zqWeather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.activity.WelcomeActivity;

public class WidgetProvider5x2 extends WidgetProvider {
	public WidgetProvider5x2() {
	}

	@Override
	public final void updateWidget(Context context, int id) {
		LogUtil.info("WidgetProvider5x2", "update");
		Widget5x2.getInstance(context, id).update();
	}

	@Override
	public void onDeleted(Context context, int widgetIds[]) {
		com.umeng.a.a_2.a(context, "zq00006", "5x2_paper");
		int len = widgetIds.length;
		for (int i = 0; i < len; ++i) {
			int id = widgetIds[i];
			LogUtil.verbose("WidgetProvider5x2", "Widget deleted: " + id);
			// unregister removes this id's builder from the shared WidgetViewBuilder registry.
			Widget5x2.getInstance(context, id).unregister();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		LogUtil.verbose("WidgetProvider5x2", "onReceive:" + intent.getAction());
		if (intent.getAction().equals("CHANGE_CITY_5x2")) {
			int agrs = AppConfig.getInstance().cityList.size();
			if (agrs != 0) {
				// Cycles through saved cities and wraps at the end: with 5 cities and current
				// index 4, (4 + 1) % 5 = 0.
				int agrs1 = (AppConfig.getInstance().getCityIndex() + 1) % agrs;
				AppConfig.getInstance().setCity(((WeatherData) AppConfig.getInstance().cityList.get(agrs1)).cityId);
				AppWidgetManager manager = AppWidgetManager.getInstance(context);
				ComponentName componentName = new ComponentName(context, WidgetProvider5x2.class);
				// All 5x2 widgets are redrawn, since every one of them reads the current city from
				// AppConfig.
				onUpdate(context, manager, manager.getAppWidgetIds(componentName));
			} else {
				Intent intent1 = new Intent(context, WelcomeActivity.class);
				intent1.addCategory("android.intent.category.LAUNCHER");
				intent1.putExtra("enterAddWidget", true);
				intent1.addFlags(0x10200000);
				context.startActivity(intent1);
			}
		} else if (intent.getAction().equals("UPDATE_WEATHER_5x2")) {
			if (!NetworkUtils.isNetworkConnected())
				(new Handler(Looper.getMainLooper())).post(new NoNetworkToast5x2(this));
			// Refresh is started even when offline; the posted toast only tells the user.
			WeatherUpdater.getInstance().startUpdate();
			AppConfig.getInstance().set2x1UpdateState();
		} else if (intent.getAction().equals("CHANGE_STATE_5x2")) {
			// Flips the 5x2 display state: any nonzero value becomes 0 and 0 becomes 1, then all
			// 5x2 widgets redraw with it.
			int state = AppConfig.getInstance().get5x2State() != 0 ? 0 : 1;
			AppConfig.getInstance().set5x2State(state);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			ComponentName componentName = new ComponentName(context, WidgetProvider5x2.class);
			onUpdate(context, manager, manager.getAppWidgetIds(componentName));
		}
	}
}
