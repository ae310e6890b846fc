/*
 * Robolectric tests for the app's notifications: the ongoing weather notification toggled in
 * settings, a served weather warning, the feels-like tip, the daily warning push with its hour
 * window and network retry, the remind switches, and FlowerReceiver's two daily alarms. Scheduled
 * alarms are found by the action of their saved intent. clockAt fakes the hour by moving the
 * default time zone, and @After restores the zone. city from NotifyTestSupport sets up a named
 * city and returns its WeatherData, and await polls for results produced off the main thread.
 */
package com.dravinex.zqWeather;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.activity.SettingsActivity;
import com.dravinex.zqWeather.activity.SettingsRemindActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static com.dravinex.zqWeather.NotifyTestSupport.city;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ongoing weather notification, warnings, the daily warning push and the remind settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	/**
	 * The zone in effect before each test, kept so that restoreZone can undo clockAt.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Moves the default time zone so that now is the given hour. */
	private void clockAt(int hour) {
		// The current UTC hour, needed to work out the offset that turns it into the wanted local
		// hour.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is normalised to -12..11 hours, and the +36 keeps Java's remainder from going
		// negative. Example: UTC 22 with a wanted 18 gives ((-4 % 24) + 36) % 24 - 12 = -4, so
		// UTC-4 and local time 18. UTC 3 with a wanted 18 gives (15 + 36) % 24 - 12 = -9, so UTC-9
		// and local time 18.
		TimeZone.setDefault(new SimpleTimeZone((((hour - utc) % 24 + 36) % 24 - 12) * 3600000, "test"));
	}

	private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		// Returns the first alarm whose PendingIntent saved the given action, or null when none is
		// scheduled.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void notifySwitchShowsAndCancelsTheWeatherNotification() throws Exception {
		city("上海");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		android.widget.CheckBox slip = (android.widget.CheckBox) settings.findViewById(R.id.notify_slip);
		// Toggling and then forcing the switch on means it always ends checked after at least one
		// change, whatever state it started in.
		slip.setChecked(!slip.isChecked());
		if (!slip.isChecked()) {
			slip.setChecked(true);
		}
		// Id 2 holds the ongoing weather notification; its custom view is inflated to read the
		// city shown.
		Notification n = notes.getNotification(2);
		TextView cityView = (TextView) n.contentView.apply(app, null).findViewById(R.id.tv_city);
		assertEquals("上海", cityView.getText().toString());
		slip.setChecked(false);
		assertNull(notes.getNotification(2));
	}

	@Test
	public void servedWarningPostsTheWarningNotification() throws Exception {
		AppConfig.getInstance().setRemindWeather(true);
		com.dravinex.zqWeather.activity.MainActivity.isForeground = false;
		WeatherData wd = city("上海");
		// Zeroing the warning time and the update date makes the city look never updated before
		// startUpdate runs.
		wd.warningDateMs = 0;
		wd.updateDate = 0;
		WeatherUpdater.getInstance().startUpdate();
		// The warning notification id comes from NM's per-city table, indexed by the city's
		// position in AppConfig.
		int id = NM.notificationIds[AppConfig.getInstance().getCityIndex(wd.cityId)];
		await(() -> notes.getNotification(id) != null);
		Notification n = notes.getNotification(id);
		assertEquals("上海市气象台发布大风蓝色预警", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
	}

	@Test
	public void feelsLikeFarBelowTheTemperaturePostsATip() throws Exception {
		// An old tips date lets a tip be posted for today.
		AppConfig.getInstance().setFeelTipsDate("1970-1-1");
		WeatherData wd = city("哈尔滨");
		int id = WeatherChargeWarn.notificationIds[AppConfig.getInstance().getCityIndex(wd.cityId)];
		await(() -> notes.getNotification(id) != null);
		assertEquals(String.format(app.getString(R.string.feel_tips_low), "哈尔滨", wd.getFeelTemp()),
				notes.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The city is removed so it does not carry over into other tests.
		AppConfig.getInstance().removeCity(wd.cityId);
	}

	@Test
	public void dailyAlarmInItsHoursFetchesTheWarningAndItsTapOpensTheDialog() throws Exception {
		WeatherData wd = city("上海");
		// Running App.onCreate again schedules the daily alarms that are then read back by action.
		App.getInstance().onCreate();
		Intent request = shadowOf(alarm("com.WeatherChargeWarn.push_request").operation).getSavedIntent();
		// At 18:00 the push runs and fetches; the next test shows that 12:00 fetches nothing.
		clockAt(18);
		Robolectric.buildService(WeatherChargeWarn.class, request).create().startCommand(0, 1);
		int id = WeatherChargeWarn.ID_SET_ONE[AppConfig.getInstance().getCityIndex(wd.cityId)];
		await(() -> notes.getNotification(id) != null);
		// The full warning text the stub server serves; the notification and the dialog must both
		// show exactly this text.
		String text = "上海市气象台2026年12月12日08时发布大风蓝色预警：受冷空气影响，今天白天到夜间本市将出现6-7级偏北大风，请注意防范。";
		assertEquals(text, notes.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The notification's tap intent is replayed into a new WeatherChargeWarn, which must start
		// WarnDialog.
		Intent tap = shadowOf(notes.getNotification(id).contentIntent).getSavedIntent();
		WeatherChargeWarn service = Robolectric.buildService(WeatherChargeWarn.class, tap).create().startCommand(0, 2).get();
		Intent dialog = shadowOf(service).getNextStartedActivity();
		WeatherChargeWarn.WarnDialog warn = Robolectric.buildActivity(WeatherChargeWarn.WarnDialog.class, dialog).setup().get();
		assertEquals(text, ((TextView) warn.findViewById(R.id.tips_content)).getText().toString());
		warn.findViewById(R.id.tips_share).performClick();
		// The share button must open a system chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(warn).getNextStartedActivity().getAction());
	}

	@Test
	public void pushOutsideItsHoursOrWithoutNetworkFetchesNothing() throws Exception {
		WeatherData wd = city("上海");
		clockAt(12);
		Intent request = new Intent(app, WeatherChargeWarn.class).setAction("com.WeatherChargeWarn.push_request");
		Robolectric.buildService(WeatherChargeWarn.class, request).create().startCommand(0, 1);
		assertNull(notes.getNotification(WeatherChargeWarn.ID_SET_ONE[AppConfig.getInstance().getCityIndex(wd.cityId)]));
		clockAt(19);
		// At 19:00 with the network disconnected, nothing is fetched; instead a push_repeat alarm
		// with a 300,000 ms interval, which is 5 minutes, is expected.
		shadowOf(((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
		Robolectric.buildService(WeatherChargeWarn.class, request).create().startCommand(0, 2);
		assertEquals(300000L, alarm("com.WeatherChargeWarn.push_repeat").interval);
	}

	@Test
	public void remindSettingsTurnTheDailyPushOnAndOff() {
		SettingsRemindActivity remind = Robolectric.buildActivity(SettingsRemindActivity.class).setup().get();
		android.widget.CheckBox change = (android.widget.CheckBox) remind.findViewById(R.id.remind_change_slip);
		android.widget.CheckBox weather = (android.widget.CheckBox) remind.findViewById(R.id.remind_weather_slip);
		change.setChecked(false);
		weather.setChecked(false);
		assertTrue(!AppConfig.getInstance().isWarnWeather() && !AppConfig.getInstance().isRemindWeather());
		// With both switches off, no daily push alarm may be scheduled; turning the change switch
		// on must schedule one repeating every day.
		assertNull(alarm("com.WeatherChargeWarn.push_request"));
		change.setChecked(true);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm("com.WeatherChargeWarn.push_request").interval);
		weather.setChecked(true);
		assertTrue(AppConfig.getInstance().isRemindWeather());
	}

	@Test
	public void flowerAlarmsClearTheFaceAndPostTheAqiWhoseTapOpensMain() throws Exception {
		city("上海");
		App.getInstance().onCreate();
		AppConfig.getInstance().setFeeling(3);
		// The alarms are fired by broadcasting their saved intents directly, and idling the main
		// looper delivers them to FlowerReceiver.
		app.sendBroadcast(shadowOf(alarm("com.dravinex.zqWeather.faceClear").operation).getSavedIntent());
		app.sendBroadcast(shadowOf(alarm("com.dravinex.zqWeather.aqiReset").operation).getSavedIntent());
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(0, AppConfig.getInstance().getFeeling());
		// The AQI notification uses the first id in ID_SET_THREE, and its text must name the city.
		Notification n = notes.getNotification(WeatherChargeWarn.ID_SET_THREE[0]);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("上海"));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		WeatherChargeWarn service = Robolectric.buildService(WeatherChargeWarn.class, tap).create().startCommand(0, 1).get();
		// Tapping the AQI notification must lead WeatherChargeWarn to start an activity with
		// push_aqi set to true.
		assertTrue(shadowOf(service).getNextStartedActivity().getBooleanExtra("push_aqi", false));
	}
}
