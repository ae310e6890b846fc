/*
 * Splash screen that starts DailyTask whenever the date stored under "time" differs from today's
 * yyyy-MM-dd. It shows a channel-specific badge, records the app version code, and on first launch
 * may broadcast a launcher shortcut request. After a fade-in, it posts WelcomeRunnable to run one
 * second later. startNextActivity then opens the guide or the main screen and finishes this
 * activity.
 */
package com.dravinex.zqWeather.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.DailyTask;
import com.dravinex.zqWeather.App;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WelcomeActivity extends BaseActivity {

	// Opens the guide on SDK 14+ until the current guide version was shown, otherwise the main screen
	static void startNextActivity(WelcomeActivity activity) {
		// Example: guideVersion 0 on SDK 14 or above opens GuideActivity; guideVersion 6, or any
		// SDK below 14, opens MainActivity.
		activity.startActivity(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("guideVersion", 0) != 6
				? Build.VERSION.SDK_INT >= 14 ? new Intent(activity, GuideActivity.class)
				: new Intent(activity, MainActivity.class) : new Intent(activity, MainActivity.class));
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ImageView iv = (ImageView) findViewById(R.id.welcome_appstore_debut);
		// The default "0" never equals a formatted date, so with no stored time DailyTask always
		// starts.
		String date = getSharedPreferences("zqLocate", Context.MODE_PRIVATE).getString("time", "0");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
		String currentDate = df.format(new Date()); // new Date()为获取当前系统时间
		if (!currentDate.equals(date)) {
			new DailyTask(this).start();
		}
		// Two channel ids get their own badge image; every other channel hides the badge.
		if (getString(R.string.umeng_channel_id).equals(getString(R.string.appstore_debut))) {
			iv.setImageResource(R.drawable.welcome_appstore_debut);
		} else if(getString(R.string.umeng_channel_id).equals("anzhi")){  
			iv.setImageResource(R.drawable.welcome_appstore_debut_anzhi);
		}else {
			iv.setVisibility(View.GONE);
		}
		SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		int lastCode = prefs.getInt("appVersion", 0);
		// The version code is written only when it differs from the stored one.
		if (lastCode != App.versionCode) {
			Editor editor = prefs.edit();
			editor.putInt("appVersion", App.versionCode);
			editor.commit();
		}

		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		// first_enter defaults to true. The shortcut is skipped when enterAddWidget is set, and
		// the flag is cleared either way so later launches skip this block.
		if (pref.getBoolean("first_enter", true)) {
			if (!this.getIntent().getBooleanExtra("enterAddWidget", false)) {
				Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
				String title = getString(R.string.app_name);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				shortcut.putExtra("duplicate", false);
				Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
				shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// The shortcut points at this activity by package name plus
				// ".activity.WelcomeActivity", with "duplicate" set to false.
				shortcutIntent.setComponent(new ComponentName(this.getPackageName(), this.getPackageName() + ".activity.WelcomeActivity"));
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
				Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
				sendBroadcast(shortcut);
			}
			Editor ed = pref.edit();
			ed.putBoolean("first_enter", false);
			ed.commit();
		}

		AlphaAnimation aa = new AlphaAnimation(0f, 1f);
		aa.setDuration(500);

		RelativeLayout welcome = (RelativeLayout) findViewById(R.id.welcome);
		welcome.startAnimation(aa);

		// The 500 ms fade finishes before the runnable is posted after 1000 ms on this thread's
		// looper.
		new Handler().postDelayed(new WelcomeRunnable(this), 1000);
	}
}
