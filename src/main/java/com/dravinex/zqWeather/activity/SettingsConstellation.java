/*
 * Lets the user switch the constellation feature on or off and choose a constellation from the
 * user_star_text names. ConstellationSwitchListener binds the switch to isConstellationEnable.
 * updateSettingVisibility shows the picker row and divider only while the feature is on. Tapping
 * the name opens a ChoiceDialog preset to selectedIndex, and its dismissal is handled by
 * ConstellationPickListener.
 */
package com.dravinex.zqWeather.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.ChoiceDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.UserInfo;

import java.util.ArrayList;

public class SettingsConstellation extends BaseActivity implements View.OnClickListener {
	private RelativeLayout backButton = null;
	private CheckBox switchSlip = null;
	private GrowthManager growUpManager;
	/**
	 * Index into starNames, read from the stored value; it must be a valid position in that list.
	 */
	int selectedIndex;
	ArrayList<String> starNames;
	AppConfig preferences;
	TextView constellationNameView = null;
	UserInfo growUpInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_constellation);
		preferences = AppConfig.getInstance();
		growUpManager = GrowthManager.getInstance();
		growUpInfo = growUpManager.getUserInfo();
		selectedIndex = preferences.getPrefConstellationUnlogin();
		
		String names[] = getResources().getStringArray(R.array.user_star_text);
		starNames = new ArrayList<String>();
		// Copies the resource array into the ArrayList that ChoiceDialog takes.
		for(int i = 0; i < names.length; i ++)
		{
			starNames.add(names[i]);
		}
		
		backButton = (RelativeLayout) findViewById(R.id.constellation_back);
		backButton.setOnClickListener(this);
		
		constellationNameView = (TextView) findViewById(R.id.constellation_name);
		constellationNameView.setOnClickListener(this);
		
		constellationNameView.setText(starNames.get(selectedIndex));
		
		switchSlip = (CheckBox) findViewById(R.id.constellation_switch_slip);
		switchSlip.setChecked(preferences.isConstellationEnable());
		switchSlip.setOnCheckedChangeListener(new ConstellationSwitchListener(this));
		
		updateSettingVisibility();
	}
	
	/**
	 * When enabled it also rewrites the name from selectedIndex, so the label matches the current
	 * choice once the row reappears; when disabled only the row and divider are hidden.
	 */
	final void updateSettingVisibility(){
		if(preferences.isConstellationEnable()){
			findViewById(R.id.constellation_setting).setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
			constellationNameView.setText(starNames.get(selectedIndex));
		}else{
			findViewById(R.id.constellation_setting).setVisibility(View.GONE);
			findViewById(R.id.divider).setVisibility(View.GONE);
		}
	}
	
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
		case R.id.constellation_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		case R.id.constellation_name:
			final ChoiceDialog dialog = new ChoiceDialog(this, starNames);
			dialog.setTitleText(getResources().getString(R.string.user_constellation_pick));
			dialog.setCheckedPosition(selectedIndex);
			// The listener is given both this activity and the dialog it watches.
			dialog.setOnDismissListener(new ConstellationPickListener(this, dialog));
			dialog.show();
			break;
		}
	}
}
