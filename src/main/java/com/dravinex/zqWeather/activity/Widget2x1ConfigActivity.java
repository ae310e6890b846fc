/*
 * Configures a 2x1 widget: applyWidgetConfig builds views from Widget2x1 for appWidgetId and
 * passes them to finishConfig. With no widget yet it opens SettingsWidgetActivity for a result;
 * with a known city it applies at once; otherwise it launches WelcomeActivity and still applies.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.widget.Widget2x1;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

public class Widget2x1ConfigActivity extends WidgetConfigActivity {

    @Override
    protected final void applyWidgetConfig() {
        com.umeng.a.a_2.a(this, "zq00002", "2x1");
        WidgetViewBuilder views = Widget2x1.getInstance(this, appWidgetId);
        finishConfig(views);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasAnyWidget()) {
            Intent it = new Intent(this, SettingsWidgetActivity.class);
            it.putExtra("is4x2", true);
            startActivityForResult(it, 0);
        } else if(AppConfig.getInstance().getCityId()!= -1){
            applyWidgetConfig();
        } else {
        	//If there is no current city info, such as first installation
        	Intent it1 = new Intent(this, WelcomeActivity.class);
			it1.addCategory(Intent.CATEGORY_LAUNCHER);
			it1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// enterAddWidget makes WelcomeActivity skip its first-launch shortcut broadcast.
			it1.putExtra("enterAddWidget", true);
			startActivity(it1); 
        	applyWidgetConfig();
        }
    }
}
