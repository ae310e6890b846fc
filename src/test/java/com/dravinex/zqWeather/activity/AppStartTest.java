/*
 * Runs Robolectric tests on the app's start-up path: App.onCreate, the WelcomeActivity splash and
 * the GuideActivity pages. Robolectric creates the App before each test, so the first test can
 * check the service and alarm that start-up already produced and then call onCreate again by hand.
 * The tests share state only through the MyPref and zqLocate preferences. The guide test shows
 * that pausing the guide stores guideVersion 6, which is the value the splash test writes to send
 * the splash straight to MainActivity.
 */
package com.dravinex.zqWeather.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.WeatherDb;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.service.WidgetUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app start, the splash screen and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * The Robolectric application, used to read preferences and system services and to inspect the
	 * intents it started.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void appStartSchedulesWorkAndResetsOldWeather() {
		assertEquals(3300, App.versionCode);
		// Robolectric ran App.onCreate before the test body, so the first started service and the
		// scheduled alarm are already recorded here.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(WidgetUpdateService.class.getName(), service.getComponent().getClassName());
		assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

		WeatherData weather = new WeatherData();
		weather.cityId = 2;
		weather.city = "北京";
		WeatherDb.saveWeather(app, weather);
		// When the stored appVersion equals versionCode 3300, onCreate keeps the saved weather for
		// city 2. Once the stored version is the older 3000, onCreate removes it, so the reset
		// happens only after an upgrade.
		app.getSharedPreferences("MyPref", 0).edit().putInt("appVersion", 3300).commit();
		App.getInstance().onCreate();
		assertNotNull(WeatherDb.queryByCityId(app, 2));
		app.getSharedPreferences("MyPref", 0).edit().putInt("appVersion", 3000).commit();
		App.getInstance().onCreate();
		assertNull(WeatherDb.queryByCityId(app, 2));
	}

	@Test
	public void splashOpensGuideOnFirstRunThenMain() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(View.GONE, welcome.findViewById(R.id.welcome_appstore_debut).getVisibility());
		// Advances the main looper 1100 ms so the splash's posted navigation runs; on a first run
		// it opens the guide and the splash finishes itself.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		// The date is written asynchronously, so this polls up to 100 times at 20 ms, about two
		// seconds, before checking that it equals today in yyyy-MM-dd form.
		for (int i = 0; i < 100 && !app.getSharedPreferences("zqLocate", 0).contains("time"); i++) {
			Thread.sleep(20);
		}
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), app.getSharedPreferences("zqLocate", 0).getString("time", ""));
		assertFalse(app.getSharedPreferences("MyPref", 0).getBoolean("first_enter", true));

		// guideVersion 6 marks the guide as already seen, so this second splash skips it and opens
		// MainActivity.
		app.getSharedPreferences("MyPref", 0).edit().putInt("guideVersion", 6).commit();
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guideShowsFourPagesAndEntersMain() {
		ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
		GuideActivity guide = controller.get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pages);
		assertEquals(4, pager.getAdapter().getCount());
		// The enter button stays hidden until the last of the four pages, index 3, is shown.
		// Calling setCurrentItem without a smooth scroll and then idling the looper makes the page
		// change land at once.
		assertEquals(View.GONE, guide.enterButton.getVisibility());
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, guide.enterButton.getVisibility());
		guide.enterButton.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Pausing the guide is the step that writes guideVersion 6.
		controller.pause();
		assertEquals(6, app.getSharedPreferences("MyPref", 0).getInt("guideVersion", 0));

		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// A back press on a fresh guide also leaves for MainActivity instead of simply closing.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
