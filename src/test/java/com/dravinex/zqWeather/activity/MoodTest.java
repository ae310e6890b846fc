/*
 * Checks recording, listing, deleting and sharing moods under Robolectric. Moods live in the
 * application's mood.db SQLite database. timeline writes rows straight into its Mood table, then
 * reaches MoodLineActivity through the main menu as a user would, and keeps the controller in a
 * field so tests can destroy it. swipe fakes a fast horizontal drag across one list row, which in
 * these tests brings up the delete confirmation. day turns a number of months ago into the
 * yyyyMMdd number stored in the time column, and tests compare dates with it.
 */
package com.dravinex.zqWeather.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.MoodDb;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqUtil.view.PopLayout;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.MoodRecord;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.animation.MainAniView;
import com.dravinex.zqWeather.dialog.ImageShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoodTest {
	/**
	 * Application context, used both for the database and for listing registered receivers.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by timeline and kept so a test can destroy the activity and then check that its receiver
	 * is gone.
	 */
	private ActivityController<MoodLineActivity> controller;

	/**
	 * Calendar.add keeps the day of month where it can and clamps it to the last day of the target
	 * month when that month is shorter. The formatted string is parsed to a long so it can be
	 * compared with MoodRecord.date.
	 */
	private static long day(int monthsAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -monthsAgo);
		return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
	}

	/** Moods on the given days in the database (today and two months ago by default), then the menu's mood entry. */
	private MoodLineActivity timeline(long... days) {
		SQLiteDatabase db = app.openOrCreateDatabase("mood.db", 0, null);
		// Rows are inserted only while the database holds fewer moods than requested, so calling
		// timeline twice doesn't duplicate them. In swipeDeletesOnConfirmAndKeepsOnCancel the
		// second call finds two moods and inserts nothing.
		for (int m = 0; m < days.length && MoodDb.loadMoods(app).size() < days.length; m++) {
			ContentValues v = new ContentValues();
			// Row m gets feeling 2 + m, weather ending in 2m and text ending in 2·m. For m = 1
			// that is temperature 21 and text 心情2, which is what the popup for the second list row
			// shows.
			v.put("mark", -1);
			v.put("usid", "user");
			v.put("feeling", 2 + m);
			v.put("weather", "北京|晴|0|2" + m);
			v.put("moodText", "心情" + 2 * m);
			v.put("time", days[m]);
			db.insert("Mood", null, v);
		}
		db.close();
		// Going through the menu entry means the intent the app itself builds is the one used.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.behind_user_mood).performClick();
		// Advancing the main looper by two seconds runs anything the click posts with a delay
		// before the started intent is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MoodLineActivity.class.getName(), next.getComponent().getClassName());
		// visible() attaches the window so list rows are laid out, and getChildAt and getTop
		// return real views.
		controller = Robolectric.buildActivity(MoodLineActivity.class, next).setup().visible();
		MoodLineActivity line = controller.get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return line;
	}

	/**
	 * DOWN, MOVE and UP all use the same y, with x going 20, 120, 300 and 10 ms between events.
	 * Each event is recycled after dispatch.
	 */
	private static void swipe(View list, float y) {
		long t = SystemClock.uptimeMillis();
		float[] xs = {20, 120, 300};
		for (int i = 0; i < 3; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			MotionEvent e = MotionEvent.obtain(t, t + 10 * i, action, xs[i], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void faceThenMoodLineRecordsTodaysMood() {
		WeatherData city = new WeatherData();
		city.cityId = 101010100;
		city.city = "北京";
		AppConfig.getInstance().addCity(city);
		// A DOWN and an UP 20 ms apart at the same point make a tap on the face view. With no mood
		// yet, the tap stores today's mood with feeling 1.
		MainAniView face = new MainAniView(app);
		long t = SystemClock.uptimeMillis();
		face.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		face.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
		face.clearAnimation();
		List moods = MoodDb.loadMoods(app);
		assertEquals(1, ((MoodRecord) moods.get(0)).feeling);
		assertEquals(day(0), ((MoodRecord) moods.get(0)).date);

		// With today's mood stored, the record button is visible and opens ShareEditActivity with
		// share_type 3. The default of 1 in getIntExtra makes a missing extra fail the check.
		MoodLineActivity line = Robolectric.buildActivity(MoodLineActivity.class).setup().get();
		View record = line.findViewById(R.id.mood_record);
		assertEquals(View.VISIBLE, record.getVisibility());
		record.performClick();
		Intent edit = shadowOf(line).getNextStartedActivity();
		assertEquals(3, edit.getIntExtra("share_type", 1));
		ShareEditActivity share = Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();
		((EditText) share.findViewById(R.id.share_edit)).setText("晴天好心情");
		// Sending updates today's record instead of adding one: the count stays 1, the text
		// changes and the feeling from the face tap is kept.
		share.findViewById(R.id.share_send).performClick();
		assertTrue(share.isFinishing());
		moods = MoodDb.loadMoods(app);
		assertEquals(1, moods.size());
		assertEquals("晴天好心情", ((MoodRecord) moods.get(0)).text);
		assertEquals(1, ((MoodRecord) moods.get(0)).feeling);
	}

	@Test
	public void moodEditorOpensEmptyBeforeTheFirstMood() {
		// share_type 0 with no mood stored opens the editor with empty text.
		Intent edit = new Intent(app, ShareEditActivity.class).putExtra("share_type", 0);
		ShareEditActivity share = Robolectric.buildActivity(ShareEditActivity.class, edit).setup().get();
		assertEquals("", ((EditText) share.findViewById(R.id.share_edit)).getText().toString());
	}

	@Test
	public void timelineShowsMonthHeadersAndTheTappedMood() {
		// The two moods are two months apart, so they fall under different month headers. Row 0 is
		// today's and its header shows the current year and month.
		MoodLineActivity line = timeline(day(0), day(2));
		ListView list = (ListView) line.findViewById(R.id.moodlist);
		assertEquals(2, list.getAdapter().getCount());
		assertNotEquals(line.moodAdapter.getHeaderId(0), line.moodAdapter.getHeaderId(1));
		Calendar c = Calendar.getInstance();
		String month = line.getString(R.string.date_year_month, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(month, ((TextView) row.findViewById(R.id.head_month)).getText().toString());
		// Tapping row 1 fills the pop layout's first child with city, weather, temperature and
		// mood text from the second inserted row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		String shown = ((TextView) ((PopLayout) line.findViewById(R.id.popLayout)).getChildAt(0)).getText().toString();
		assertEquals("北京 晴 21°\n心情2", shown);

		// After back and destroy, no DialogExitReceiver may remain registered on the application.
		line.findViewById(R.id.mood_back).performClick();
		controller.destroy();
		assertFalse(exitReceiverRegistered());
	}

	private boolean exitReceiverRegistered() {
		// Scans the application's registered receivers for any DialogExitReceiver.
		return shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.getBroadcastReceiver() instanceof DialogExitReceiver);
	}

	@Test
	public void swipeDeletesOnConfirmAndKeepsOnCancel() {
		MoodLineActivity line = timeline(day(0), day(2));
		View list = line.findViewById(R.id.moodlist);
		// The touch lands 5 px below the top of row 1, the mood from two months ago, so it falls
		// inside that row.
		float y = ((ListView) list).getChildAt(1).getTop() + 5;
		swipe(list, y);
		// Cancel keeps both moods, yet the timeline still finishes, so the second half builds a
		// new one.
		ShadowDialog.getLatestDialog().findViewById(R.id.save_cancel).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, MoodDb.loadMoods(app).size());
		assertTrue(line.isFinishing());
		controller.destroy();
		assertFalse(exitReceiverRegistered());

		line = timeline(day(0), day(2));
		list = line.findViewById(R.id.moodlist);
		swipe(list, ((ListView) list).getChildAt(1).getTop() + 5);
		// Confirming deletes the older mood both from the database and from the activity's list.
		ShadowDialog.getLatestDialog().findViewById(R.id.save_sure).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		List moods = MoodDb.loadMoods(app);
		assertEquals(1, moods.size());
		assertEquals(day(0), ((MoodRecord) moods.get(0)).date);
		assertEquals(1, line.moods.size());
	}

	@Test
	public void shareSendsTimelineScreenshot() {
		// With external storage mounted, share writes a non-empty zhiqu_share.jpg into the
		// package's share directory and opens an ImageShareDialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MoodLineActivity line = timeline(day(0), day(2));
		line.findViewById(R.id.mood_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageShareDialog);
		assertTrue(new File(SdCardUtil.pathTemplate.replace("#Package#", line.getPackageName()), "zhiqu_share.jpg").length() > 0);
	}

	@Test
	public void blankDayBetweenMoodsCanNeitherBeShownNorDeleted() {
		// Two fixed days ten days apart in the same month. moods ends up with three entries for
		// the two stored rows, and the middle one has feeling -1.
		MoodLineActivity line = timeline(20260115L, 20260105L);
		ListView list = (ListView) line.findViewById(R.id.moodlist);
		assertEquals(3, line.moods.size());
		assertEquals(-1, line.moods.get(1).feeling);
		Object before = ShadowDialog.getLatestDialog();
		// Swiping that middle entry opens no dialog, and tapping it leaves the popup text hidden.
		// The list keeps all three entries.
		swipe(list, list.getChildAt(1).getTop() + 5);
		assertSame(before, ShadowDialog.getLatestDialog());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(View.GONE, ((PopLayout) line.findViewById(R.id.popLayout)).getChildAt(0).getVisibility());
		assertEquals(3, line.moods.size());
	}
}
