/*
 * Singleton holding the user's growth progress: experience and level, daily check-in streak,
 * tokens, and per-species scores and unlocks. It also tracks a planted flower through the states
 * none, growing and ripe. Every state change goes through setState, which stamps the
 * elapsed-realtime clock, refreshes the widgets and re-arms an AlarmManager alarm. When that alarm
 * fires, GrowUpReceiver calls advance, which plants a random unlocked species or ripens the
 * current one once its interval has passed. Progress is stored in one of two SharedPreferences
 * files, chosen by the login flag.
 */
package com.dravinex.zqWeather.growUp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.widget.WidgetViewBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class GrowthManager {
  // Time in ms a flower stays in a state, indexed by state + 1
  private static final int[] alarmIntervals = { 3000, 3600000 };
  private static GrowthManager instance;
  /**
   * Experience needed to leave each level from 0 to 30; for example, level 0 must exceed 15 and
   * level 1 must exceed 30. Level 30 is the cap, so its entry only matters to getLevelProgress.
   */
  private static final int[] levelExp = { 15, 30, 45, 67, 101, 151, 227, 341, 512, 768, 1153, 1729, 1816, 1907, 2002, 2102, 2207, 2318, 2434, 2555, 2683, 2817, 2958, 3106, 3262, 3425, 3596, 3776, 3965, 4163, 10000 };
  private int consecutiveDays;
  private Context context;
  private int exp;
  private ArrayList flowers;
  private int flowerExp;
  private int flowerType;
  private long lastCheckinTime;
  private int level;
  private Random random = new Random();
  // -1: no flower, 0: growing, 1: ripe
  private int state;
  /**
   * elapsedRealtime at the last state change; the next transition is due at stateTime plus
   * alarmIntervals[state + 1].
   */
  private long stateTime;
  private int token;
  private UserInfo userInfo = new UserInfo();

  /**
   * Creates species 0 to 17 only, then loads the saved values into them.
   */
  private GrowthManager() {
    this.context = App.getContext();
    this.flowers = new ArrayList();
    for (int i = 0; i < 18; i++)
      this.flowers.add(new FlowerSpecies(i));
    readData();
  }

  /**
   * Order matters: stateTime is stamped before updateAlarm computes the next due time from it.
   * Because the interval has just begun, updateAlarm schedules an alarm for states -1 and 0 rather
   * than calling advance again.
   */
  private void setState(int newState) {
    this.state = newState;
    this.stateTime = SystemClock.elapsedRealtime();
    LogUtil.info("GrowthSystem", "state:" + this.state + ", time:" + this.stateTime);
    WidgetViewBuilder.updateAllWidgets();
    updateAlarm();
  }

  /**
   * levelExp has 31 entries, so this relies on level staying between 0 and 30.
   */
  private int currentLevelExp() {
    return levelExp[level];
  }

  /**
   * The intent is built identically on every call, so the cancels in updateAlarm and
   * clearUserTasks match the alarm set by setFlowerAlarm.
   */
  private static PendingIntent flowerAlarmIntent() {
    Intent intent = new Intent(App.getContext(), GrowUpReceiver.class);
    intent.setAction("com.dravinex.zqWeather.growUp");
    return PendingIntent.getBroadcast(App.getContext(), 0, intent, 134217728);
  }

  public static synchronized GrowthManager getInstance() {
    if (instance == null)
      instance = new GrowthManager();
    return instance;
  }

  /**
   * Missing keys fall back to a fresh start: no flower, level 0, zero experience and a stateTime
   * of now.
   */
  private void readBackUp(String fileName) {
    LogUtil.info("GrowthSystem", "readBackUp start. fileName:" + fileName);
    SharedPreferences mySharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    lastCheckinTime = mySharedPreferences.getLong("e", 0L);
    consecutiveDays = mySharedPreferences.getInt("c", 0);
    exp = mySharedPreferences.getInt("a", 0);
    level = mySharedPreferences.getInt("b", 0);
    token = mySharedPreferences.getInt("token", 0);
    flowerExp = mySharedPreferences.getInt("flowerx", 0);
    state = mySharedPreferences.getInt("flower_state", -1);
    flowerType = mySharedPreferences.getInt("flower_type", 0);
    stateTime = mySharedPreferences.getLong("time", SystemClock.elapsedRealtime());
    // elapsedRealtime restarts at boot, so a time saved before a reboot can lie in the future;
    // capping it at now makes the interval restart instead of running longer than its length.
    if (stateTime > SystemClock.elapsedRealtime())
      stateTime = SystemClock.elapsedRealtime();
    for (int j = 0; j < 18; j++) {
      ((FlowerSpecies) flowers.get(j)).score = mySharedPreferences.getInt("f" + j, 0);
      // The first four flowers are always unlocked
      if (j < 4) {
        ((FlowerSpecies) flowers.get(j)).unlocked = true;
      } else
        ((FlowerSpecies) flowers.get(j)).unlocked = mySharedPreferences.getBoolean("flower_unlock" + j, false);
    }
    LogUtil.info("GrowthSystem", "readBackUp end.");
  }

  private void saveBackUp(String fileName) {
    LogUtil.info("GrowthSystem", "saveBackUp start. fileName:" + fileName);
    SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
    editor.putLong("e", lastCheckinTime);
    editor.putInt("c", consecutiveDays);
    editor.putInt("a", exp);
    editor.putInt("b", level);
    editor.putInt("token", token);
    editor.putInt("flowerx", flowerExp);
    editor.putInt("flower_state", state);
    editor.putInt("flower_type", flowerType);
    editor.putLong("time", stateTime);
    for (int j = 0; j < flowers.size(); j++) {
      editor.putInt("f" + j, ((FlowerSpecies) flowers.get(j)).score);
      editor.putBoolean("flower_unlock" + j, ((FlowerSpecies) flowers.get(j)).unlocked);
    }
    // commit writes synchronously, so the file is up to date when this returns.
    editor.commit();
    LogUtil.info("GrowthSystem", "readBackUp end.");
  }

  /**
   * triggerAtMillis is on the elapsedRealtime clock, which matches ELAPSED_REALTIME_WAKEUP; that
   * alarm type wakes the device when it is due.
   */
  private static void setFlowerAlarm(long triggerAtMillis) {
    LogUtil.verbose("GrowthSystem", "setFlowerAlarm Time:" + triggerAtMillis + ", Realtime=" + SystemClock.elapsedRealtime());
    PendingIntent intent = flowerAlarmIntent();
    ((AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, intent);
  }

  private static void broadcast(String action) {
    Intent i = new Intent();
    i.setAction(action);
    App.getContext().sendBroadcast(i);
  }

  /**
   * Does nothing while the flower is ripe. Before the interval has passed, it only re-arms the
   * alarm; after that, it plants from no flower or ripens a growing one, then broadcasts and
   * saves. Example: a flower planted at 1,000,000 ms ripens on the first call at or after
   * 4,600,000 ms.
   */
  public final synchronized void advance() {
    if (state <= 0) {
      if (stateTime + alarmIntervals[(1 + this.state)] > SystemClock.elapsedRealtime()) {
        setFlowerAlarm(stateTime + alarmIntervals[(1 + this.state)]);
      } else {
        if (state == -1)
          if (state == -1) {
            // Plant a random unlocked flower
            int i = random.nextInt(getUnlockedFlowers().size());
            flowerType = ((FlowerSpecies) getUnlockedFlowers().get(i)).index;
            setState(0);
            broadcast("com.dravinex.zqWeather.flowerGrowUp");
            saveData();
            return;
          }
        setState(this.state + 1);
        broadcast("com.dravinex.zqWeather.flowerGrowUp");
        saveData();
      }
    }
  }

  /**
   * Adds i, then levels up while experience exceeds the threshold and level is below 30, carrying
   * the excess over; an amount equal to the threshold does not level up. Example: level 0 with 10
   * exp, plus 10, gives 20; that is above 15, so 5 carries into level 1, which is not above 30,
   * and the loop stops.
   */
  public final void addExp(int i) {
    exp += i;
    while (true) {
      if (level >= 30 || exp <= currentLevelExp()) {
        return;
      }
      exp -= currentLevelExp();
      level = (1 + level);
      // Reaching level 22 discards any carried-over experience.
      if (level == 22)
        exp = 0;
      Context appContext = context;
      Object[] formatArgs = new Object[1];
      formatArgs[0] = Integer.valueOf(level);
      com.umeng.a.a_2.a(appContext, "zq00014", appContext.getString(R.string.umeng_lv_up, formatArgs));
      AchievementManager achievementManager = AchievementManager.getInstance();
      achievementManager.updateLevel(level);
      achievementManager.checkAchievements();
      saveData();
      broadcast("com.dravinex.zqWeather.levelUp");
    }
  }

  /**
   * These add methods persist right away, unlike the set methods below.
   */
  public final void addFlowerExp(int i) {
    flowerExp += i;
    saveData();
  }

  /**
   * Out-of-range species indexes are ignored; j may be negative.
   */
  public final void addFlowerScore(int i, int j) {
    if ((i >= 18) || (i < 0))
      return;
    ((FlowerSpecies) flowers.get(i)).score += j;
    saveData();
  }

  public final void addToken(int i) {
    token += i;
    saveData();
  }

  // Returns false when the check-in was already done today
  public final boolean dailyCheckin() {
    // Example: a last check-in yesterday with a streak of 2 makes the streak 3 and earns 15 exp.
    // Days 1 to 4 earn 5, 10, 15 and 20, and day 5 onward earns 25. A longer gap resets the streak
    // to 1.
    boolean checkedIn = true;
    if (!DateUtils.isToday(lastCheckinTime)) {
      // Adding a day to the last check-in lands on today only if that check-in was yesterday.
      boolean isYesterdy = DateUtils.isToday(lastCheckinTime + DateUtils.DAY_IN_MILLIS);
      if (isYesterdy) {
        consecutiveDays = (1 + this.consecutiveDays);
      } else {
        consecutiveDays = 1;
      }
      if (consecutiveDays < 5)
        addExp(5 * consecutiveDays);
      else
        addExp(25);
    } else {
      checkedIn = false;
    }
    // The time is refreshed even when the check-in is refused.
    lastCheckinTime = System.currentTimeMillis();
    saveData();
    return checkedIn;
  }

  /**
   * Only a ripe flower is harvested. setState(-1) arms the 3000 ms replant alarm, the species
   * score rises by one, and 5 exp is added.
   */
  public final void harvest() {
    if (state == 1) {
      setState(-1);
      ((FlowerSpecies) flowers.get(flowerType)).score = (1 + ((FlowerSpecies) flowers.get(flowerType)).score);
      addExp(5);
      saveData();
    }
  }

  // Logged-in and guest progress live in separate preference files
  public final void readData() {
    LogUtil.info("GrowthSystem", "readData start. isLogin:" + userInfo.login);
    if (userInfo.login) {
      readBackUp("46583122");
    } else
      readBackUp("75463452");
    LogUtil.info("GrowthSystem", "readData end.");
  }

  public final void saveData() {
    LogUtil.info("GrowthSystem", "saveData start. isLogin:" + userInfo.login);
    if (userInfo.login) {
      saveBackUp("46583122");
    } else
      saveBackUp("75463452");
    LogUtil.info("GrowthSystem", "saveData end.");
  }

  /**
   * Clears only the file used when logged in; the guest file and the values in memory are
   * untouched.
   */
  public final void clearData() {
    SharedPreferences preferences = context.getSharedPreferences("46583122", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.clear();
    editor.commit();
  }

  /**
   * Cancels the pending flower alarm without changing state; updateAlarm arms it again.
   */
  public final void clearUserTasks() {
    ((AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE)).cancel(flowerAlarmIntent());
  }

  // Reloads the progress of the current (guest) user and re-arms its alarm
  public final void clearUserCache() {
    readData();
    updateAlarm();
  }

  public final void unlockFlower(int i) {
    if (i >= 18 || i < 0)
      return;
    ((FlowerSpecies) flowers.get(i)).unlocked = true;
    saveData();
  }

  /**
   * Cancels any pending alarm first. When ripe, nothing new is scheduled; when the interval has
   * already passed, advance runs at once instead.
   */
  public final void updateAlarm() {
    LogUtil.verbose("GrowthSystem", "cancelFlowerAlarm");
    ((AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE)).cancel(flowerAlarmIntent());
    if (state != 1)
      if (stateTime + alarmIntervals[(1 + this.state)] > SystemClock.elapsedRealtime()) {
        setFlowerAlarm(stateTime + alarmIntervals[(1 + this.state)]);
      } else {
        advance();
      }
  }

  public final int getConsecutiveDays() {
    return consecutiveDays;
  }

  public final int getExp() {
    return exp;
  }

  public final int getFlowerExp() {
    return flowerExp;
  }

  public final ArrayList getFlowers() {
    return flowers;
  }

  public final int getFlowerType() {
    return flowerType;
  }

  public final int getLevel() {
    return level;
  }

  /**
   * Fraction of the way to the next level; for example, level 1 with 15 exp gives 0.5.
   */
  public final float getLevelProgress() {
    return (float) exp / (float) currentLevelExp();
  }

  /**
   * Level 30 and above all use the title at index 30, so level_title needs at least 31 entries.
   */
  public final String getLevelTitle() {
    if (this.level < 30)
      return context.getResources().getStringArray(R.array.level_title)[this.level];
    return context.getResources().getStringArray(R.array.level_title)[30];
  }

  /**
   * Only a growing flower has time left; an overdue one is advanced and reported as 0, so calling
   * this can change state.
   */
  public final long getRemainingTime() {
    long l;
    if (state == 0) {
      l = alarmIntervals[(1 + this.state)] - (SystemClock.elapsedRealtime() - stateTime);
      if (l < 0L) {
        advance();
        l = 0L;
      }
    } else {
      return 0;
    }
    return l;
  }

  public final int getState() {
    return state;
  }

  public final int getToken() {
    return token;
  }

  /**
   * Returns a new list, sorted highest score first with ties in index order, that holds the shared
   * FlowerSpecies objects.
   */
  public final ArrayList getUnlockedFlowers() {
    ArrayList clist = new ArrayList();
    ArrayList allFlowers = flowers;
    for (int i = 0; i < allFlowers.size(); i++)
      if (((FlowerSpecies) allFlowers.get(i)).unlocked)
        clist.add(allFlowers.get(i));
    Collections.sort(clist);
    return clist;
  }

  public final UserInfo getUserInfo() {
    return userInfo;
  }

  /**
   * The set methods change memory only; saveData must be called to persist the change.
   */
  public final void setExp(int exp) {
    this.exp = exp;
  }

  public final void setFlowerExp(int flowerExp) {
    this.flowerExp = flowerExp;
  }

  /**
   * Ignores out-of-range indexes and negative scores, and does not save.
   */
  public final void setFlowerScore(int i, int j) {
    if ((i >= 18) || (i < 0) || (j < 0))
      return;
    ((FlowerSpecies) flowers.get(i)).score = j;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public final void setToken(int token) {
    this.token = token;
  }
}
