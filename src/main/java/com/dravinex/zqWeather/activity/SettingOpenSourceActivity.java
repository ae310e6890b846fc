/*
 * Shows the open-source settings layout, wires its back view to an OpenSourceBackListener, and
 * closes with a left-exit animation when the hardware back key is pressed.
 */
package com.dravinex.zqWeather.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cdhnuhvtb.btnbWeatherq.R;

public class SettingOpenSourceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_settings_open_source);
        findViewById(R.id.about_back).setOnClickListener(new OpenSourceBackListener(this));
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// Returning true for back stops the base class from handling it, and other keys still go
		// to the base class.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			this.overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	 }
}
