/*
 * Robolectric tests that drive MainActivity through its public fields and views, using the weather
 * StubServer serves. reset() runs before each test and puts the shared singletons back to a
 * first-run state. start() then opens the activity, waits for the city picker and adds each named
 * city through search. The list so begins with one entry of its own followed by the added cities.
 * The card, pager, detail and update tests read results from the activity's fields, views and
 * queued intents, and the other activity tests reuse these helpers.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.WeatherSuggestCache;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's weather card, swiping cities, the detail view and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** Each test starts as a fresh install: the singletons read this test's preferences. */
	@Before
	public void fresh() throws Exception {
		reset();
	}

	/**
	 * Shared with the other test classes so every suite starts alike; an activity built afterwards
	 * sees the fresh AppConfig instance and no cached suggestions.
	 */
	public static void reset() throws Exception {
		stubserver.StubServer.start();
		WeatherUpdater updater = WeatherUpdater.getInstance();
		// Waits for updates left running by an earlier test, polling every 50 ms for at most 400
		// rounds (20 s), and goes on regardless once that runs out.
		for (int i = 0; i < 400 && updater.hasPending(); i++) {
			Thread.sleep(50);
		}
		// The two private flags are cleared only after the wait, so they are reset after any
		// pending work has ended, not before it.
		for (String name : new String[] {"updating", "errorNotified"}) {
			Field f = WeatherUpdater.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(updater, false);
		}
		// The constructor is reached by reflection with access checks off; the new object replaces
		// the static instance field, and the cache's instance is set to null.
		Constructor<AppConfig> c = AppConfig.class.getDeclaredConstructor();
		c.setAccessible(true);
		set(AppConfig.class, "instance", c.newInstance());
		set(WeatherSuggestCache.class, "instance", null);
	}

	/**
	 * Writes a static field by name, private or not; the null target passed to f.set works only
	 * for static fields.
	 */
	static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Fresh install: the locate fails, the picker opens; each city is found by search and tapped. */
	static MainActivity start(String... cities) throws Exception {
		// The picker becoming visible is the point where start-up locating has given up; each
		// later city needs the header's add button to reopen it, with 500 ms of looper time for it
		// to show.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> main.cityPickLayout.getVisibility() == View.VISIBLE);
		for (String city : cities) {
			if (main.cityPickLayout.getVisibility() != View.VISIBLE) {
				main.headerAddCity.performClick();
				ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			}
			tapResult(main, city);
			// The tapped city is appended, so it is the last entry: with one city added to a fresh
			// list, added is 1, and the wait ends once its served weather has arrived.
			int added = main.cityDataList.size() - 1;
			await(() -> main.cityDataList.get(added).hasData);
		}
		return main;
	}

	static void tapResult(MainActivity main, String search) {
		tapResult(main, search, search);
	}

	/** Types `search` into the picker and taps the result named `name`. */
	static void tapResult(MainActivity main, String search, String name) {
		main.searchEdit.setText(search);
		GridView grid = main.cityResultGrid;
		// Rows are made through the adapter's getView rather than read from the grid's children,
		// so a match is found even before the grid lays out; the first row whose city text equals
		// name is clicked with its adapter position and id.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View row = grid.getAdapter().getView(i, null, grid);
			if (((TextView) row.findViewById(R.id.city_item_city)).getText().toString().equals(name)) {
				grid.performItemClick(row, i, grid.getAdapter().getItemId(i));
				return;
			}
		}
		// No row matched, so the test fails with the searched text.
		throw new AssertionError("no result " + search);
	}

	/**
	 * The card index follows cityDataList: index 0 is the entry present before any city is added.
	 */
	static View card(MainActivity main, int index) {
		return main.cityPageViews.get(index);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void cardShowsServedWeather() throws Exception {
		MainActivity main = start("北京");
		// One city added gives two entries, and the new one becomes the current city.
		assertEquals(2, main.cityDataList.size());
		assertEquals(1, main.currentCityIndex);
		View card = card(main, 1);
		assertEquals("北京", text(card, R.id.city));
		// Expected values are those StubServer serves for this city: temperature 2, feel -1,
		// cloudy range, AQI 75 and no warning.
		assertEquals("2", text(card, R.id.temp_value));
		assertEquals(View.VISIBLE, card.findViewById(R.id.temp_value).getVisibility());
		assertTrue(text(card, R.id.feel_temp).contains("-1"));
		assertTrue(text(card, R.id.range_weather).contains("多云"));
		assertEquals("75", text(card, R.id.aqi_value));
		assertEquals(View.GONE, card.findViewById(R.id.warning).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.detail_forecast_has_data).getVisibility());
		assertEquals(View.VISIBLE, main.forecastHasData.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.weather_na).getVisibility());
	}

	@Test
	public void swipeSelectsAndSavesTheNextCity() throws Exception {
		MainActivity main = start("北京", "上海");
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_layout);
		// Three pages, the first entry and both cities, with the last city added on screen.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1, true);
		// The pager scrolls as the window draws, frame by frame.
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// At most 40 rounds of 50 ms, 2 s of looper time, drawing the whole window each round
		// until the current index has moved to 1.
		for (int i = 0; i < 40 && main.currentCityIndex != 1; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(bitmap));
		}
		assertEquals(1, main.currentCityIndex);
		// Selecting a page also stores that city's id in AppConfig.
		assertEquals(main.cityDataList.get(1).cityId, AppConfig.getInstance().getCityId());
		assertEquals("北京", text(card(main, 1), R.id.city));
	}

	@Test
	public void detailViewOpensClosesWithBackAndLinksToWeathercn() throws Exception {
		MainActivity main = start("北京");
		long now = SystemClock.uptimeMillis();
		// A tap at (10, 10), a down and an up with no movement, opens the detail view; 500 ms of
		// looper time lets its animation end.
		main.forecastLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		main.forecastLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(main.isDetailShown);
		View scroll = card(main, 1).findViewById(R.id.scrollview);
		assertEquals(View.VISIBLE, scroll.getVisibility());

		scroll.findViewById(R.id.forecast_weathercn).performClick();
		// The link starts AdWebActivity with the city's id in its url extra.
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").contains("id=101010100"));

		// The back key goes to onKeyUp directly; closing is asynchronous, so the test waits for
		// the flag and then for the animation before checking the scroll view is hidden and the
		// forecast shown again.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		await(() -> !main.isDetailShown);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, scroll.getVisibility());
		assertEquals(View.VISIBLE, main.forecastLayout.getVisibility());
	}

	@Test
	public void updateCheckRunsEveryThreeDays() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Other services may be started first, so the queue is read until an UpdateService intent
		// or its end.
		Intent check = shadowOf(main).getNextStartedService();
		while (check != null && !UpdateService.class.getName().equals(check.getComponent().getClassName())) {
			check = shadowOf(main).getNextStartedService();
		}
		assertEquals("com.dravinex.updateapp.getinfo", check.getAction());
		assertEquals("automatic", check.getStringExtra("enter_way"));

		// A check time of now in MyPref means the next start must not ask UpdateService again;
		// every service the second activity starts is checked.
		main.getSharedPreferences("MyPref", 0).edit().putLong("updateTime", System.currentTimeMillis()).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity again = controller.get();
		for (Intent i = shadowOf(again).getNextStartedService(); i != null; i = shadowOf(again).getNextStartedService()) {
			assertFalse(UpdateService.class.getName().equals(i.getComponent().getClassName()));
		}

		// Leaving the screen ends the process (System.exit) unless an update is downloading.
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// With the service's private downloading flag set, destroying the activity must complete
		// and leave it destroyed inside the test process.
		Field downloading = UpdateService.class.getDeclaredField("downloading");
		downloading.setAccessible(true);
		downloading.set(service, true);
		controller.pause().stop().destroy();
		assertTrue(again.isDestroyed());
	}
}
