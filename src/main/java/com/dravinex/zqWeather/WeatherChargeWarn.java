/*
 * Runs the evening warning check and turns warning text into notifications and a dialog. A daily
 * alarm starts this service with a request action. Between 18:00 and 19:59 it starts a
 * WarnFetchTask when the network is up; otherwise it sets a 5-minute retry alarm, which is
 * cancelled once a request arrives outside that window. Tapping a dialog notification sends
 * push_dialog back to the service, which opens WarnDialog with the title and text. Tapping an AQI
 * notification opens MainActivity with a push_aqi flag. Every alarm and notification intent
 * targets this same service, so the action string alone selects the branch.
 */
package com.dravinex.zqWeather;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.activity.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class WeatherChargeWarn extends Service {

    /**
     * Three sets of nine notification IDs; notificationIds refers to the second array itself, not
     * a copy.
     */
    public static final int[] ID_SET_ONE = {123458, 123459, 123460, 123461, 123462, 123463, 123464,
            123465, 123466};
    public static final int[] ID_SET_TWO = {223458, 223459, 223460, 223461, 223462, 223463, 223464,
            223465, 223466};
    public static final int[] ID_SET_THREE = {323458, 323459, 323460, 323461, 323462, 323463, 323464,
            323465, 323466};
    public static final int[] notificationIds = ID_SET_TWO;

    ArrayList pending;

    /**
     * 每天18点（随机分钟）起定时请求预警
     * 
     * @param context
     */
    public static final void scheduleDailyAlarm(Context context) {
        Intent intent = new Intent(context, WeatherChargeWarn.class);
        intent.setAction("com.WeatherChargeWarn.push_request");
        // Request code 0 together with this action identifies the alarm; cancelAlarm rebuilds a
        // matching PendingIntent to remove it.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);

        Random mProposedStartTime = new Random(System.currentTimeMillis());
        // nextInt(50) returns 0–49, so the first alarm falls between 18:05 and 18:54; a draw of 20
        // gives 18:25.
        int mfirstalarmminute = 5 + mProposedStartTime.nextInt(50);

        Calendar calendar = Calendar.getInstance();
        // Only hour, minute and second change, so the time is on the current day. If it has
        // already passed, AlarmManager fires right away and then repeats daily.
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, mfirstalarmminute);
        calendar.set(Calendar.SECOND, 0);

        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        manager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pi);
    }

    public static final void postDialogNotification(Context context, int notificationId, String title,
            String data) {
        NotificationManager notiMng = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = com.cdhnuhvtb.btnbWeatherq.R.drawable.ic_launcher;
        Notification notification = new Notification(icon, data, System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context, WeatherChargeWarn.class);
        intent.setAction("com.WeatherChargeWarn.push_dialog");
        intent.putExtra("title", new String(title));
        intent.putExtra("data", new String(data));
        // Using the notification ID as request code keeps one PendingIntent per ID.
        // FLAG_UPDATE_CURRENT swaps in the new title and text when the same ID is posted again.
        PendingIntent contentIntent = PendingIntent.getService(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Posting with an ID already shown replaces that notification.
        notiMng.notify(notificationId, NM.buildNotification(context, title, data,
                contentIntent));
    }

    public static final void cancelAlarm(Context context, String intentAction) {
        Intent intent = new Intent(context, WeatherChargeWarn.class);
        intent.setAction(intentAction);
        // An alarm is matched by component, action and request code, not extras, so this must use
        // the same request code 0 as the scheduling methods.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pi);
    }

    public static final void scheduleRepeatAlarm(Context context) {
        Intent intent = new Intent(context, WeatherChargeWarn.class);
        intent.setAction("com.WeatherChargeWarn.push_repeat");
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // 300000 ms is 5 minutes: the first retry comes 5 minutes from now, then every 5 minutes
        // until cancelled.
        long time = System.currentTimeMillis() + 300000L;
        manager.setRepeating(AlarmManager.RTC, time, 300000L,
                pi);
    }

    public static final void postAqiNotification(Context context, int notificationId, String title,
            String data) {
        NotificationManager notiMng = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = com.cdhnuhvtb.btnbWeatherq.R.drawable.ic_launcher;
        Notification notification = new Notification(icon, data, System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(context, WeatherChargeWarn.class);
        intent.setAction("com.WeatherChargeWarn.push_aqi");
        intent.putExtra("title", new String(title));
        intent.putExtra("data", new String(data));
        // Same per-ID request code scheme as postDialogNotification, but tapping leads to the
        // push_aqi branch instead.
        PendingIntent contentIntent = PendingIntent.getService(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notiMng.notify(notificationId, NM.buildNotification(context, title, data,
                contentIntent));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, skips all handling.
        if (intent != null) {
            String action = intent.getAction();
            if (action == null)
                return super.onStartCommand(intent, flags, startId);

            if (action.equals("com.WeatherChargeWarn.push_request")
                    || action.equals("com.WeatherChargeWarn.push_repeat")) {
                Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY);
                // Outside 18:00–19:59 the retry alarm is cancelled, so the first retry at or after
                // 20:00 stops further retries.
                if ((hour >= 18) && (hour < 20)) {
                    if (com.dravinex.zqUtil.share.NetworkUtils.isNetworkConnected()) {
                        WarnFetchTask task = new WarnFetchTask(this);
                        task.execute(new Integer[0]);
                    } else {
                        // When offline, a 5-minute retry is set instead, and each retry repeats
                        // this same check.
                        scheduleRepeatAlarm(this);
                    }
                } else {
                    cancelAlarm(this, "com.WeatherChargeWarn.push_repeat");
                }
            } else if (action.equals("com.WeatherChargeWarn.push_dialog")) {
                Intent i = new Intent(this, WarnDialog.class);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service
                // context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("title", intent.getStringExtra("title"));
                i.putExtra("data", intent.getStringExtra("data"));
                startActivity(i);
            } else if (action.equals("com.WeatherChargeWarn.push_aqi")) {
                Intent i2 = new Intent(this, MainActivity.class);
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only the flag is passed; the notification's title and text are not forwarded to
                // MainActivity.
                i2.putExtra("push_aqi", true);
                startActivity(i2);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Dialog-styled activity that shows the title and text from its intent. It offers a share
     * button and, when App's activity list is empty, a button that opens MainActivity.
     */
    public static class WarnDialog extends Activity implements OnClickListener {
        private String title;
        private String data;

        private LinearLayout dialogLayout;
        private TextView titleView = null;
        private ImageView iconView = null;
        private TextView contentView = null;
        private TextView shareButton = null;
        private TextView buttonView = null;

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tips_share) {
                // 弹窗通知的分享
                com.umeng.a.a_2.a(this, "zq00019", "WeatherChargeWarn");
                // Shares the warning text, counts the share for both achievements, then closes the
                // dialog.
                SdCardUtil.shareText(this, data);
                // 分享成就
                AchievementManager mAchievementManager = AchievementManager.getInstance();
                mAchievementManager.recordShare();
                mAchievementManager.recordWarnDialogShare();
                this.finish();
            } else if (v.getId() == R.id.tips_button) {
                // Opens the main screen; no NEW_TASK flag is needed here because the call comes
                // from an activity.
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window window = getWindow();
            // API 14 and above get their own animation style.
            if (Build.VERSION.SDK_INT >= 14) {
                window.setWindowAnimations(R.style.dialog_anim_style_v14);
            } else {            
                window.setWindowAnimations(R.style.dialog_anim_style);
            }

            setContentView(R.layout.dialog_tips);

            // 初始化控件
            dialogLayout = (LinearLayout) this.findViewById(R.id.dialog_tips);
            titleView = (TextView) this.findViewById(R.id.tips_title);
            iconView = (ImageView) this.findViewById(R.id.tips_icon);
            contentView = (TextView) this.findViewById(R.id.tips_content);
            shareButton = (TextView) this.findViewById(R.id.tips_share);
            buttonView = (TextView) this.findViewById(R.id.tips_button);

            // 设置控件属性
            dialogLayout.setClickable(true);
            // The layout was made clickable just above, so taps inside it are consumed by the view
            // and never reach onTouchEvent; only taps outside close the dialog.
            shareButton.setOnClickListener(this);
            buttonView.setOnClickListener(this);

            Intent intent = getIntent();
            title = intent.getStringExtra("title");
            data = intent.getStringExtra("data");
            iconView.setImageResource(com.cdhnuhvtb.btnbWeatherq.R.drawable.tips_icon);
            titleView.setText(title);
            contentView.setText(data);

            List<Activity> activityList = App.getInstance().getActivities();
            // The button that opens MainActivity is hidden whenever App already lists open
            // activities.
            if (activityList.size() > 0) {
                buttonView.setVisibility(View.GONE);
            } else {
                buttonView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // This runs only for touches no view consumed; finish closes the dialog before the
            // default handling.
            finish();
            return super.onTouchEvent(event);
        }
    }
}
