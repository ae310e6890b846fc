/*
 * Drives the weather updater through AppConfig and checks what ends up in the broadcasts, the
 * weather database and the suggestion cache. Before each test, fresh() resets the singletons and
 * registers a receiver that records every update broadcast in got. result() and sent() then poll
 * that list while step() advances the main looper and gives background threads time to run. After
 * each test, settle() keeps stepping until the updater has nothing pending and no living-index
 * city queued, so work from one test does not spill into the next.
 */
package com.dravinex.zqWeather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dravinex.zqUtil.almanac.WeatherDb;
import com.dravinex.zqUtil.share.WeatherSuggestCache;
import com.dravinex.zqWeather.activity.MainScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Weather, living index and suggestion line from the stand-in server; auto-locate without a fix. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateTest {
	/**
	 * Starts empty for each test because JUnit makes a new instance per test method, and it is
	 * never cleared. Helpers iterate over copies of it.
	 */
	private final List<Intent> got = new ArrayList<>();
	private Context ctx;

	/** Each test is a fresh process: the singletons read this test's preferences and databases. */
	@Before
	public void fresh() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		MainScreenTest.reset();
		// Only these four update actions are recorded. updateResult is matched by its type and
		// cityId extras; the other three are matched only by whether they were sent at all.
		IntentFilter filter = new IntentFilter("com.dravinex.zqWeather.updateStart");
		filter.addAction("com.dravinex.zqWeather.updateResult");
		filter.addAction("com.dravinex.zqWeather.updateServiceErr");
		filter.addAction("com.dravinex.zqWeather.updateWeatherSuggest");
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add(intent);
			}
		}, filter);
	}

	@After
	public void settle() throws Exception {
		WeatherUpdater u = WeatherUpdater.getInstance();
		// Up to 400 steps, each 100 ms of looper time plus a 50 ms real sleep. The loop runs while
		// the updater still has pending work or queued living-index cities.
		for (int i = 0; i < 400 && (u.hasPending() || !u.livingCityIds.isEmpty()); i++) {
			step();
		}
	}

	/**
	 * Advances the main looper's clock by 100 ms, running anything due, then sleeps 50 ms of real
	 * time so background threads can make progress.
	 */
	private static void step() throws InterruptedException {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Thread.sleep(50);
	}

	/** Waits (at most ~20 s) for an updateResult of the type and city; returns its result code (0 = success). */
	private int result(int type, int cityId) throws InterruptedException {
		// Each pass scans a copy of got, so new broadcasts can arrive between scans. The first
		// matching updateResult wins, so an earlier result for the same type and city would be
		// returned instead of a later one.
		for (int i = 0; i < 400; i++) {
			for (Intent in : new ArrayList<>(got)) {
				if ("com.dravinex.zqWeather.updateResult".equals(in.getAction()) && in.getIntExtra("type", -1) == type
						&& in.getIntExtra("cityId", -1) == cityId) {
					// The code is read from the extra named relult. It is -1 if the extra is
					// missing.
					return in.getIntExtra("relult", -1);
				}
			}
			step();
		}
		// fail throws AssertionError, so the return below is never reached and only satisfies the
		// compiler.
		fail("no updateResult type " + type + " city " + cityId);
		return -1;
	}

	/**
	 * True once any recorded broadcast has this action, whatever its extras. It does not wait, so
	 * callers poll it or first wait through result().
	 */
	private boolean sent(String action) {
		for (Intent in : new ArrayList<>(got)) {
			if (action.equals(in.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void addCityFetchesAndStoresWeather() throws Exception {
		// In these tests type 1 is the weather update. The values checked below are read back from
		// the database, not from memory, e.g. current temperature 2 and a day-1 range of -3℃~5℃.
		AppConfig.getInstance().addCity(WeatherData.getInstance(ctx, 2));
		assertEquals(0, result(1, 2));
		assertTrue(sent("com.dravinex.zqWeather.updateStart"));
		assertFalse(WeatherUpdater.getInstance().isUpdating());
		WeatherData stored = WeatherDb.queryByCityId(ctx, 2);
		assertTrue(stored.hasData);
		assertEquals(2, stored.getCurTemp());
		assertEquals("多云转晴", stored.getWeather(1).describe);
		assertEquals("-3℃~5℃", stored.getWeather(1).temp);
		assertEquals(4, stored.getSixWeathers().length);
		assertEquals("-1", stored.getFeelTemp());
	}

	@Test
	public void livingIndexFollowsTheWeather() throws Exception {
		AppConfig.getInstance().addCity(WeatherData.getInstance(ctx, 2));
		// Type 2 is the living-index update. Waiting on it instead of type 1 makes sure the living
		// data is stored before the read.
		assertEquals(0, result(2, 2));
		WeatherData stored = WeatherDb.queryByCityId(ctx, 2);
		assertTrue(stored.hasLiving);
		assertEquals("不带伞", stored.living.getLivingSummary(stored.living.umbrella));
		assertEquals("较适宜", stored.living.getLivingSummary(stored.living.clean_auto));
	}

	@Test
	public void suggestionLineIsCachedPerCity() throws Exception {
		AppConfig.getInstance().addCity(WeatherData.getInstance(ctx, 3));
		// No updateResult carries the suggestion line, so this loop polls the cache, keyed by city
		// name rather than id, together with the broadcast, for up to the same 400 steps.
		for (int i = 0; i < 400 && (WeatherSuggestCache.getInstance().getSuggest("上海") == null
				|| !sent("com.dravinex.zqWeather.updateWeatherSuggest")); i++) {
			step();
		}
		assertTrue(sent("com.dravinex.zqWeather.updateWeatherSuggest"));
		assertEquals("今天有小雨，出门请记得带伞。", WeatherSuggestCache.getInstance().getSuggest("上海"));
	}

	@Test
	public void unknownCityFails() throws Exception {
		// City 14 has no weather on the server. The fetch ends with result code 1, an
		// updateServiceErr broadcast, nothing stored, and the updater idle again.
		AppConfig.getInstance().addCity(WeatherData.getInstance(ctx, 14));
		assertEquals(1, result(1, 14));
		assertTrue(sent("com.dravinex.zqWeather.updateServiceErr"));
		assertFalse(WeatherDb.queryByCityId(ctx, 14).hasData);
		assertFalse(WeatherUpdater.getInstance().isUpdating());
	}

	@Test
	public void autoLocateWithoutFixFails() throws Exception {
		// The auto-locate city has id 1. With no location available, the locate step (type 0) and
		// the weather step (type 1) both report 1, and no related city is set.
		AppConfig.addAutoLocateCity();
		assertEquals(1, result(0, 1));
		assertEquals(1, result(1, 1));
		assertNull(AppConfig.getInstance().getWeatherDataById(1).relCity);
		assertFalse(WeatherUpdater.getInstance().isUpdating());
	}

	@Test
	public void parserEdgeCases() throws Exception {
		// Calls the fetch directly, without AppConfig or broadcasts, to check parsing. A missing
		// feel temperature stays null, the alarm text keeps its line break, and both times match
		// the patterns below.
		WeatherData.WeatherXml xml = WeatherUpdater.fetchWeather("上海", "上海", 3);
		assertEquals("小雨", xml.weather1);
		assertEquals("上海市气象台发布大风蓝色预警\n预计今天白天到夜里阵风可达7级，请注意防范。", xml.alarmtext);
		assertTrue(xml.intime, xml.intime.matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));
		assertTrue(xml.tdtime, xml.tdtime.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		assertNull(xml.feelTemp);
		WeatherData data = WeatherData.getInstance(ctx, 3);
		data.weathers = xml;
		// The warning title and warning date come from the parsed data assigned just above, not
		// from the database.
		assertEquals("大风蓝色预警", data.getWarningText());
		assertEquals(2026121208L, data.getWarningDate());
		// An unknown city gives null rather than an empty result. City 10001, outside the country
		// list, still parses and carries an AQI value.
		assertNull(WeatherUpdater.fetchWeather("拉萨", "西藏", 14));
		assertEquals("30", WeatherUpdater.fetchWeather("东京", "日本", 10001).AQIData);
	}

	@Test
	public void cityListSurvivesRestart() throws Exception {
		AppConfig config = AppConfig.getInstance();
		// Adds 2, 3 and 4, then 3 again. The final list holds 3 only once, so adding an existing
		// city does not append it.
		for (int id : new int[] {2, 3, 4}) {
			config.addCity(WeatherData.getInstance(ctx, id));
		}
		config.addCity(WeatherData.getInstance(ctx, 3));
		// moveCity works by index here: the entry at index 2 (city 4) goes to the front, giving 4,
		// 2, 3. Removing city 2 then leaves 4, 3.
		config.moveCity(2, 0);
		config.removeCity(2);
		// Resets the singletons so AppConfig rebuilds its list from the stored preferences, which
		// is the restart being tested.
		fresh();
		assertArrayEquals(new int[] {4, 3}, AppConfig.getInstance().getCityIds());
		assertEquals(4, AppConfig.getInstance().getCityId());
		AppConfig.getInstance().removeCity(4);
		// Removing the current city makes the next remaining city, 3, current.
		assertEquals(3, AppConfig.getInstance().getCityId());
		// lists of older versions: ids of city_old and city names, a shared name taken once per province
		ctx.getSharedPreferences("Config", 0).edit().putString("cityList", "101|朝阳|朝阳|").commit();
		fresh();
		assertArrayEquals(new int[] {2, 12, 13}, AppConfig.getInstance().getCityIds());
	}

	@Test
	public void locateFindsCityByNameOrNearest() throws Exception {
		// The province is given with the 省 suffix but comes back as 辽宁. 石家庄 in 河北省 gives null.
		assertArrayEquals(new String[] {"朝阳", "辽宁"}, Locate.findCity("朝阳", "辽宁省"));
		assertNull(Locate.findCity("石家庄", "河北省"));
	}
}
