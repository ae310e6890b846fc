/*
 * Checks the home-screen widget providers through Robolectric's ShadowAppWidgetManager, which
 * renders each widget's views so their text, visibility and background can be read back. Each test
 * first serves one or more cities through NotifyTestSupport.city, then creates widgets and acts on
 * them: by broadcast, by clicking views in the rendered widget, through the configuration and look
 * activities, or by starting WidgetUpdateService. Refreshes finish later, so tests poll
 * WeatherUpdater.isUpdating with await before reading results. The static WidgetViewBuilder list
 * is cleared before each test.
 */
package com.dravinex.zqWeather.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.activity.SettingsWidgetActivity;
import com.dravinex.zqWeather.activity.Widget2x1ConfigActivity;
import com.dravinex.zqWeather.service.WidgetUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static com.dravinex.zqWeather.NotifyTestSupport.city;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widgets bound through Robolectric's AppWidgetManager. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric's widget host: createWidget returns a new id and renders the provider's layout,
	 * and getViewFor returns the views currently shown for that id.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@Before
	public void forgetBuildersOfEarlierTests() {
		// WidgetViewBuilder.instances is static, so builders made by an earlier test in the same
		// process would otherwise still be listed when this test runs.
		WidgetViewBuilder.instances.clear();
	}

	/**
	 * Reads the text a widget shows right now; the cast means viewId must name a TextView in that
	 * widget's layout.
	 */
	private String text(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	@Test
	public void eachSizeShowsTheServedCityAndWeather() throws Exception {
		// Serves Shanghai as the city every widget is expected to show.
		city("上海");
		int w2 = widgets.createWidget(WidgetProvider2x1.class, R.layout.widget_2x1);
		int w4 = widgets.createWidget(WidgetProvider4x1.class, R.layout.widget_4x1);
		int w42 = widgets.createWidget(WidgetProvider4x2.class, R.layout.widget_4x2);
		int w52 = widgets.createWidget(WidgetProvider5x2.class, R.layout.widget_5x2);
		// All four sizes must show the same served city.
		for (int id : new int[] {w2, w4, w42, w52}) {
			assertEquals("上海", text(id, R.id.widget_city));
		}
		// The 2x1 temperature must end in a degree sign, and the 4x1 lunar line only has to be
		// non-empty.
		assertTrue(text(w2, R.id.widget_temp).endsWith("°"));
		assertTrue(text(w4, R.id.widget_lunar).length() > 0);
	}

	@Test
	public void aqiOfZeroShowsTheWindInstead() throws Exception {
		// An AQI of "0" is set on the served city; the 5x2 widget must then hide the AQI view
		// (INVISIBLE, so it keeps its space) and show the wind, while the 4x2 check only proves it
		// still renders with that data.
		city("上海").weathers.AQIData = "0";
		int w42 = widgets.createWidget(WidgetProvider4x2.class, R.layout.widget_4x2);
		int w52 = widgets.createWidget(WidgetProvider5x2.class, R.layout.widget_5x2);
		assertEquals("上海", text(w42, R.id.widget_city));
		assertEquals(View.VISIBLE, widgets.getViewFor(w52).findViewById(R.id.current_wind).getVisibility());
		assertEquals(View.INVISIBLE, widgets.getViewFor(w52).findViewById(R.id.current_aqi).getVisibility());
	}

	@Test
	public void tapsChangeCityAndRefresh() throws Exception {
		// Two cities are served, Beijing first; after the CHANGE_CITY_2x1 broadcast the widget
		// must show Beijing.
		city("北京");
		city("上海");
		int id = widgets.createWidget(WidgetProvider2x1.class, R.layout.widget_2x1);
		app.sendBroadcast(new Intent("CHANGE_CITY_2x1"));
		// Broadcasts reach the provider only when the main looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals("北京", text(id, R.id.widget_city));

		// Refreshes twice. Before each tap the update icon must be visible, so a finished refresh
		// has to show it again, and await holds until WeatherUpdater stops updating so the rounds
		// do not overlap.
		for (int round = 0; round < 2; round++) {
			View target = widgets.getViewFor(id).findViewById(R.id.widget_update_icon);
			assertEquals(View.VISIBLE, target.getVisibility());
			target.performClick();
			ShadowLooper.idleMainLooper();
			await(() -> !WeatherUpdater.getInstance().isUpdating());
		}
		assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_weather_icon).getVisibility());
	}

	@Test
	public void configureNewWidgetThroughSettingsAndChangeLook() throws Exception {
		city("上海");
		int id = widgets.createWidget(WidgetProvider2x1.class, R.layout.widget_2x1);
		// The widget id goes in EXTRA_APPWIDGET_ID, the extra used for widget configuration.
		Intent config = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		ActivityController<Widget2x1ConfigActivity> c = Robolectric.buildActivity(Widget2x1ConfigActivity.class, config).setup();
		// The config activity must hand off to SettingsWidgetActivity for result; the same intent
		// then builds that activity and is passed back with the result.
		Intent settings = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		assertEquals(SettingsWidgetActivity.class.getName(), settings.getComponent().getClassName());

		SettingsWidgetActivity look = Robolectric.buildActivity(SettingsWidgetActivity.class, settings).setup().get();
		// Board colour before the look changes. The widget's views are read again after the click,
		// so a different colour shows the widget was redrawn at once.
		int before = ((ColorDrawable) widgets.getViewFor(id).findViewById(R.id.widget_board).getBackground()).getColor();
		look.findViewById(R.id.widget_black).performClick();
		assertNotEquals(before, ((ColorDrawable) widgets.getViewFor(id).findViewById(R.id.widget_board).getBackground()).getColor());
		look.findViewById(R.id.widget_finish).performClick();
		// Robolectric does not pass results between activities on its own, so the settings result
		// is fed back by hand; the config activity must then finish with RESULT_OK.
		shadowOf(c.get()).receiveResult(settings, android.app.Activity.RESULT_OK, null);
		assertTrue(c.get().isFinishing());
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
	}

	@Test
	public void updateServiceKeepsWidgetsCurrent() throws Exception {
		WeatherData wd = city("上海");
		int id = widgets.createWidget(WidgetProvider4x1.class, R.layout.widget_4x1);
		// Update way 0, with a window from 0 to 24 * 60 = 1440, which spans a full day if counted
		// in minutes.
		AppConfig.getInstance().setUpdateWay(0);
		AppConfig.getInstance().setUpdateTimeStart(0);
		AppConfig.getInstance().setUpdateTimeEnd(24 * 60);
		// Marks the weather as two hours old (2 * 3,600,000 ms) before the service starts.
		wd.updateDate = System.currentTimeMillis() - 2 * 3600000L;
		Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 1);
		// The refresh must already be running when startCommand returns.
		assertTrue(WeatherUpdater.getInstance().isUpdating());
		await(() -> !WeatherUpdater.getInstance().isUpdating());
		// An updateDate less than a minute old shows that a new fetch replaced the two-hour-old
		// data.
		assertTrue(System.currentTimeMillis() - AppConfig.getInstance().getCurrentWeather().updateDate < 60000L);
		assertEquals("上海", text(id, R.id.widget_city));
	}
}
