/*
 * Configures a newly placed 4x1 widget: applyWidgetConfig gets the Widget4x1 builder for this
 * widget id and ends in finishConfig. onCreate chooses one of three paths. With fewer than two
 * widgets on the home screen, it opens SettingsWidgetActivity and applies later from the result.
 * With a city id other than -1 it applies at once. Otherwise it launches WelcomeActivity in a new
 * task and still applies right away.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.widget.Widget4x1;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

/**
 * Widget 4x1 配置界面
 */
public class Widget4x1ConfigActivity extends WidgetConfigActivity {

	@Override
	protected final void applyWidgetConfig() {
		com.umeng.a.a_2.a(this, "zq00002", "4x1");
		WidgetViewBuilder builder = Widget4x1.getInstance(this, appWidgetId);
		finishConfig(builder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!hasAnyWidget()) {
			Intent intent = new Intent(this, SettingsWidgetActivity.class);
			intent.putExtra("is4x2", true);
			startActivityForResult(intent, 0);
		} else if (AppConfig.getInstance().getCityId() != -1) {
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
}
