/*
 * Checks the lunar date, solar terms and festivals, both on the main card and in the almanac
 * classes, against the ICU Chinese calendar as an independent reference. Almanac's term cache is a
 * static array, so tests make today a term by writing into it through reflection. forgetTerms()
 * resets it after each test. Card tests go through MainScreenTest.start and card(), click views,
 * and read the newest dialog from ShadowDialog. lunar(), lunarFestival() and solarFestival()
 * rebuild the expected strings, so the assertions hold on whatever day the tests run.
 */
package com.dravinex.zqWeather.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.icu.util.ChineseCalendar;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.Almanac;
import com.dravinex.zqUtil.almanac.DayFestival;
import com.dravinex.zqUtil.share.LunarCalendar;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.AqiDialog;
import com.dravinex.zqWeather.dialog.FestivalDialog;
import com.dravinex.zqWeather.dialog.WarningDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lunar date, festivals and solar terms; the main card's AQI, warning and festival dialogs; first-use gesture hints. */
@RunWith(RobolectricTestRunner.class)
public class AlmanacAndDialogsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void fresh() throws Exception {
		MainScreenTest.reset();
	}

	@After
	public void forgetTerms() throws Exception {
		// Resets slot 0 of the shared static array so the date planted in slot 1 by todayIsXiaohan
		// does not carry over into the next test.
		termCache()[0] = -1;
	}

	/**
	 * Reads Almanac's private static termCache by reflection. The array returned is the live one,
	 * so writes to it change what Almanac sees.
	 */
	private static int[] termCache() throws Exception {
		Field cache = Almanac.class.getDeclaredField("termCache");
		cache.setAccessible(true);
		return (int[]) cache.get(null);
	}

	/** Makes today 小寒 in the almanac's cache of this year's solar terms, so the card shows a term on any day. */
	private static void todayIsXiaohan() throws Exception {
		Calendar now = Calendar.getInstance();
		// This lookup only fills the cache for the current year; its result is ignored. Slot 1
		// then gets today as month*100+day, e.g. March 9 becomes 309, matching how the first term,
		// 小寒, is listed at index 0 of the term names.
		Almanac.getSolarTermName(RuntimeEnvironment.getApplication(), now.get(Calendar.YEAR), 1, 1);
		termCache()[1] = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
	}

	/** The lunar date as the independent ICU Chinese calendar gives it, in the card's words. */
	private static String lunar(Calendar day) {
		// ICU months are 0-based, so m runs 1 to 12 and indexes the month names. Days 10, 20 and
		// 30 have their own words. Other days take a tens prefix and a digit, e.g. day 21 gives 廿
		// plus 一, and day 5 gives 初五.
		ChineseCalendar c = new ChineseCalendar(day.getTime());
		int m = c.get(ChineseCalendar.MONTH) + 1;
		int d = c.get(ChineseCalendar.DAY_OF_MONTH);
		return (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + "正二三四五六七八九十冬腊".charAt(m - 1) + "月"
				+ (d % 10 == 0 ? new String[] {"", "初十", "二十", "三十"}[d / 10] : "初十廿".charAt(d / 10) + "" + "〇一二三四五六七八九".charAt(d % 10));
	}

	@Test
	public void mainCardShowsLunarDateAndSolarTerm() throws Exception {
		todayIsXiaohan();
		MainActivity main = MainScreenTest.start("上海");
		Calendar today = Calendar.getInstance();
		// The expected text is the Gregorian month and day followed by the lunar date from
		// lunar(), so the check holds on any day.
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日 " + lunar(today), MainScreenTest.text(MainScreenTest.card(main, 1), R.id.date_lunar));
		assertEquals(View.VISIBLE, MainScreenTest.card(main, 1).findViewById(R.id.solar_terms).getVisibility());
		assertEquals("小寒", MainScreenTest.text(MainScreenTest.card(main, 1), R.id.solar_terms));
	}

	@Test
	public void mainCardDialogsShowTheCityValues() throws Exception {
		todayIsXiaohan();
		MainActivity main = MainScreenTest.start("上海");
		// 上海's AQI dialog shows the server's PM2.5 value of 52 and PM10 value of 80.
		MainScreenTest.card(main, 1).findViewById(R.id.aqi).performClick();
		Dialog aqi = ShadowDialog.getLatestDialog();
		assertTrue(aqi instanceof AqiDialog && aqi.isShowing());
		assertEquals("上海", MainScreenTest.text(aqi.getWindow().getDecorView(), R.id.aqi_city));
		assertEquals("52", MainScreenTest.text(aqi.getWindow().getDecorView(), R.id.pm2d5));
		assertEquals("80", MainScreenTest.text(aqi.getWindow().getDecorView(), R.id.pm10));
		// Advances the looper 2 s while the dialog is open, so anything it posts runs before
		// dismiss.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		aqi.dismiss();

		MainScreenTest.card(main, 1).findViewById(R.id.warning).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof WarningDialog && warning.isShowing());
		assertEquals("上海市气象台发布大风蓝色预警", MainScreenTest.text(warning.getWindow().getDecorView(), R.id.warning_title));
		assertEquals("上海市气象台发布大风蓝色预警", MainScreenTest.text(warning.getWindow().getDecorView(), R.id.warning_content));
		assertEquals(R.drawable.dw51, shadowOf(((ImageView) warning.findViewById(R.id.warning_icon)).getDrawable()).getCreatedFromResId());
		// Clicking the content text closes the dialog.
		warning.findViewById(R.id.warning_content).performClick();
		assertFalse(warning.isShowing());
		// Changing alarmtext in memory and clicking again shows that the dialog content follows
		// the data as it is at click time.
		main.cityDataList.get(1).weathers.alarmtext = "大风蓝色预警";
		MainScreenTest.card(main, 1).findViewById(R.id.warning).performClick();
		assertEquals("大风蓝色预警", MainScreenTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.warning_content));
		ShadowDialog.getLatestDialog().dismiss();

		// The term view is clickable only because todayIsXiaohan planted today in the cache. The
		// festival dialog gets the title, the text and the solarterms_xiaohan image.
		MainScreenTest.card(main, 1).findViewById(R.id.solar_terms).performClick();
		Dialog festival = ShadowDialog.getLatestDialog();
		assertTrue(festival instanceof FestivalDialog && festival.isShowing());
		assertEquals("小寒", MainScreenTest.text(festival.getWindow().getDecorView(), R.id.festival_title));
		assertEquals("二十四节气之小寒。", MainScreenTest.text(festival.getWindow().getDecorView(), R.id.festival_content));
		assertEquals(R.drawable.solarterms_xiaohan, shadowOf(((ImageView) festival.findViewById(R.id.festival_image)).getDrawable()).getCreatedFromResId());
		festival.dismiss();

		// Launching with push_aqi set to true opens the AQI dialog by itself within 3 s of looper
		// time, with no click.
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("push_aqi", true)).create().start().postCreate(null).resume().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AqiDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gestureHintsShowOnFirstUseOnly() throws Exception {
		MainActivity first = MainScreenTest.start("上海");
		// The first launch already marks the behind-menu hint as seen, while its view stays on
		// screen until clicked.
		assertTrue(AppConfig.getInstance().isBehindGuideSlideLeft());
		first.behindGuideView.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(first.behindGuideView);
		assertNull(first.guideView);
		first.onPause();

		// Second launch: the pull-down hint shows after 600 ms, both pull hints are marked as seen
		// 3 s later, and a single touch removes the hint view.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(app.getString(R.string.main_guide_pull_down), MainScreenTest.text(main.guideView, R.id.pull_down_text));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(AppConfig.getInstance().isGuidePulldown() && AppConfig.getInstance().isGuidePullup());
		long t = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(main.guideView);
		// The menu key opens the sliding menu. No behind-menu hint appears, since the first launch
		// used it up.
		main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(main.slidingMenu.isMenuShowing());
		assertNull(main.behindGuideView);

		// Third launch: no hint at all.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(again.guideView);
	}

	@Test
	public void lunarCalendarAgreesWithTheChineseCalendar() {
		Calendar day = Calendar.getInstance();
		// clear() sets the time of day to midnight, so each add(DATE, 1) moves exactly one
		// calendar day.
		day.clear();
		day.set(1901, 0, 1);
		ChineseCalendar icu = new ChineseCalendar();
		// Compares every day from 1901-01-01 through 2100-12-31. The expected year is ICU's
		// EXTENDED_YEAR plus 60, and a leap month is given as a negative number, e.g. a leap sixth
		// month is -6.
		for (; day.get(Calendar.YEAR) <= 2100; day.add(Calendar.DATE, 1)) {
			icu.setTime(day.getTime());
			int month = (icu.get(ChineseCalendar.MONTH) + 1) * (icu.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? -1 : 1);
			assertArrayEquals(day.getTime().toString(), new int[] {icu.get(ChineseCalendar.EXTENDED_YEAR) + 60, month, icu.get(ChineseCalendar.DAY_OF_MONTH)},
					LunarCalendar.solarToLunar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE)));
		}
		// Months here are 0-based, so this is February 17, 2026. It and the dates below check a
		// lunar new year, its eve, and the first day of a leap sixth month.
		day.set(2026, 1, 17);
		assertEquals("正月初一", LunarCalendar.getLunarDateString(app, day));
		day.set(2026, 1, 16);
		assertEquals("腊月廿九", LunarCalendar.getLunarDateString(app, day));
		day.set(2025, 6, 25);
		assertEquals("闰六月初一", LunarCalendar.getLunarDateString(app, day));
	}

	@Test
	public void almanacFindsTermsAndFestivals() {
		String[] names = app.getResources().getStringArray(R.array.solar_terms);
		// Term dates for 2026 as month*100+day: /100 gives the month and %100 the day, e.g. 1207
		// is December 7. The day after each term must give null.
		int[] terms2026 = {105, 120, 204, 218, 305, 320, 405, 420, 505, 521, 605, 621, 707, 723, 807, 823, 907, 923, 1008, 1023, 1107, 1122, 1207, 1222};
		for (int i = 0; i < 24; i++) {
			assertEquals(names[i], Almanac.getSolarTermName(app, 2026, terms2026[i] / 100, terms2026[i] % 100));
			assertNull(Almanac.getSolarTermName(app, 2026, terms2026[i] / 100, terms2026[i] % 100 + 1));
		}
		assertEquals("小寒", Almanac.getSolarTermName(app, 2019, 1, 5));
		assertEquals("冬至", Almanac.getSolarTermName(app, 2021, 12, 21));
		assertArrayEquals(new String[] {"春节", "农历正月初一，一年之始，阖家团圆。", "chunjie"}, Almanac.getFestivalInfo(app, "春节"));
		assertEquals("qingming", Almanac.getSolarTermInfo(app, "清明")[2]);
		// 小寒 is a term, not a festival, so getFestivalInfo gives null.
		assertNull(Almanac.getFestivalInfo(app, "小寒"));

		Calendar day = Calendar.getInstance();
		// today[0] is the lunar festival and today[1] the solar one; either is null on a day
		// without one.
		String[] today = Almanac.getTodayFestivals(app);
		assertEquals(lunarFestival(day), today[0]);
		assertEquals(solarFestival(day), today[1]);
		DayFestival next = Almanac.findNextFestival(app);
		// Scans the next 10 days in order. The first day with a lunar festival, else a solar one,
		// else 清明 counted as 清明节, must match next, with daysUntil equal to its offset i. If no day
		// matches, next must be null.
		for (int i = 0; i < 10; i++, day.add(Calendar.DATE, 1)) {
			String expected = lunarFestival(day) != null ? lunarFestival(day) : solarFestival(day) != null ? solarFestival(day)
					: "清明".equals(Almanac.getSolarTermName(app, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE))) ? "清明节" : null;
			if (expected != null) {
				assertEquals(expected, next.festivalName);
				assertEquals(i, next.daysUntil);
				return;
			}
		}
		assertNull(next);
	}

	/** The lunar festival of a day by the ICU Chinese calendar: 除夕 is the eve of 正月初一. */
	private String lunarFestival(Calendar day) {
		ChineseCalendar c = new ChineseCalendar(day.getTime());
		// code is lunar month*100+day, e.g. the 15th of 正月 gives 115. Adding a day then checks
		// whether tomorrow is the first day of month 0, which makes today the eve.
		int code = (c.get(ChineseCalendar.MONTH) + 1) * 100 + c.get(ChineseCalendar.DAY_OF_MONTH);
		c.add(ChineseCalendar.DATE, 1);
		return c.get(ChineseCalendar.MONTH) == 0 && c.get(ChineseCalendar.DAY_OF_MONTH) == 1 ? "除夕" : listed(R.array.festival_lunar_time, R.array.festival_lunar, code);
	}

	/** The solar festival of a day: mother's, father's and thanksgiving day by their week in the month, else the festival table. */
	private String solarFestival(Calendar day) {
		int month = day.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK_IN_MONTH*10 + DAY_OF_WEEK, with Sunday as 1 and Thursday as 5. So 21 is the
		// second Sunday in May, 31 the third Sunday in June, and 45 the fourth Thursday in
		// November.
		int week = day.get(Calendar.DAY_OF_WEEK_IN_MONTH) * 10 + day.get(Calendar.DAY_OF_WEEK);
		return month == 5 && week == 21 ? "母亲节" : month == 6 && week == 31 ? "父亲节" : month == 11 && week == 45 ? "感恩节"
				: listed(R.array.festival_solar_time, R.array.festival_solar, month * 100 + day.get(Calendar.DATE));
	}

	/**
	 * Finds code in the int array and returns the name at the same index from the string array, so
	 * the two arrays must stay aligned. A code that is not listed gives null.
	 */
	private String listed(int codes, int names, int code) {
		int[] all = app.getResources().getIntArray(codes);
		for (int i = 0; i < all.length; i++) {
			if (all[i] == code) {
				return app.getResources().getStringArray(names)[i];
			}
		}
		return null;
	}
}
