/*
 * Settings screen for the guess game: a switch that starts at isGuessGameEnable and passes changes
 * to GuessSlipListener, a festival activities row handled by GuessFestivalListener, and a back
 * row. The main settings screen reads the same flag in its onResume for its on/off summary.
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

public class SettingsGuessActivity extends BaseActivity implements View.OnClickListener{
	// 设置
	AppConfig preferences;
	private CheckBox joinSlip = null;
	private ScrollView contentView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_guess);
		preferences = AppConfig.getInstance();
		contentView = (ScrollView) findViewById(R.id.guess_content);
		if(Build.VERSION.SDK_INT >= 9){
			contentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		joinSlip = (CheckBox)findViewById(R.id.guess_join_slip);
		joinSlip.setChecked(preferences.isGuessGameEnable());
		joinSlip.setOnCheckedChangeListener(new GuessSlipListener(this));
		
		findViewById(R.id.guess_back).setOnClickListener(this);
		// This row gets its own listener class, unlike the back row, which goes through onClick.
		findViewById(R.id.activities_festival).setOnClickListener(new GuessFestivalListener(this));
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
		case R.id.guess_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		}
	}
}
