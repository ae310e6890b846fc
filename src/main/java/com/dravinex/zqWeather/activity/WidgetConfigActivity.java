/*
 * Shared base for the widget configuration screens. onCreate first marks the result as cancelled
 * and reads the widget id from the launching intent. A subclass then either calls
 * applyWidgetConfig directly or starts another screen, whose result arrives in onActivityResult.
 * There, with a city id other than -1 the config applies at once; otherwise WelcomeActivity is
 * launched in a new task and the config is still applied. Each subclass's applyWidgetConfig ends
 * in finishConfig, which sets the final result.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.widget.WidgetProvider2x1;
import com.dravinex.zqWeather.widget.WidgetProvider4x1;
import com.dravinex.zqWeather.widget.WidgetProvider4x2;
import com.dravinex.zqWeather.widget.WidgetProvider5x2;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

/**
 * Widget配置界面基类
 */
public abstract class WidgetConfigActivity extends Activity {

	private final String tag = "WidgetConfig";

	/**
	 * Stays INVALID_APPWIDGET_ID when the launching intent has no extras or lacks the id.
	 */
	protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	/**
	 * Each subclass gets its own widget builder for appWidgetId and passes it to finishConfig,
	 * which also finishes the activity.
	 */
	protected abstract void applyWidgetConfig();

	/**
	 * 桌面Widget总数是否多于一个
	 */
	protected static boolean hasAnyWidget() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(App.getContext());
		int[] mWidgetIds2x1 = appWidgetManager.getAppWidgetIds(new ComponentName(App.getContext(),
				WidgetProvider2x1.class));
		int[] mWidgetIds4x1 = appWidgetManager.getAppWidgetIds(new ComponentName(App.getContext(),
				WidgetProvider4x1.class));
		int[] mWidgetIds4x2 = appWidgetManager.getAppWidgetIds(new ComponentName(App.getContext(),
				WidgetProvider4x2.class));
		int[] mWidgetIds5x2 = appWidgetManager.getAppWidgetIds(new ComponentName(App.getContext(),
				WidgetProvider5x2.class));
		LogUtil.info("WidgetConfig", mWidgetIds2x1.length + "," + mWidgetIds4x1.length + "," + mWidgetIds4x2.length);
		// Counts the ids of all four providers together; for example, one 2x1 plus one 5x2 widget
		// gives 2 and returns true.
		return mWidgetIds2x1.length + mWidgetIds4x1.length + mWidgetIds4x2.length + mWidgetIds5x2.length >= 2;
	}

	/**
	 * 结束widget config界面
	 */
	protected final void finishConfig(WidgetViewBuilder builder) {
		// With a builder the new widget is drawn at once and RESULT_OK is set; with null the RESULT_CANCELED from onCreate
		// stays, so the host drops the widget.
		LogUtil.verbose(tag, "Finish config widget: " + builder);
		if (builder != null) {
			builder.update();
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_OK, resultValue);
		}
		finish();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.verbose(tag, "resultCode:" + resultCode);
			// The request and result codes are not checked, so the config is applied whether the
			// child screen returned OK or was cancelled.
			if (AppConfig.getInstance().getCityId() != -1) {
				applyWidgetConfig();
			} else {
				Intent i = new Intent(this, WelcomeActivity.class);
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

				i.putExtra("enterAddWidget", true);

				startActivity(i);

				applyWidgetConfig();
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set first, so leaving the screen by back or any other path before finishConfig reports
		// cancellation to the widget host.
		setResult(RESULT_CANCELED);

		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

	}

}
