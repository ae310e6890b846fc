/*
 * Tests that a pull on a city card, or a tap on its city name, reloads that city from StubServer,
 * and that without a network every card's spinner stops and no update date changes. They reuse
 * MainScreenTest's reset, start and view helpers and drive the pull with raw touch events.
 */
package com.dravinex.zqWeather.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.MainPullToRefresh;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.WeatherData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static com.dravinex.zqWeather.activity.MainScreenTest.card;
import static com.dravinex.zqWeather.activity.MainScreenTest.start;
import static com.dravinex.zqWeather.activity.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pull down on the main card (or tap the city name) to refresh. */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshTest {

	@Before
	public void fresh() throws Exception {
		MainScreenTest.reset();
	}

	private static MainPullToRefresh pull(MainActivity main, int index) {
		// Each card holds its own MainPullToRefresh, so index picks the card as in cityPageViews.
		return (MainPullToRefresh) card(main, index).findViewById(R.id.pull_refresh);
	}

	/** Drives a downward pull through the view's touch events, as a finger would. */
	private static void drag(View view, int distance) {
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp; the moves go down in 20-pixel steps, so a distance of
		// 100 gives moves at y 100, 120 and so on to 200 before the up at 200.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 100; y <= 100 + distance; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
	}

	private static String texts(View view) {
		// Flattens the view tree depth first into each TextView's text followed by "|", used both
		// for searching and as a failure message.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return s.toString();
	}

	@Test
	public void pullRefreshesTheCardFromTheServer() throws Exception {
		MainActivity main = start("北京");
		WeatherData beijing = main.cityDataList.get(1);
		// Local data is set to 30 with a zero update date, so reading the server's 2 after the
		// pull proves a reload happened.
		beijing.weathers.tempNow = "30";
		beijing.updateDate = 0;
		main.refreshCard(1);
		assertEquals("30", text(card(main, 1), R.id.temp_value));

		MainPullToRefresh pull = pull(main, 1);
		// Pulling well past the header, four header heights plus 100 px, must start a refresh; the
		// test then waits for it to end.
		drag(pull, 4 * pull.getHeaderSize() + 100);
		assertTrue(pull.isRefreshing());
		await(() -> !pull.isRefreshing());
		assertEquals("2", text(card(main, 1), R.id.temp_value));
		assertTrue(System.currentTimeMillis() - main.cityDataList.get(1).updateDate < 60000);
		// The header must show the last-update text made from the new date; the flattened texts
		// serve as the failure message.
		assertTrue(texts(pull), texts(pull).contains(WeatherData.getLastUpdateString(main.cityDataList.get(1).updateDate)));
	}

	@Test
	public void cityNameRefreshesAlsoInDetailView() throws Exception {
		MainActivity main = start("北京");
		// A zero date makes the card stale; the detail is opened first, with 500 ms for its
		// animation, since the tap on the city name must also work there.
		main.cityDataList.get(1).updateDate = 0;
		MainActivity.showDetail(main);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		card(main, 1).findViewById(R.id.city).performClick();
		assertTrue(pull(main, 1).isRefreshing());
		await(() -> !pull(main, 1).isRefreshing());
		assertTrue(System.currentTimeMillis() - main.cityDataList.get(1).updateDate < 60000);
	}

	@Test
	public void pullWithoutNetworkStopsEverySpinner() throws Exception {
		MainActivity main = start("北京", "上海");
		// Entry 0 gets the current time inside the initializer and the other two dates are
		// recorded as they are, so the loop can check that none was rewritten.
		long[] dates = {main.cityDataList.get(0).updateDate = System.currentTimeMillis(), main.cityDataList.get(1).updateDate, main.cityDataList.get(2).updateDate};
		// Marks the default network inactive through the ConnectivityManager shadow before the tap
		// on the third card.
		shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		card(main, 2).findViewById(R.id.city).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// The toast shows its text in its own TextView, which is read back.
		assertEquals(main.getString(R.string.share_no_network), ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
		for (int i = 0; i < 3; i++) {
			assertEquals(dates[i], main.cityDataList.get(i).updateDate);
			// The message lists all three spinner states, so a failure shows which card kept
			// spinning.
			assertFalse("spinner " + i + " " + pull(main, 0).isRefreshing() + pull(main, 1).isRefreshing() + pull(main, 2).isRefreshing(), pull(main, i).isRefreshing());
		}
	}
}
