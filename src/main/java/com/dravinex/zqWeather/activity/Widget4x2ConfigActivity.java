/*
 * Configures a new 4x2 widget. onCreate always opens SkinPlugActivity with enter_way add_widget.
 * The base class's onActivityResult then calls applyWidgetConfig, which builds the Widget4x2 view
 * for this widget id and finishes.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dravinex.zqWeather.widget.Widget4x2;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

/**
 * Widget 4x2配置界面
 */
public class Widget4x2ConfigActivity extends WidgetConfigActivity {

	@Override
	protected final void applyWidgetConfig() {
		com.umeng.a.a_2.a(this, "zq00002", "4x2_paper");
		WidgetViewBuilder builder = Widget4x2.getInstance(this, appWidgetId);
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
