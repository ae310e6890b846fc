/*
 * Runs one tick of the work-mode countdown. It works out the time left from the activity's
 * startTime and maxCount minutes, and shows that time as four digit images. It then either posts
 * the activity's timerRunnable again one second later or, at zero, settles the focus timer,
 * records the focus time and shows success. updateTimerViews runs after both branches.
 */
package com.dravinex.zqWeather.activity;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqUtil.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** 倒计时 */
final class AbsorbCountdownRunnable implements Runnable {

    final WorkModeActivity activity;

    AbsorbCountdownRunnable(WorkModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Time left in milliseconds: maxCount 25, started 90 s ago, gives 1,500,000 - 90,000 =
        // 1,410,000 ms. A deadline already past is clamped to 0.
        long countDown = WorkModeActivity.maxCount * 60 * 1000 + this.activity.startTime - System.currentTimeMillis();
        if (countDown < 0L) {
            countDown = 0L;
        }
        SimpleDateFormat df = new SimpleDateFormat("mm ss");
        // 格式化的是时长，不能受本地时区偏移影响
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = df.format(Long.valueOf(countDown));
        LogUtil.info("AbsorbedActivity", "Surplus time:" + countDown);
        // The digits sit at offsets 0, 1, 3 and 4 of the "mm ss" text. 1,410,000 ms formats as "23
        // 30", which gives flowerImages indexes 2, 3, 3 and 0.
        int m1 = Integer.parseInt("" + dateStr.charAt(0));
        int m2 = Integer.parseInt("" + dateStr.charAt(1));
        int s1 = Integer.parseInt("" + dateStr.charAt(3));
        int s2 = Integer.parseInt("" + dateStr.charAt(4));
        this.activity.hourImage.setImageResource(this.activity.flowerImages[m1]);
        this.activity.minuteImage.setImageResource(this.activity.flowerImages[m2]);
        this.activity.colonImage.setImageResource(R.drawable.absorbed_colon);
        this.activity.secondImage.setImageResource(this.activity.flowerImages[s1]);
        this.activity.usecImage.setImageResource(this.activity.flowerImages[s2]);
        // At zero nothing is posted again. A valid focus timer is completed and an invalid one
        // cancelled; either way its focus time is added before the achievement update.
        if (countDown <= 0L) {
            if (this.activity.focusTimer.isValid()) {
                this.activity.focusTimer.complete();
            } else {
                this.activity.focusTimer.cancel();
            }
            AchievementManager achievementManager = AchievementManager.getInstance();
            achievementManager.addFocusTime(this.activity.focusTimer.getFocusTime());
            achievementManager.updateFocusAchievement();
            this.activity.showSuccess();
        } else {
            this.activity.handler.postDelayed(this.activity.timerRunnable, 1000L);
        }
        this.activity.updateTimerViews();
    }
}
