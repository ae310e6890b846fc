package com.dravinex.zqWeather;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.SdCardUtil;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.dravinex.zqWeather.activity.MainActivity;

import java.util.List;

/**
 * Dialog-style activity showing a warning's title and text, with share and open-app buttons.
 */
public class WeatherChargeWarn$WarnDialog extends Activity implements OnClickListener {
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
			SdCardUtil.shareText(this, data);
			// 分享成就
			AchievementManager mAchievementManager = AchievementManager.getInstance();
			mAchievementManager.recordShare();
			mAchievementManager.recordWarnDialogShare();
			this.finish();
		} else if (v.getId() == R.id.tips_button) {
			startActivity(new Intent(this, MainActivity.class));
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// API 14 and above use a separate window animation style.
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
		shareButton.setOnClickListener(this);
		buttonView.setOnClickListener(this);

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		data = intent.getStringExtra("data");
		iconView.setImageResource(com.cdhnuhvtb.btnbWeatherq.R.drawable.tips_icon);
		titleView.setText(title);
		contentView.setText(data);

		List<Activity> activityList = App.getInstance().getActivities();
		// When any app activity is already open the "open app" button is hidden, since the app is
		// already showing.
		if (activityList.size() > 0) {
			buttonView.setVisibility(View.GONE);
		} else {
			buttonView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it.
		finish();
		return super.onTouchEvent(event);
	}
}
