/*
 * Common base for the home-screen widget providers. It logs enable and disable and opens the
 * welcome activity for two shortcut actions before the platform dispatches the broadcast. Each
 * onUpdate becomes one updateWidget call per widget id, and every subclass implements that call
 * for its own size.
 */
package com.dravinex.zqWeather.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.activity.WelcomeActivity;

public abstract class WidgetProvider extends AppWidgetProvider {
	@Override
	public void onDisabled(Context context) {
		LogUtil.verbose("WidgetProvider", "onDisabled.");
	}

	@Override
	public void onEnabled(Context context) {
		LogUtil.verbose("WidgetProvider", "onEnabled.");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.verbose("WidgetProvider", "onReceive: " + intent.getAction());
		// Both actions open the welcome screen with enterAddWidget set; no other action starts an
		// activity here.
		if (intent.getAction().equals("START_WELCOMEACTIVITY") || intent.getAction().equals("STYLE_START_MAINACTIVITY")) {
			Intent intent1 = new Intent(context, WelcomeActivity.class);
			intent1.addCategory("android.intent.category.LAUNCHER");
			intent1.setAction("android.intent.action.MAIN");
			intent1.putExtra("enterAddWidget", true);
			intent1.addFlags(0x10200000);
			context.startActivity(intent1);
		}
		// Runs after the check, so standard widget broadcasts still reach onUpdate, onDeleted and
		// the other callbacks.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int widgetIds[]) {
		int len = widgetIds.length;
		for (int i = 0; i < len; ++i) {
			int id = widgetIds[i];
			LogUtil.verbose("WidgetProvider", "onUpdate WidgetId: " + id);
			updateWidget(context, id);
		}
	}

	public abstract void updateWidget(Context context, int i);
}
