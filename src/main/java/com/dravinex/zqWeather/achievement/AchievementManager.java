/*
 * Tracks 24 achievements as a single singleton. Progress comes from counters in AchievementStore,
 * and reached achievements are kept as bits of an int saved under "reached" in private
 * preferences. The record and update methods change store counters; most of the check methods then
 * call checkAchievements, which compares each unreached achievement's progress with TARGETS, sets
 * its bit, queues or shows a notice and saves. A notice goes straight to the current resumed
 * activity when it is an AchievementListener and notices are not paused; otherwise it waits in
 * pending until activityResumed or resume flushes it.
 */
package com.dravinex.zqWeather.achievement;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.growUp.FlowerSpecies;
import com.dravinex.zqWeather.growUp.GrowthManager;

import java.util.ArrayList;
import java.util.Calendar;

/** The 24 achievements: progress read from AchievementStore, reached ones kept as a bit mask. */
public final class AchievementManager {
	/**
	 * 24 ids fit within the bits of the int mask in reached.
	 */
	public static final int COUNT = 24;
	/**
	 * Indexed by id. An id counts as reached once progress(id) is at least its entry here. For
	 * example, id 9 needs a run of 3 days.
	 */
	private static final int[] TARGETS = {100, 1000, 7, 30, 1, 20, 1, 1, 3, 3, 8, 5, 3, 1, 1, 5, 15, 30, 8, 18, 30, 600, 1, 6};
	// Achievement id of each slot of the upload string (uploadUserStatus), -1 for unused slots.
	private static final int[] UPLOAD_ORDER = {0, 6, 5, 7, -1, -1, -1, -1, 1, 2, 3, 4, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
	private static AchievementManager instance;
	/**
	 * current, pending and paused are static and shared. The synchronized static methods guard
	 * current and pending.
	 */
	private static Activity current;
	private static final ArrayList<Integer> pending = new ArrayList<Integer>();
	private final AchievementStore store = AchievementStore.getInstance();
	private final SharedPreferences prefs = App.getContext().getSharedPreferences("achievement", Context.MODE_PRIVATE);
	private int reached;
	private static boolean paused;

	private AchievementManager() {
		// Restores the reached bits saved by earlier runs; 0 when nothing was saved.
		reached = prefs.getInt("reached", 0);
	}

	public static synchronized AchievementManager getInstance() {
		if (instance == null) {
			instance = new AchievementManager();
		}
		return instance;
	}

	public static synchronized void activityResumed(Activity activity) {
		current = activity;
		// The queue is flushed only into a listener activity while not paused. Otherwise it stays
		// queued for a later resume.
		if (activity instanceof AchievementListener && !paused) {
			for (int id : pending) {
				((AchievementListener) activity).showAchievementNotice(id);
			}
			pending.clear();
		}
	}

	public static synchronized void activityPaused(Activity activity) {
		// Clears only when the pausing activity is still the tracked one, so a late pause of an
		// older activity cannot drop a newer one.
		if (current == activity) {
			current = null;
		}
	}

	private static synchronized void notifyReached(final int id) {
		final Activity activity = current;
		if (activity instanceof AchievementListener && !paused) {
			// The callback is posted to the activity's UI thread, whichever thread ran the check.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((AchievementListener) activity).showAchievementNotice(id);
				}
			});
		} else {
			pending.add(id);
		}
	}

	/** Achievement id of upload slot index, or -1. */
	public static int getAchievementId(int index) {
		// Example: slot 8 gives id 1; slots 4 to 7 and any index outside the table give -1.
		return index >= 0 && index < UPLOAD_ORDER.length ? UPLOAD_ORDER[index] : -1;
	}

	public boolean isAchieved(int id) {
		return (reached & (1 << id)) != 0;
	}

	public void unlock(int id) {
		// The range check keeps the shift within bits 0 to 23.
		if (id >= 0 && id < COUNT) {
			reached |= 1 << id;
			prefs.edit().putInt("reached", reached).commit();
		}
	}

	private int progress(int id) {
		// Several ids read the same counter with rising targets. Ids 0 and 1 need 100 and 1000,
		// and ids 15 to 17 need levels 5, 15 and 30.
		switch (id) {
		case 0:
		case 1:
			return store.getDeflowerNum();
		case 2:
		case 3:
			return store.getContinuousDeflowerCode();
		case 4:
		case 5:
			return store.getShareNum();
		case 6:
			return store.getShareTipsNum();
		case 7:
			return store.getFeedbackNum();
		case 8:
			return store.getContinuousT35Code();
		case 9:
			return store.getContinuousT0Days();
		case 10:
			return store.getWeatherTypes().size();
		case 11:
			return store.getAddCityNum();
		case 12:
			return store.getAutoCities().size();
		case 13: {
			Integer[] t = store.getTwoDayHighTmp();
			// -255 marks a day with no reading. For example, highs of 20 and 31 differ by 11,
			// which gives 1.
			return t[0] != -255 && t[1] != -255 && Math.abs(t[1] - t[0]) >= 10 ? 1 : 0;
		}
		case 14: {
			Integer[] t = store.getThreeDayHighTmp();
			return t[0] >= 35 && t[1] >= 35 && t[2] >= 35 ? 1 : 0;
		}
		case 15:
		case 16:
		case 17:
			return store.getUserLevel();
		case 18:
			return store.getNowDeflowerTime();
		case 19:
			return store.getUnlockFlowerNum();
		case 20:
		case 21:
			return store.getWorkModeTime();
		case 22:
			return store.getContPerfectTradeDays();
		default:
			// Id 23 counts the set action bits from mark(); its target of 6 needs all six.
			return Integer.bitCount(store.getControlType());
		}
	}

	/** Rows of {progress, target}, progress capped at target. */
	public int[][] getProgressTable() {
		int[][] table = new int[COUNT][2];
		for (int i = 0; i < COUNT; i++) {
			table[i][1] = TARGETS[i];
			// A reached achievement shows as full even if its counter has fallen since.
			table[i][0] = isAchieved(i) ? TARGETS[i] : Math.min(progress(i), TARGETS[i]);
		}
		return table;
	}

	/** Marks every achievement whose progress reached its target, notifies new ones and saves. */
	public void checkAchievements() {
		// The old mask is kept so preferences are written only when a new bit was set.
		int before = reached;
		for (int i = 0; i < COUNT; i++) {
			if (!isAchieved(i) && progress(i) >= TARGETS[i]) {
				reached |= 1 << i;
				// Each newly reached id gets its own notice within the same pass.
				notifyReached(i);
			}
		}
		if (before != reached) {
			prefs.edit().putInt("reached", reached).commit();
		}
		// The store is saved on every check, even when nothing new was reached.
		store.save();
	}

	public void clearAll() {
		// Deletes the app's private file named fix, reloads the store, zeroes the mask and wipes
		// the achievement preferences.
		App.getContext().deleteFile("fix");
		store.load();
		reached = 0;
		prefs.edit().clear().commit();
	}

	public void save() {
		store.save();
	}

	public void saveAchievements() {
		store.save();
	}

	public void refresh() {
		checkLevelAchievement();
	}

	public void updateAchievements() {
		checkAchievements();
	}

	public void updateLevel(int level) {
		store.setUserLevel(level);
	}

	public void recordFeedback() {
		store.setFeedbackNum(store.getFeedbackNum() + 1);
	}

	public void recordShare() {
		store.setShareNum(store.getShareNum() + 1);
		checkAchievements();
	}

	public void recordWarnDialogShare() {
		store.setShareTipsNum(store.getShareTipsNum() + 1);
		checkAchievements();
	}

	public void countShareDialogShown() {
		store.setShareNum(store.getShareNum() + 1);
	}

	public void checkShareAchievement() {
		checkAchievements();
	}

	public void addSaleIncome(int tokens) {
		store.setDeflowerNum(store.getDeflowerNum() + tokens);
	}

	public void checkSaleAchievement() {
		checkAchievements();
	}

	/** Counts the extra-day sale once a day. */
	public void countExtraDaySale() {
		// Adds one on the first call, or when the last counted date is not today. Further calls on
		// the same day add nothing.
		if (store.getContPerfectTradeDays() == 0 || !DateUtils.isToday(store.getContPerfectTradeDate().getTimeInMillis())) {
			store.setContPerfectTradeDays(store.getContPerfectTradeDays() + 1);
			store.setContPerfectTradeDate(Calendar.getInstance());
		}
	}

	public void checkExtraDaySaleAchievement() {
		checkAchievements();
	}

	/** Counts the species that have at least one flower in store. */
	public void checkFlowerCount() {
		int n = 0;
		for (Object o : GrowthManager.getInstance().getFlowers()) {
			// Counts only species whose score is above 0.
			if (((FlowerSpecies) o).score > 0) {
				n++;
			}
		}
		store.setNowDeflowerTime(n);
		checkAchievements();
	}

	public void checkUnlockCount() {
		store.setUnlockFlowerNum(GrowthManager.getInstance().getUnlockedFlowers().size());
		checkAchievements();
	}

	public void addFocusTime(int minutes) {
		store.setWorkModeTime(store.getWorkModeTime() + minutes);
		store.setEnterWorkModeNum(store.getEnterWorkModeNum() + 1);
	}

	public void updateFocusAchievement() {
		checkAchievements();
	}

	public void updateCityCount(int count) {
		// Keeps the larger count, so this counter never goes down.
		store.setAddCityNum(Math.max(store.getAddCityNum(), count));
		checkAchievements();
	}

	// Returns the new run length of days: kept today, +1 the day after, else 1.
	private static int nextStreak(int days, Calendar last) {
		// Example: 3 days with the last mark yesterday gives 4, today keeps 3, and anything older
		// or a count of 0 gives 1.
		long t = last.getTimeInMillis();
		if (days > 0 && DateUtils.isToday(t)) {
			return days;
		}
		return days > 0 && DateUtils.isToday(t + DateUtils.DAY_IN_MILLIS) ? days + 1 : 1;
	}

	public void checkHighTemp(int temp) {
		// The date is stamped after the streak is computed, so a second call on the same day keeps
		// the count.
		store.setContinuousT35Code(nextStreak(store.getContinuousT35Code(), store.getContinuousT35Date()));
		store.setContinuousT35Date(Calendar.getInstance());
		checkAchievements();
	}

	public void checkLowTemp() {
		store.setContinuousT0Days(nextStreak(store.getContinuousT0Days(), store.getContinuousT0Date()));
		store.setContinuousT0Date(Calendar.getInstance());
		checkAchievements();
	}

	public void checkLocatedCity(String city) {
		if (city != null && city.length() > 0) {
			store.addAutoCity(city);
		}
	}

	public void checkMaxTemp(int temp) {
		store.shiftTwoDayHighTmp(temp);
	}

	/** Records today's high once a day for the three-day window. */
	public void checkTodayMaxTemp(int temp) {
		// Shifts a new high in when the window start is not today, or while its third slot is
		// still -255 (unset).
		if (!DateUtils.isToday(store.getThreeDayStartTime().getTimeInMillis()) || store.getThreeDayHighTmp()[2] == -255) {
			store.shiftThreeDayHighTmp(temp);
			store.setThreeDayStartTime(Calendar.getInstance());
		}
	}

	public void checkWeatherType(int type) {
		store.addWeatherType(type);
	}

	public void checkUpdateAchievement() {
		checkAchievements();
	}

	public void checkCityAchievement() {
		checkAchievements();
	}

	public void checkTimeAchievement() {
		checkAchievements();
	}

	public void checkStreakAchievement() {
		// Takes the larger of the stored run and GrowthManager's consecutive days, so the stored
		// value only grows.
		store.setContinuousDeflowerCode(Math.max(store.getContinuousDeflowerCode(), GrowthManager.getInstance().getConsecutiveDays()));
		checkAchievements();
	}

	// Main-screen actions seen, one bit each (0 harvest, 1 scene drag, 2 mood flip, 3 growing-flower tap, 4 pull refresh, 5 work mode).
	private void mark(int bit) {
		// Setting an already set bit changes nothing, so repeated actions are counted once.
		store.setControlType(store.getControlType() | (1 << bit));
	}

	public void setStage(int stage) {
		mark(stage);
	}

	public void recordAction(int action) {
		mark(action);
	}

	public void start() {
		mark(3);
	}

	public void restart() {
		mark(0);
	}

	public void lock() {
		mark(5);
	}

	public void reset() {
		checkAchievements();
	}

	public void finishStage() {
		checkAchievements();
	}

	public void stop() {
		checkAchievements();
	}

	public void unlock() {
		checkAchievements();
	}

	/** Holds notices until resume(). */
	public void pause() {
		// paused is static, so this holds notices for every activity until resume().
		paused = true;
	}

	public void resume() {
		paused = false;
		// Flushes the queue into the tracked activity; when current is null, nothing is shown and
		// the queue is kept.
		activityResumed(current);
	}

	public void clearState() {
	}

	public void hideView() {
	}

	public void showView() {
	}

	public void checkLevelAchievement() {
		store.setUserLevel(GrowthManager.getInstance().getLevel());
		checkAchievements();
	}
}
