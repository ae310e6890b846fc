/*
 * Tests the flower-growing game under Robolectric. It covers the grow alarm that plants and ripens
 * a flower, harvesting by tapping the dirt on MainActivity, level-ups with a reward dialog, the
 * storage map, selling flowers, unlocking species in the shop, and achievement notices.
 * GrowthManager, AchievementManager and AchievementStore are singletons, so each test nulls their
 * instance fields and the next getInstance call does not reuse an earlier test's object. Tests set
 * up state by writing preferences before building a screen, and they drive timed work by firing
 * the saved growUp alarms and idling the main looper.
 */
package com.dravinex.zqWeather.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.HorizontalListView;
import com.dravinex.zqUtil.view.map.AchievementNode;
import com.dravinex.zqUtil.view.map.LevelNode;
import com.dravinex.zqUtil.view.map.Map;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.achievement.AchievementStore;
import com.dravinex.zqWeather.dialog.RewardDialog;
import com.dravinex.zqWeather.dialog.SellFlowerDialog;
import com.dravinex.zqWeather.growUp.FlowerSpecies;
import com.dravinex.zqWeather.growUp.GrowthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Growing and harvesting the flower, levels, achievements, storage, selling and the shop. */
@RunWith(RobolectricTestRunner.class)
public class FlowerGrowingTest {
	/**
	 * The Robolectric application, used for preferences, broadcasts, strings and the alarm
	 * service.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// The singletons outlive a test in Robolectric's sandbox; each test starts from a fresh app.
	@Before
	public void freshSingletons() throws Exception {
		// Reflection sets each class's static instance field to null.
		for (Class<?> c : new Class<?>[] {GrowthManager.class, AchievementManager.class, AchievementStore.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Robolectric records alarms but does not fire them. So this broadcasts the saved intent of
	 * every scheduled alarm whose action is growUp, then idles the looper so the receiver runs.
	 */
	private void fireAlarm() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if ("com.dravinex.zqWeather.growUp".equals(intent.getAction())) {
				app.sendBroadcast(intent);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Builds the expected toast text by inserting the title at index id of achievement_title into
	 * achievement_notice.
	 */
	private String notice(int id) {
		return app.getString(R.string.achievement_notice, app.getResources().getStringArray(R.array.achievement_title)[id]);
	}

	private static void frames(View root, int n) {
		// The bitmap is at least 1 by 1 because Bitmap.createBitmap rejects a zero width or
		// height, which a view that has not been laid out would report.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++) {
			// Each pass advances the looper 50 ms and draws the tree, so work that waits on a draw
			// gets to run. Ten passes cover 500 ms.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(bitmap));
		}
	}

	@Test
	public void growAlarmPlantsThenRipens() {
		// Running onCreate again with fresh singletons schedules the grow alarm. State -1 means
		// nothing is planted.
		App.getInstance().onCreate();
		GrowthManager grow = GrowthManager.getInstance();
		assertEquals(-1, grow.getState());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// After 3 s the first growUp alarm plants a flower: the state becomes 0, the planted
		// species is in the unlocked list, and a flowerGrowUp broadcast is sent.
		fireAlarm();
		assertEquals(0, grow.getState());
		assertTrue(grow.getUnlockedFlowers().contains(grow.getFlowers().get(grow.getFlowerType())));
		assertEquals("com.dravinex.zqWeather.flowerGrowUp", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		// Ripening needs elapsed time. Firing again at once keeps state 0, while firing after
		// another 3600 s moves it to 1.
		fireAlarm();
		assertEquals(0, grow.getState());
		ShadowLooper.idleMainLooper(3600, TimeUnit.SECONDS);
		fireAlarm();
		assertEquals(1, grow.getState());
	}

	@Test
	public void tapHarvestsRipeFlowerAndLevelsUpWithReward() {
		// Starts with a ripe flower (state 1) of species 2, with 12 in key a and key e set to the
		// current time.
		app.getSharedPreferences("75463452", 0).edit().putInt("flower_state", 1).putInt("flower_type", 2).putInt("a", 12)
				.putLong("e", ShadowSystem.currentTimeMillis()).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GrowthManager grow = GrowthManager.getInstance();
		assertEquals(0, grow.getLevel());
		// Tapping the dirt harvests the flower: the state returns to -1 and species 2's score is
		// 1.
		main.findViewById(R.id.flower_dirt).performClick();
		assertEquals(-1, grow.getState());
		assertEquals(1, ((FlowerSpecies) grow.getFlowers().get(2)).score);
		// The harvest re-arms the grow alarm, to plant the next flower.
		assertTrue(alarms().getScheduledAlarms().stream().anyMatch(a -> "com.dravinex.zqWeather.growUp".equals(shadowOf(a.operation).getSavedIntent().getAction())));
		// 12 + 5 is over level 0's 15: level 1 with 2 left, and the reward dialog.
		assertEquals(1, grow.getLevel());
		assertEquals(2, grow.getExp());
		// Draws ten frames so that the reward dialog has been shown before the check.
		frames(main.getWindow().getDecorView(), 10);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void storageSellsFlowersAndShopUnlocksWhenTokensSuffice() throws Exception {
		// Stores 3 in the flowerx key before the storage screen opens.
		app.getSharedPreferences("75463452", 0).edit().putInt("flowerx", 3).commit();
		ActivityController<StorageActivity> controller = Robolectric.buildActivity(StorageActivity.class).setup();
		StorageActivity storage = controller.get();
		Map map = (Map) storage.findViewById(R.id.map);
		int levels = 0, achievementNodes = 0;
		for (int i = 0; i < map.getChildCount(); i++) {
			levels += map.getChildAt(i) instanceof LevelNode ? 1 : 0;
			achievementNodes += map.getChildAt(i) instanceof AchievementNode ? 1 : 0;
		}
		// The storage map's children include 31 level nodes and 24 achievement nodes.
		assertEquals(31, levels);
		assertEquals(24, achievementNodes);
		// The map scrolls by itself towards the current level (level 0 is at its foot).
		for (int i = 0; i < 100 && storage.scrollView.getScrollY() == 0; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// The loop above waits up to 100 rounds, each 20 ms of looper time plus 20 ms of real
		// sleep, for the scroll to begin.
		assertTrue(storage.scrollView.getScrollY() > 0);
		// The first storage item is the species with index 18, and clicking position 0 opens the
		// shop.
		FlowerSpecies x = (FlowerSpecies) storage.items.get(0);
		assertEquals(18, x.index);
		HorizontalListView list = (HorizontalListView) storage.findViewById(R.id.horizontallistview);
		// Position 1 opens the sell dialog. With its seek bar set to 200, selling yields 12 tokens
		// and one flower exp.
		list.performItemClick(null, 1, 1);
		SellFlowerDialog sell = (SellFlowerDialog) ShadowDialog.getLatestDialog();
		((SeekBar) sell.findViewById(R.id.flower_sell_seek)).setProgress(200);
		sell.findViewById(R.id.sell_flower_button).performClick();
		ShadowLooper.idleMainLooper();
		GrowthManager grow = GrowthManager.getInstance();
		assertEquals(12, grow.getToken());
		assertEquals(1, grow.getFlowerExp());
		// Selling on an extra day reaches achievement 22; the storage screen shows its notice.
		assertTrue(AchievementManager.getInstance().isAchieved(22));
		assertTrue(ShadowToast.showedToast(notice(22)));

		list.performItemClick(null, 0, 0);
		Intent shopIntent = shadowOf(storage).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().get();
		android.widget.ListView rows = (android.widget.ListView) shop.findViewById(R.id.shop_list);
		assertEquals(18, rows.getAdapter().getCount());
		// Row 4 costs more than the 12 tokens held, so confirming leaves it locked and the balance
		// unchanged.
		rows.performItemClick(null, 4, 4);
		shop.emptyDialog.findViewById(R.id.unlock_sure).performClick();
		assertFalse(((FlowerSpecies) grow.getFlowers().get(4)).unlocked);
		assertEquals(12, grow.getToken());
		// With 40 more tokens (52 in all), a rebuilt shop unlocks row 4 and leaves 2, which puts
		// the price at 50.
		grow.addToken(40);
		shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().get();
		rows = (android.widget.ListView) shop.findViewById(R.id.shop_list);
		rows.performItemClick(null, 4, 4);
		shop.emptyDialog.findViewById(R.id.unlock_sure).performClick();
		assertTrue(((FlowerSpecies) grow.getFlowers().get(4)).unlocked);
		assertEquals(2, grow.getToken());
	}

	@Test
	public void achievementStoreDefaultsAndPendingNotices() {
		AchievementManager achievements = AchievementManager.getInstance();
		// A city count of three does not reach achievement 11.
		achievements.checkUpdateAchievement();
		achievements.updateCityCount(3);
		assertTrue(achievements.isAchieved(11) == false);
		achievements.checkLowTemp();
		// Two low-temperature checks in a row leave the first progress count of row 9 at 1. The
		// reloaded store then reports one continuous day.
		achievements.checkLowTemp();
		assertEquals(1, achievements.getProgressTable()[9][0]);
		AchievementStore.getInstance().load();
		assertEquals(Integer.valueOf(1), AchievementStore.getInstance().getContinuousT0Days());

		ActivityController<StorageActivity> controller = Robolectric.buildActivity(StorageActivity.class).setup();
		// While the storage screen is paused, recordShare achieves 4 but shows no toast. Resuming
		// the screen shows the pending notice.
		controller.pause();
		achievements.recordShare();
		ShadowLooper.idleMainLooper();
		assertTrue(achievements.isAchieved(4));
		assertEquals(null, ShadowToast.getLatestToast());
		controller.resume();
		assertTrue(ShadowToast.showedToast(notice(4)));
	}
}
