/*
 * Settings screen for weather reminders: two switches bound to isRemindWeather and isWarnWeather.
 * Each switch starts at its stored value and passes changes to its own listener class. The main
 * settings screen combines these two flags into a single summary in its onResume.
 */
package com.dravinex.zqWeather.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;

public class SettingsRemindActivity extends BaseActivity implements View.OnClickListener{

	// 设置
	AppConfig preferences;
	private CheckBox remindWeatherSlip = null;
	private CheckBox remindChangeSlip = null;
	private ScrollView contentView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_remind);
		preferences = AppConfig.getInstance();
		contentView = (ScrollView) findViewById(R.id.remind_content);
		if(Build.VERSION.SDK_INT >= 9){
			contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Starts at the stored flag before the listener is attached, so setting the initial state
		// does not reach RemindWeatherListener.
		remindWeatherSlip = (CheckBox)findViewById(R.id.remind_weather_slip);
		remindWeatherSlip.setChecked(preferences.isRemindWeather());
		remindWeatherSlip.setOnCheckedChangeListener(new RemindWeatherListener(this));
		
		remindChangeSlip = (CheckBox)findViewById(R.id.remind_change_slip);
		// Same order as above: the initial state is set before RemindChangeListener is attached.
		remindChangeSlip.setChecked(preferences.isWarnWeather());
		remindChangeSlip.setOnCheckedChangeListener(new RemindChangeListener(this));
		
		findViewById(R.id.remind_back).setOnClickListener(this);	
	}
	
	/**
	 * Back finishes with the slide-left exit animation and consumes the key; other keys go to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.remind_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		}
		
	}
}
