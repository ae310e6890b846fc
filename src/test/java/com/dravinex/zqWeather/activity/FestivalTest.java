/*
 * Tests festival activities under Robolectric: the sync that MainActivity starts, the balloon that
 * opens an activity's detail, the list and detail pages reached from SettingsGuessActivity, and
 * the reward paid for sharing. Every test first calls syncedMain, which sets 上海 as the current
 * city, builds MainActivity and waits until Festivalhandler has stored at least one activity.
 * Later steps read those stored FestivalModel entries and pass them between screens as the "model"
 * parcelable extra.
 */
package com.dravinex.zqWeather.activity;

import android.app.Application;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.tencent.connect.auth.QQToken;
import com.dravinex.zqWeather.Festival.Festivalhandler;
import com.dravinex.zqWeather.growUp.GrowthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static com.dravinex.zqWeather.NotifyTestSupport.city;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Festival activities synced from the stand-in, the balloon, the list and detail pages, the share reward. */
@RunWith(RobolectricTestRunner.class)
public class FestivalTest {
	/**
	 * The Robolectric application, passed to Festivalhandler to read the stored activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** The program's start with 上海 as the current city: MainActivity syncs the list and shows the balloon. */
	private MainActivity syncedMain() throws Exception {
		city("上海");
		ShadowChoreographer.setPaused(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The sync completes asynchronously, so this waits for its first stored activity. From
		// here on, the tests read Festivalhandler's store.
		await(() -> Festivalhandler.queryFestivals(app).size() > 0);
		return main;
	}

	@Test
	public void syncStoresOnlyTheCitysActivityAndTheBalloonOpensIt() throws Exception {
		MainActivity main = syncedMain();
		List<Festivalhandler.FestivalModel> stored = Festivalhandler.queryFestivals(app);
		// Exactly one activity, 春节晒年味, is stored for 上海, along with its page URL.
		assertEquals(1, stored.size());
		assertEquals("春节晒年味", stored.get(0).getTitle());
		assertEquals("http://gamma.example/tuiguang/spring.html", stored.get(0).getUrl());

		// A pause and resume makes MainActivity show the activities layout with the balloon. The 3
		// s idle lets it settle before the click.
		main.onPause();
		main.onResume();
		await(() -> main.activitiesLayout.getVisibility() == View.VISIBLE);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		main.activitiesLayout.findViewById(R.id.activities_balloon).performClick();
		Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SettingsFestivalActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the stored model as the parcelable model extra.
		assertEquals("春节晒年味", ((Festivalhandler.FestivalModel) detail.getParcelableExtra("model")).getTitle());
	}

	@Test
	public void listAndDetailPagesShowTheActivityAndShareIt() throws Exception {
		syncedMain();
		SettingsGuessActivity guess = Robolectric.buildActivity(SettingsGuessActivity.class).setup().get();
		// The festival entry in the guess settings opens the list screen, and the test replays
		// that intent to build the screen.
		guess.findViewById(R.id.activities_festival).performClick();
		Intent listIntent = shadowOf(guess).getNextStartedActivity();
		SettingsFestivalPlayActivity list = Robolectric.buildActivity(SettingsFestivalPlayActivity.class, listIntent).setup().get();
		ListView view = (ListView) list.findViewById(R.id.listViewId);
		assertEquals(1, view.getAdapter().getCount());
		View row = view.getAdapter().getView(0, null, view);
		assertEquals("春节晒年味", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// The date column includes the month and day of the stored activity.
		assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().contains("02/20"));

		// Clicking the row opens the detail page. Its WebView loads the activity's stored URL, and
		// its share button opens ShareDialog2.
		view.performItemClick(row, 0, 0);
		Intent detailIntent = shadowOf(list).getNextStartedActivity();
		SettingsFestivalActivity detail = Robolectric.buildActivity(SettingsFestivalActivity.class, detailIntent).setup().get();
		assertEquals("http://gamma.example/tuiguang/spring.html", shadowOf((WebView) detail.findViewById(R.id.webId)).getLastLoadedUrl());
		detail.findViewById(R.id.share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog2);
	}

	@Test
	public void qqShareOfTheActivityPaysTheRewardOnce() throws Exception {
		syncedMain();
		Festivalhandler.FestivalModel spring = Festivalhandler.queryFestivals(app).get(0);
		// Builds the detail screen directly from the stored model and id 0, skipping the list.
		Intent intent = new Intent(app, SettingsFestivalActivity.class).putExtra("model", spring).putExtra("id", 0);
		SettingsFestivalActivity detail = Robolectric.buildActivity(SettingsFestivalActivity.class, intent).setup().get();
		// Gives c.account a token string and fills the session from d() with the same token, an
		// open id and an expiry one hour ahead. The 3600000 ms matches expires_in 3600, so the
		// share can complete. The account is cleared again in finally.
		com.tencent.tauth.c.account = "{\"access_token\":\"token\",\"expires_in\":\"3600\",\"openid\":\"openid\"}";
		QQToken session = com.dravinex.zqUtil.share.QQHelper.tencentClient.d();
		session.accessToken = "token";
		session.openId = "openid";
		session.expiresAt = System.currentTimeMillis() + 3600000L;
		// If the dialog time is already today, the day's 15-token bonus was paid earlier, so the
		// first share expects only the award part.
		boolean paidToday = DateUtils.isToday(AppConfig.getInstance().getDialogTime());
		int[] gains = new int[2];
		try {
			// Shares twice through the dialog's zone button, idling a second each time, and
			// records how many tokens each share added.
			for (int i = 0; i < 2; i++) {
				int before = GrowthManager.getInstance().getToken();
				detail.findViewById(R.id.share).performClick();
				ShadowDialog.getLatestDialog().findViewById(R.id.dialog_main_share_qqzone).performClick();
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				gains[i] = GrowthManager.getInstance().getToken() - before;
			}
		} finally {
			com.tencent.tauth.c.account = null;
		}
		// The first share pays award * 5, plus 15 unless that bonus was already paid today; for
		// example, award 2 on a fresh day gives 25. The second share pays nothing, and the dialog
		// time is now stamped with today.
		assertEquals((paidToday ? 0 : 15) + spring.getAward() * 5, gains[0]);
		assertEquals(0, gains[1]);
		assertTrue(DateUtils.isToday(AppConfig.getInstance().getDialogTime()));
	}
}
