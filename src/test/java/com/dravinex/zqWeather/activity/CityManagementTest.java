/*
 * Drives MainActivity's city handling under Robolectric: the sliding menu, the weather-source
 * switch, city search and adding, drag-to-reorder and swipe-to-remove in the menu list, reading an
 * older name-based city list, and the auto-locate city. Each test starts from MainScreenTest.reset
 * and builds its screen with MainScreenTest.start, whose named cities come after the auto-locate
 * entry at index 0 of cityDataList. The checks compare three things: cityDataList, the city ids
 * held by AppConfig, and the text on each city card.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.CityDb;
import com.dravinex.zqUtil.view.dslv.DragSortListView;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static com.dravinex.zqWeather.activity.MainScreenTest.card;
import static com.dravinex.zqWeather.activity.MainScreenTest.start;
import static com.dravinex.zqWeather.activity.MainScreenTest.tapResult;
import static com.dravinex.zqWeather.activity.MainScreenTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu, adding, removing, reordering and switching cities, and the auto-locate city. */
@RunWith(RobolectricTestRunner.class)
public class CityManagementTest {

	@Before
	public void fresh() throws Exception {
		// Runs before every test, so each one starts from MainScreenTest's reset state and not
		// from what an earlier test left behind.
		MainScreenTest.reset();
	}

	/**
	 * Collects city ids in cityDataList order, to compare with AppConfig's stored id list after a
	 * reorder or removal.
	 */
	private static int[] ids(MainActivity main) {
		int[] ids = new int[main.cityDataList.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = main.cityDataList.get(i).cityId;
		}
		return ids;
	}

	/** Long-presses list row `position`, moves by (dx, dy) and lifts the finger. */
	private static void drag(DragSortListView list, int position, int dx, int dy) {
		// Child views are indexed from the first visible position, so the adapter position is
		// converted before reading the row's bounds. The touch starts at the row's centre.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		int x = list.getWidth() / 2;
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding still for a second after ACTION_DOWN turns the press into a long press, which
		// starts the drag.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Two moves, first halfway and then the full offset, give the list a path to follow
		// instead of one jump. For example, drag(list, 3, 0, -2 * h) lifts row 3 up by two row
		// heights.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// The lift is stamped a second later and the looper is idled 500 ms, so the drop or
		// removal finishes before the caller checks the list.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void menuOpensScreensAndSwitchesWeatherSource() throws Exception {
		MainActivity main = start("北京");
		// Card 0 is the auto-locate entry, here showing the locate-failed text, so 北京 sits at
		// index 1.
		assertEquals(main.getString(R.string.main_city_locate_failed), text(card(main, 0), R.id.city));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertFalse(main.slidingMenu.isMenuShowing());
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(main.slidingMenu.isMenuShowing());
		// The list shows three rows while cityDataList holds two cities. The reorder test shows
		// that list row p holds city p - 1.
		assertEquals(3, main.cityList.getAdapter().getCount());

		main.findViewById(R.id.behind_user_course).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(StorageActivity.class.getName(), opened.intent.getComponent().getClassName());
		// Storage opens for a result with request code 1. Feeding back RESULT_OK closes the menu
		// and clears ignoreTouch.
		assertEquals(1, opened.requestCode);
		shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertFalse(main.slidingMenu.isMenuShowing());
		assertFalse(main.ignoreTouch);

		// Without a network the switch wipes every city's data and starts no update.
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setDefaultNetworkActive(false);
		// The source is 0 or 1, and src_accu selects 1 while src_china selects 0. Starting from 0,
		// the first tap sets 1 and the second tap below returns to 0.
		int source = AppConfig.getInstance().getWeatherSource();
		main.findViewById(source == 0 ? R.id.src_accu : R.id.src_china).performClick();
		assertEquals(1 - source, AppConfig.getInstance().getWeatherSource());
		assertEquals(main.getString(R.string.no_network), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		for (WeatherData data : main.cityDataList) {
			assertFalse(data.hasData);
			assertEquals(0, data.updateDate);
		}
		assertFalse(WeatherUpdater.getInstance().hasPending());
		// With the network back, switching again fetches from the other source.
		shadowOf(cm).setDefaultNetworkActive(true);
		main.findViewById(source == 0 ? R.id.src_china : R.id.src_accu).performClick();
		assertEquals(source, AppConfig.getInstance().getWeatherSource());
		// The refetch completes asynchronously, so the test waits until the 北京 entry at index 1
		// has data before reading its card.
		await(() -> main.cityDataList.get(1).hasData);
		assertEquals("北京", text(card(main, 1), R.id.city));
	}

	@Test
	public void cityIsFoundBySearchAddedOnceAndPrivateMarkShowsInfo() throws Exception {
		MainActivity main = start("北京");
		main.headerAddCity.performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, main.cityPickLayout.getVisibility());
		// Picking a city that is already listed only shows the city_is_added toast, and the list
		// stays at two entries.
		tapResult(main, "北京");
		assertEquals(main.getString(R.string.city_is_added), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(2, main.cityDataList.size());

		// tapResult types 东 and taps the 东京 result. The new city is appended at index 2 and
		// becomes the current city in AppConfig.
		tapResult(main, "东", "东京");
		await(() -> main.cityDataList.size() == 3 && main.cityDataList.get(2).hasData);
		assertEquals("东京", text(card(main, 2), R.id.city));
		assertEquals(main.cityDataList.get(2).cityId, AppConfig.getInstance().getCityId());

		// Typing the private_mark string into search shows the app info line with the version
		// name; any other text hides it again.
		main.searchEdit.setText(main.getString(R.string.private_mark));
		assertEquals(View.VISIBLE, main.appInfo.getVisibility());
		assertTrue(main.appInfo.getText().toString().contains(App.versionName));
		main.searchEdit.setText("东");
		assertEquals(View.GONE, main.appInfo.getVisibility());
	}

	@Test
	public void citiesAreReorderedRemovedAndChosenFromTheMenu() throws Exception {
		MainActivity main = start("北京", "上海");
		// The starting order is auto-locate, 北京, 上海, so before holds those three ids in that
		// order.
		int[] before = ids(main);
		main.toggleMenu();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		DragSortListView list = main.cityList;
		View first = list.getChildAt(1);
		// Moves list row 3 (上海) up two row heights to the top. The order becomes before[2],
		// before[0], before[1], AppConfig saves the same order, and card 0 now shows 上海.
		drag(list, 3, 0, -2 * first.getHeight());
		assertArrayEquals(new int[] {before[2], before[0], before[1]}, ids(main));
		assertArrayEquals(AppConfig.getInstance().getCityIds(), ids(main));
		assertEquals("上海", text(card(main, 0), R.id.city));

		// A sideways drag of more than half the list width removes the row. Row 2 now holds
		// before[0], so the list is left with before[2] and before[1] and two city pages.
		drag(list, 2, list.getWidth() / 2 + 10, 0);
		assertArrayEquals(new int[] {before[2], before[1]}, ids(main));
		assertEquals(2, main.cityPageViews.size());

		// Clicking row 2 picks city index 1, which is before[1], and makes it the current city.
		// The menu closes within a second.
		list.performItemClick(list.getChildAt(2), 2, 0);
		assertEquals(1, main.currentCityIndex);
		assertEquals(before[1], AppConfig.getInstance().getCityId());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(main.slidingMenu.isMenuShowing());
	}

	@Test
	public void olderListOfNamesKeepsTheCitiesItFinds() throws Exception {
		// This older config stores city names joined by '|'. After the reset, the known name
		// resolves to its id and the unknown name is dropped.
		App.getContext().getSharedPreferences("Config", 0).edit().putString("cityList", "北京|亚特兰蒂斯|").commit();
		MainScreenTest.reset();
		// findCityIdByName returns ids as strings, and the first one is the match for 北京.
		int beijing = Integer.parseInt(CityDb.findCityIdByName(App.getContext(), "北京", -1)[0]);
		assertArrayEquals(new int[] {beijing}, AppConfig.getInstance().getCityIds());
	}

	@Test
	public void autoLocateCityResolvesToTheNearestCity() throws Exception {
		// The location property supplies latitude 31.2 and longitude 121.5. The auto-locate card
		// resolves this to the nearest city, 上海, and shows its location marker.
		System.setProperty("baidu.location", "31.2,121.5");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			await(() -> main.cityDataList.get(0).hasData);
			assertEquals("上海", text(card(main, 0), R.id.city));
			assertEquals(View.VISIBLE, card(main, 0).findViewById(R.id.location).getVisibility());
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			assertEquals(View.GONE, main.cityPickLayout.getVisibility());
		} finally {
			// The property is cleared in finally so that later tests do not see a fixed location.
			System.clearProperty("baidu.location");
		}
	}
}
