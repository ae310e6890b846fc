/*
 * Hosts the main settings list: two switches bound to lite mode and isRemindNmWeather, rows that
 * open the sub-settings screens, a feedback entry that also records an achievement, and a WeChat
 * entry. onClick chooses a target activity for each row and starts it after the switch with a
 * slide-in animation. onResume reads AppConfig again each time the screen returns to view. That
 * way the summaries changed on the sub-screens (update way, reminders, widget skin, guess game,
 * constellation) are current.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.WeChatShare;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.achievement.AchievementManager;
import com.umeng.fb.FeedbackAgent;

public class SettingsActivity extends ShareBaseActivity implements View.OnClickListener{

	// 设置
	AppConfig preferences;
	private ScrollView contentView = null;
	// 开关
	private CheckBox liteSlip = null;
	private CheckBox notifySlip = null;
	// 分享
	private WeChatShare shareHelper;
	/**
	 * Looked up in onResume, which runs before the screen takes clicks, so it is set when the
	 * about row is tapped.
	 */
	private ImageView aboutNewIcon = null;
	
	/**
	 * These summary views are looked up and refilled in onResume, not in onCreate.
	 */
	private TextView updateWayText = null;
	private TextView remindStateText = null;
	private TextView widgetThemeText = null;
	private TextView guessStateText = null;
	private TextView constellationStateText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		preferences = AppConfig.getInstance();
		contentView = (ScrollView) findViewById(R.id.settings_content);
		// setOverScrollMode exists from API level 9, hence the guard.
		if(Build.VERSION.SDK_INT >= 9)
			contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		liteSlip = (CheckBox)findViewById(R.id.lite_slip);
		liteSlip.setChecked(preferences.isLiteMode());
		liteSlip.setOnCheckedChangeListener(new LiteSlipListener(this));
		
		notifySlip = (CheckBox)findViewById(R.id.notify_slip);
		notifySlip.setChecked(preferences.isRemindNmWeather());
		notifySlip.setOnCheckedChangeListener(new NotifySlipListener(this));
		
		findViewById(R.id.settings_back).setOnClickListener(this);
		findViewById(R.id.settings_update).setOnClickListener(this);
		findViewById(R.id.settings_remind).setOnClickListener(this);
		findViewById(R.id.settings_widget).setOnClickListener(this);
		findViewById(R.id.settings_guess).setOnClickListener(this);
		findViewById(R.id.settings_suggest).setOnClickListener(this);
		findViewById(R.id.settings_help).setOnClickListener(this);
		findViewById(R.id.settings_about).setOnClickListener(this);
		findViewById(R.id.settings_weibo).setOnClickListener(this);
		findViewById(R.id.settings_wechat).setOnClickListener(this);
		findViewById(R.id.settings_constellation).setOnClickListener(this);
		
		
		shareHelper = new WeChatShare(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void onClick(View button) {
		// Stays null for rows handled in place (back, feedback, WeChat), so those rows skip the
		// shared startActivity below.
		Class<?> newActivity = null;
		switch (button.getId()) {
		case R.id.settings_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.settings_update:
			newActivity = SettingsUpdateActivity.class;
			break;
		case R.id.settings_remind:
			newActivity = SettingsRemindActivity.class;
			break;
		case R.id.settings_widget:
			newActivity = SkinPlugActivity.class;
			break;
		case R.id.settings_constellation:
			newActivity = SettingsConstellation.class;
			break;
		case R.id.settings_guess:
			newActivity = SettingsGuessActivity.class;
			break;
		case R.id.settings_suggest:
			// Opens feedback through the Umeng agent; the achievement manager then counts the
			// feedback and re-evaluates achievements.
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.e();
			overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_null);
			
			AchievementManager achievementManager = AchievementManager.getInstance();
			achievementManager.recordFeedback();
			achievementManager.updateAchievements();
			break;
		case R.id.settings_help:
			newActivity = SettingsHelpActivity.class;
			break;
		case R.id.settings_about:
			newActivity = SettingsAboutActivity.class;
			// Hides the new-marker on the about row once it is opened. onResume never sets its
			// visibility, so it stays hidden for this screen instance.
			aboutNewIcon.setVisibility(View.GONE);
			break;
		case R.id.settings_wechat:
			shareHelper.openApp();
			break;
		}
		// One place starts every sub-screen, each with the same right-enter animation.
		if (newActivity != null) {
			startActivity(new Intent(SettingsActivity.this, newActivity));
			overridePendingTransition(R.anim.activity_right_enter,R.anim.activity_null);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		updateWayText = (TextView) findViewById(R.id.settings_update_way);
		remindStateText = (TextView) findViewById(R.id.settings_remind_state);
		widgetThemeText = (TextView) findViewById(R.id.settings_widget_theme);
		guessStateText = (TextView) findViewById(R.id.settings_guess_state);
		constellationStateText = (TextView) findViewById(R.id.settings_constellation_state);
		aboutNewIcon = (ImageView) findViewById(R.id.settings_about_new);

		// Update way 0 shows the automatic label and 1 the manual one; any other value leaves the
		// text unchanged.
		if(preferences.getUpdateWay() == 0){
			updateWayText.setText(getResources().getString(R.string.update_way_auto));
		}else if(preferences.getUpdateWay() == 1){
			updateWayText.setText(getResources().getString(R.string.update_way_manual));
		}
		// Covers all four combinations of the two reminder flags: both on, both off, only
		// remind_weather, or only remind_change.
		if(preferences.isRemindWeather() && preferences.isWarnWeather()){
			remindStateText.setText(getResources().getString(R.string.settings_on));
		}else if(!preferences.isRemindWeather() && !preferences.isWarnWeather()){
			remindStateText.setText(getResources().getString(R.string.settings_off));
		}else if(preferences.isRemindWeather() && !preferences.isWarnWeather()){
			remindStateText.setText(getResources().getString(R.string.remind_weather));
		}else if(!preferences.isRemindWeather() && preferences.isWarnWeather()){
			remindStateText.setText(getResources().getString(R.string.remind_change));
		}
		widgetThemeText.setText(AppConfig.getInstance().getSkinPlug());
		if(preferences.isGuessGameEnable()){
			guessStateText.setText(getResources().getString(R.string.settings_on));
		}else{
			guessStateText.setText(getResources().getString(R.string.settings_off));
		}
		String[] constellationItems = getResources().getStringArray(R.array.user_star_text);
		// The stored constellation index picks from user_star_text, so it must be a valid position
		// in that array.
		constellationStateText.setText(constellationItems[preferences.getPrefConstellationUnlogin()]);
	}
}
