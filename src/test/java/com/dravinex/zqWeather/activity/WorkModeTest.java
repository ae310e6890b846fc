/*
 * Drives focus mode end to end under Robolectric. Each test opens MainActivity, long-presses the
 * flower card to get the intent it starts for result, builds WorkModeActivity from that intent and
 * presses begin, then advances the main looper's clock to run the countdown. The finished-session
 * test checks the tip animations, the success panel, the day's WorkDb minutes, the achievement
 * total and the growth award, then runs a second session to check the sums and the smaller second
 * award. The give-up test confirms the cancel dialog and checks that nothing is recorded even
 * after the full time passes.
 */
package com.dravinex.zqWeather.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.WorkDb;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.achievement.AchievementStore;
import com.dravinex.zqWeather.growUp.GrowthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work (focus) mode, its countdown, success with the award, and giving up. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the countdown's System.currentTimeMillis follows the looper's clock.
@Config(instrumentedPackages = "com.dravinex.zqWeather.activity")
public class WorkModeTest {
	/**
	 * Robolectric's application, used for preferences, the WorkDb lookup and string resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshSingletons() throws Exception {
		// Borrows FlowerGrowingTest's reset so the singletons read below start from the same state
		// in every test, instead of carrying experience, harvest counts or totals from an earlier
		// test.
		new FlowerGrowingTest().freshSingletons();
	}

	/**
	 * Starts a running session the way a user does. The shadow clock's time is written under key e
	 * before MainActivity is built. The long press must start WorkModeActivity for result, and
	 * that same intent builds the activity, so it gets the extras MainActivity put there. Pressing
	 * begin then starts the countdown.
	 */
	private WorkModeActivity startFromMainCard() {
		app.getSharedPreferences("75463452", 0).edit().putLong("e", ShadowSystem.currentTimeMillis()).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.flower_dirt).performLongClick();
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(WorkModeActivity.class.getName(), intent.getComponent().getClassName());
		WorkModeActivity work = Robolectric.buildActivity(WorkModeActivity.class, intent).setup().get();
		work.findViewById(R.id.begin).performClick();
		return work;
	}

	/**
	 * Today's focus minutes from WorkDb, whose row is keyed by the date formatted as yyyy-MM-dd;
	 * the test expects 30 after one 30-minute session and 60 after two.
	 */
	private static int focusToday() {
		return new WorkDb(RuntimeEnvironment.getApplication(), new SimpleDateFormat("yyyy-MM-dd").format(new Date())).getTime();
	}

	@Test
	public void countdownToTheEndRecordsFocusAndAwards() {
		WorkModeActivity work = startFromMainCard();
		// A flower tip pops up once in every eleven seconds of focus.
		Set<Animation> tips = new HashSet<>();
		// Twenty one-second steps record the tip layout's animation after each step; the set keeps
		// each animation object once, so its size counts the tips started within those 20 seconds.
		for (int s = 0; s < 20; s++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			tips.add(work.flowerTipLayout.getAnimation());
		}
		// Steps with no tip animating add null, which is not a tip.
		tips.remove(null);
		assertEquals(2, tips.size());
		// The clock is now 29 min 20 s into the session, still short of 30 min, so the result
		// panel stays hidden.
		ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
		assertEquals(View.GONE, work.findViewById(R.id.success_and_lose).getVisibility());
		// 61 more seconds reach 30 min 21 s, past the end, so the panel shows and 30 minutes are
		// in today's row and in the achievement total.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, work.findViewById(R.id.success_and_lose).getVisibility());
		assertEquals(30, focusToday());
		assertEquals(Integer.valueOf(30), AchievementStore.getInstance().getWorkModeTime());

		GrowthManager grow = GrowthManager.getInstance();
		int flowerExp = grow.getFlowerExp();
		int level = grow.getLevel();
		// On the success panel, begin collects the award.
		work.findViewById(R.id.begin).performClick();
		// First award of the day: 5 flower experience and 25 user experience (level 0 needs 15).
		assertEquals(flowerExp + 5, grow.getFlowerExp());
		assertEquals(level + 1, grow.getLevel());
		assertEquals(1, AppConfig.getInstance().getHarvestCount());
		// Two seconds let the posted steps after the award run before checking that the activity
		// is finishing.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(work.isFinishing());

		// A second session the same day adds to the day's row, and its award drops to 4.
		work = startFromMainCard();
		// One 31-minute step passes the 30-minute end, so today's row holds 30 + 30 = 60.
		ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
		assertEquals(60, focusToday());
		work.findViewById(R.id.begin).performClick();
		// 5 from the first award plus 4 from this one gives flowerExp + 9.
		assertEquals(flowerExp + 9, grow.getFlowerExp());
	}

	@Test
	public void givingUpShowsLoseAndRecordsNothing() {
		WorkModeActivity work = startFromMainCard();
		// Five minutes in, well before the 30-minute end.
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		work.findViewById(R.id.cancel).performClick();
		// Confirms the give-up dialog, which leads to the lose panel checked next.
		ShadowDialog.getLatestDialog().findViewById(R.id.save_sure).performClick();
		assertEquals(View.VISIBLE, work.findViewById(R.id.success_and_lose).getVisibility());
		assertEquals(app.getString(R.string.absorbed_lose_tip), ((android.widget.TextView) work.findViewById(R.id.tip)).getText().toString());
		// With 5 + 30 = 35 minutes elapsed, a countdown that kept running would have ended; zero
		// totals and the unchanged tip show it stopped when the user gave up.
		ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
		assertEquals(0, focusToday());
		assertEquals(Integer.valueOf(0), AchievementStore.getInstance().getWorkModeTime());
		assertEquals(app.getString(R.string.absorbed_lose_tip), ((android.widget.TextView) work.findViewById(R.id.tip)).getText().toString());
	}
}
