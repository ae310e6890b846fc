/*
 * Base activity for the app's screens: it registers each instance with App on create and removes
 * it on destroy, sets system-bar styling by API level, and on pause and resume calls f, a_2 and
 * AchievementManager before the superclass step. As the AchievementListener it shows
 * AchievementNotice unless the activity is finishing.
 */
package com.dravinex.zqWeather.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.achievement.AchievementListener;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.achievement.AchievementNotice;
import com.tencent.stat.f;
import com.umeng.a.a_2;

public class BaseActivity extends AppCompatActivity implements AchievementListener {

	@Override
	public void showAchievementNotice(int id) {
		// Showing a notice on a finishing activity is skipped, since its window may already be
		// going away.
		if (isFinishing()) {
			return;
		}
		AchievementNotice.show(this, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().addActivity(this);

		// Subclasses call setContentView after super.onCreate, so the theme and window flags here
		// are set before their content exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // API 21+: content is laid out behind the status and navigation bars, and
            // setFitsSystemWindows on the decor view adds the padding back.
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // semi-transparent black status bar
            win.setStatusBarColor(0x50000000);
            win.getDecorView().setFitsSystemWindows(true);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		    // API 19–20 use AppTheme with the navigation bar hidden; older versions get the
		    // fullscreen theme.
		    setTheme(R.style.AppTheme);
		    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else {
		    setTheme(R.style.fullscreen);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getInstance().removeActivity(this);
	}
	@Override
	protected void onPause() {
		f.c(this);
		a_2.a(this);
		AchievementManager.activityPaused(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		f.b(this);
		a_2.b(this);
		AchievementManager.activityResumed(this);
		super.onResume();
	}
}
