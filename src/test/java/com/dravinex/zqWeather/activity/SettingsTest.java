/*
 * Exercises the settings screens and follows their choices to where the rest of the app reads
 * them. AppConfig holds the choices, and MainActivity's city card, WidgetUpdateService and the
 * server's copy of the user profile read them back. Every test shares the AppConfig singleton and
 * the signed-in user, so defaults puts back each setting the tests change and signs out after
 * every test. mainWithCity starts the server, makes sure a city with weather data exists and then
 * builds MainActivity. pick chooses a row in the list dialog currently showing and is also used by
 * AccountTest.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.CacheManager;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.WeatherUpdater;
import com.dravinex.zqWeather.achievement.AchievementStore;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.growUp.UserInfo;
import com.dravinex.zqWeather.service.UpdateService;
import com.dravinex.zqWeather.service.WidgetUpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub, auto-update schedule, help, about, open-source and acknowledgement pages, constellation and the card's served constellation data, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same singleton the activities read, so setting it here changes what they show and do.
	 */
	private final AppConfig config = AppConfig.getInstance();

	/**
	 * Runs after each test: it restores every AppConfig value the tests change, clears the
	 * CacheManager cache and signs the user out.
	 */
	@After
	public void defaults() {
		config.setLiteMode(true);
		config.setRemindNmWeather(false);
		config.setUpdateWay(0);
		config.setUpdateIntervalIndex(0);
		config.setUpdateTimeStart(420);
		config.setUpdateTimeEnd(1320);
		config.setConstellationEnable(true);
		config.setPrefConstellationUnlogin(0);
		CacheManager.getInstance().clearCache();
		AccountTest.signOut();
	}

	/**
	 * A city is added only when the list is empty, so later calls reuse it. idleMainLooper then
	 * runs the UI work posted while the activity was set up.
	 */
	private MainActivity mainWithCity() throws Exception {
		stubserver.StubServer.start();
		if (config.cityList.isEmpty()) {
			config.addCity(WeatherData.getInstance(app, 3));
		}
		// Waits until WeatherUpdater is idle and the current city has data, so the card built next
		// can be filled.
		await(() -> !WeatherUpdater.getInstance().isUpdating() && config.getCurrentWeather().hasData);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return main;
	}

	/** The card's constellation section: sign, match, lucky number, lucky colour and the five ratings, once it has data. */
	private static String constellationShown(View card) throws InterruptedException {
		// The has-data view is awaited because the data can arrive after the card is built.
		// Ratings are cast to int and joined without separators, so ratings 5, 2, 5, 1, 4 read
		// 52514.
		await(() -> card.findViewById(R.id.detail_constellation_has_data).getVisibility() == View.VISIBLE);
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] {R.id.constellation_text, R.id.match_content, R.id.number_value, R.id.color_content}) {
			shown.append(((TextView) card.findViewById(id)).getText()).append('|');
		}
		for (int id : new int[] {R.id.all_bar, R.id.love_bar, R.id.money_bar, R.id.work_bar, R.id.health_bar}) {
			shown.append((int) ((RatingBar) card.findViewById(id)).getRating());
		}
		return shown.toString();
	}

	/**
	 * Class name of the next activity started from a, or null when none was started.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Clicks the given row of the list in the latest dialog, passing no view, then idles the main
	 * looper so what the click posts runs before the caller asserts.
	 */
	static void pick(int position) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, position, position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void settingsButtonOpensHubWhoseTogglesRowsAndSummariesWork() throws Exception {
		// Lite mode starts off so that the first click on its toggle turns it on.
		config.setLiteMode(false);
		MainActivity main = mainWithCity();
		main.findViewById(R.id.settings).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup();
		SettingsActivity settings = controller.get();

		CheckBox lite = (CheckBox) settings.findViewById(R.id.lite_slip);
		assertFalse(lite.isChecked());
		lite.performClick();
		assertTrue(config.isLiteMode());
		CheckBox notify = (CheckBox) settings.findViewById(R.id.notify_slip);
		// The notify toggle is checked against its state before the click, so the check holds
		// either way.
		boolean notifying = notify.isChecked();
		notify.performClick();
		assertEquals(!notifying, config.isRemindNmWeather());

		// rows[i] must open screens[i]. started takes each started intent as it comes, so every
		// click is checked on its own.
		int[] rows = {R.id.settings_update, R.id.settings_remind, R.id.settings_widget, R.id.settings_guess,
				R.id.settings_constellation, R.id.settings_help, R.id.settings_about};
		Class<?>[] screens = {SettingsUpdateActivity.class, SettingsRemindActivity.class, SkinPlugActivity.class,
				SettingsGuessActivity.class, SettingsConstellation.class, SettingsHelpActivity.class, SettingsAboutActivity.class};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), started(settings));
		}
		// With WeChat not installed, the WeChat row only shows a toast.
		settings.findViewById(R.id.settings_wechat).performClick();
		assertEquals(app.getString(R.string.weixin_not_installed), AccountTest.toast());

		// AppConfig is changed directly, then pause and resume must refresh the summaries: update
		// way 1 shows the manual label and index 3 shows the asserted sign.
		config.setUpdateWay(1);
		config.setPrefConstellationUnlogin(3);
		controller.pause().resume();
		assertEquals(app.getString(R.string.update_way_manual), ((TextView) settings.findViewById(R.id.settings_update_way)).getText().toString());
		assertEquals("白羊座", ((TextView) settings.findViewById(R.id.settings_constellation_state)).getText().toString());

		// Lite mode, turned on above, makes a new MainActivity's card show the lite layout and
		// hide the normal one.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		View card = (View) again.cityPageViews.get(again.currentCityIndex);
		assertEquals(View.VISIBLE, card.findViewById(R.id.lite).getVisibility());
		assertEquals(View.INVISIBLE, card.findViewById(R.id.normal).getVisibility());
	}

	@Test
	public void updateScheduleIsSavedAndFollowedByWidgetService() throws Exception {
		mainWithCity();
		config.setUpdateWay(0);
		SettingsUpdateActivity update = Robolectric.buildActivity(SettingsUpdateActivity.class).setup().get();
		// Way 0 shows the slip checked. Each click flips the way between 0 and 1, and way 1 hides
		// the interval row.
		CheckBox way = (CheckBox) update.findViewById(R.id.update_way_slip);
		assertTrue(way.isChecked());
		way.performClick();
		assertEquals(1, config.getUpdateWay());
		assertEquals(View.GONE, update.findViewById(R.id.update_interval).getVisibility());
		way.performClick();
		assertEquals(0, config.getUpdateWay());
		assertEquals(View.VISIBLE, update.findViewById(R.id.update_interval).getVisibility());

		update.findViewById(R.id.update_interval).performClick();
		// Choosing the third row stores index 2 and shows that option's label.
		pick(2);
		assertEquals(2, config.getUpdateIntervalIndex());
		assertEquals(update.intervalOptions[2], ((TextView) update.findViewById(R.id.update_interval_time)).getText().toString());

		update.findViewById(R.id.update_end).performClick();
		TimePicker end = (TimePicker) update.findViewById(R.id.update_end_timepicker);
		assertEquals(View.VISIBLE, end.getVisibility());
		// Times are stored as minutes since midnight, hour * 60 + minute, so 23:59 gives 1439. The
		// end picker stores its value as soon as it changes.
		end.setMinute(59);
		end.setHour(23);
		assertEquals(23 * 60 + 59, config.getUpdateTimeEnd());
		assertEquals(update.formatTime(23 * 60 + 59), ((TextView) update.findViewById(R.id.update_end_time)).getText().toString());
		update.findViewById(R.id.update_start).performClick();
		TimePicker start = (TimePicker) update.findViewById(R.id.update_start_timepicker);
		// For the start picker, hour 23 then minute 59 leaves 1380 (23:00) stored rather than
		// 1439, while 00:00 gives 0.
		start.setHour(23);
		start.setMinute(59);
		assertEquals(23 * 60, config.getUpdateTimeStart());
		start.setHour(0);
		start.setMinute(0);
		assertEquals(0, config.getUpdateTimeStart());

		// Backdating the last update by a day makes the widget service start an update while the
		// way is 0. The test waits for it to end before the next step.
		config.getCurrentWeather().updateDate = System.currentTimeMillis() - 24 * 3600 * 1000L;
		Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 1);
		assertTrue(WeatherUpdater.getInstance().isUpdating() || WeatherUpdater.getInstance().hasPending());
		await(() -> !WeatherUpdater.getInstance().isUpdating());
		config.getCurrentWeather().updateDate = System.currentTimeMillis() - 24 * 3600 * 1000L;
		// The third click sets the way to 1. The same day-old data then starts no update.
		way.performClick();
		Robolectric.buildService(WidgetUpdateService.class).create().startCommand(0, 2);
		assertFalse(WeatherUpdater.getInstance().isUpdating());
	}

	@Test
	public void helpExpandsAQuestionAndShowsItsAnswer() {
		SettingsHelpActivity help = Robolectric.buildActivity(SettingsHelpActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) help.findViewById(R.id.help_content);
		// Eight questions. Clicking group 0 expands it, which puts its child at list position 1.
		assertEquals(8, list.getExpandableListAdapter().getGroupCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(list.isGroupExpanded(0));
		View child = list.getChildAt(1);
		// Clicking the child toggles its detail: the first click shows it with the first answer
		// text, the second hides it again.
		list.performItemClick(child, 1, list.getItemIdAtPosition(1));
		assertEquals(View.VISIBLE, child.findViewById(R.id.child_detail).getVisibility());
		assertEquals(app.getString(R.string.ss_1), ((TextView) child.findViewById(R.id.text_1)).getText().toString());
		list.performItemClick(child, 1, list.getItemIdAtPosition(1));
		assertEquals(View.GONE, child.findViewById(R.id.child_detail).getVisibility());
		help.findViewById(R.id.help_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void aboutShowsVersionOpensPagesAndChecksForUpdate() throws Exception {
		SettingsAboutActivity about = Robolectric.buildActivity(SettingsAboutActivity.class).setup().get();
		assertEquals("3.3", ((TextView) about.findViewById(R.id.about_version_num)).getText().toString());
		about.findViewById(R.id.about_open_source).performClick();
		Intent page = shadowOf(about).getNextStartedActivity();
		assertEquals(SettingOpenSourceActivity.class.getName(), page.getComponent().getClassName());
		Activity openSource = Robolectric.buildActivity(SettingOpenSourceActivity.class, page).setup().get();
		openSource.findViewById(R.id.about_back).performClick();
		assertTrue(openSource.isFinishing());
		about.findViewById(R.id.about_acknowledgement).performClick();
		page = shadowOf(about).getNextStartedActivity();
		assertEquals(SettingAcknowledgementActivity.class.getName(), page.getComponent().getClassName());
		Activity thanks = Robolectric.buildActivity(SettingAcknowledgementActivity.class, page).setup().get();
		thanks.findViewById(R.id.about_back).performClick();
		assertTrue(thanks.isFinishing());

		// the automatic check, started elsewhere, ends while About is open
		app.sendBroadcast(new Intent("com.dravinex.updateapp.getinfo.finish").putExtra("success", true));
		// A finish broadcast arriving while no manual check was started leaves loadingDialog null.
		ShadowLooper.idleMainLooper();
		assertNull(about.loadingDialog);

		// Clearing the services started earlier lets getNextStartedService return the one this
		// click starts.
		shadowOf(app).clearStartedServices();
		about.findViewById(R.id.about_update).performClick();
		Intent check = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), check.getComponent().getClassName());
		assertEquals("manual", check.getStringExtra("enter_way"));
		assertTrue(about.loadingDialog.isShowing());
		// A failed check closes the loading dialog and toasts the communication-failed text.
		app.sendBroadcast(new Intent("com.dravinex.updateapp.getinfo.finish").putExtra("success", false));
		ShadowLooper.idleMainLooper();
		assertFalse(about.loadingDialog.isShowing());
		assertEquals(app.getString(R.string.communication_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void constellationSwitchAndPickAreSavedUploadedAndFollowedByTheCard() throws Exception {
		stubserver.StubServer.start();
		UserInfo user = GrowthManager.getInstance().getUserInfo();
		user.platform = 0;
		user.account = "chen.xiaoyu+" + System.nanoTime() % 1000000 + "@mail.example";
		// Registers a fresh account straight through UserDataSync and expects result code 1, then
		// marks the user logged in so the constellation choice is uploaded for it.
		assertEquals(1, UserDataSync.fetchResultCode(UserDataSync.registerUrl + "name=" + Uri.encode(user.account) + "&nick=" + user.account.hashCode() + "&pwd=0"));
		user.login = true;
		// Starting disabled means the switch click enables the setting and shows the picker.
		config.setConstellationEnable(false);
		SettingsConstellation screen = Robolectric.buildActivity(SettingsConstellation.class).setup().get();
		assertEquals(View.GONE, screen.findViewById(R.id.constellation_setting).getVisibility());
		screen.findViewById(R.id.constellation_switch_slip).performClick();
		assertTrue(config.isConstellationEnable());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.constellation_setting).getVisibility());

		screen.findViewById(R.id.constellation_name).performClick();
		// pick(5) stores 5 in AppConfig and, with the user logged in, in user.constellation too.
		pick(5);
		assertEquals(5, config.getPrefConstellationUnlogin());
		assertEquals("双子座", screen.constellationNameView.getText().toString());
		assertEquals(5, user.constellation);
		// Each poll clears the local value and fetches the profile again, so the wait only ends
		// once the server returns 5.
		await(() -> {
			user.constellation = 0;
			return UserDataSync.fetchUserInfo() == 1 && user.constellation == 5;
		});
		assertEquals(5, user.constellation);

		MainActivity main = mainWithCity();
		View card = (View) main.cityPageViews.get(main.currentCityIndex);
		assertEquals(View.VISIBLE, card.findViewById(R.id.detail_constellation).getVisibility());
		// The card shows the sign, match, lucky number, colour and five ratings served for index
		// 5. Index 10 gives the second set below.
		assertEquals("双子座|水瓶座|9|橙色|52514", constellationShown(card));
		screen.findViewById(R.id.constellation_name).performClick();
		pick(10);
		// A new MainActivity is built after each change so its card is made from the current
		// settings.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("天蝎座|双鱼座|5|深紫|45435", constellationShown((View) main.cityPageViews.get(main.currentCityIndex)));
		// Turning the switch off hides the picker here and the constellation section on a newly
		// built card.
		screen.findViewById(R.id.constellation_switch_slip).performClick();
		assertFalse(config.isConstellationEnable());
		assertEquals(View.GONE, screen.findViewById(R.id.constellation_setting).getVisibility());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		card = (View) main.cityPageViews.get(main.currentCityIndex);
		assertEquals(View.GONE, card.findViewById(R.id.detail_constellation).getVisibility());
	}

	@Test
	public void feedbackRowCountsTowardAchievements() {
		// Tapping the feedback row raises the feedback count by one and starts no activity.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		int before = AchievementStore.getInstance().getFeedbackNum();
		settings.findViewById(R.id.settings_suggest).performClick();
		assertEquals(before + 1, (int) AchievementStore.getInstance().getFeedbackNum());
		assertNull(started(settings));
	}
}
