/*
 * Configures a new 5x2 widget. onCreate always opens SkinPlugActivity with enter_way add_widget.
 * The base class's onActivityResult then calls applyWidgetConfig, which builds the Widget5x2 view
 * for this widget id and finishes.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dravinex.zqWeather.widget.Widget5x2;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

/**
 * Widget 5x2配置界面
 */
public class Widget5x2ConfigActivity extends WidgetConfigActivity {

	@Override
	protected final void applyWidgetConfig() {
		com.umeng.a.a_2.a(this, "zq00002", "5x2_paper");
		WidgetViewBuilder builder = Widget5x2.getInstance(this, appWidgetId);
		finishConfig(builder);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, SkinPlugActivity.class);
		intent.putExtra("enter_way", "add_widget");
		startActivityForResult(intent, 0);
	}
}
