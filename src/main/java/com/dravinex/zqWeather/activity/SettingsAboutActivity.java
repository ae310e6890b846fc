/*
 * Shows the about screen: the app's version, a label that swaps between that version and the
 * signed-in user's name on each tap, and an update row that accepts clicks only when the stored
 * config knows a newer version code than the installed one. Tapping that row shows a waiting
 * dialog and starts UpdateService with a manual update-info request. The inner MsgReceiver,
 * registered in onCreate and unregistered in onDestroy, listens for the finishing broadcast so it
 * can close the dialog and report a failure. The open-source and acknowledgement rows each open
 * their own screen.
 */
package com.dravinex.zqWeather.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.QqLoginStore;
import com.dravinex.zqWeather.growUp.UserInfo;
import com.dravinex.zqWeather.service.UpdateService;

public class SettingsAboutActivity extends BaseActivity implements View.OnClickListener{
	// 设置
	private AppConfig preferences = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private MsgReceiver msgReceiver;
	/**
	 * Set only when the update row is tapped, so it is still null if a finish broadcast arrives
	 * before a check was started from this screen.
	 */
	WaitingDialog loadingDialog;
	private String versionName;
	private String versionDisplay;
	/**
	 * True while the label shows versionName; each tap on about_version flips it and shows the
	 * other text.
	 */
	private boolean showingFirstVersion = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_about);
		preferences = AppConfig.getInstance();
		if(Build.VERSION.SDK_INT >= 9){
			((ScrollView)findViewById(R.id.about_content)).setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		findViewById(R.id.about_back).setOnClickListener(this);	
		findViewById(R.id.about_version).setOnClickListener(this);
		findViewById(R.id.about_update).setOnClickListener(this);
		findViewById(R.id.about_open_source).setOnClickListener(this);
		findViewById(R.id.about_acknowledgement).setOnClickListener(this);
		
		// 获取软件版本号，对应AndroidManifest.xml下android:versionName
		PackageManager pm = this.getPackageManager();
		int version;
		try {
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			String temp = info.versionName;
			// Keeps everything before the last dot, e.g. "3.2.1" becomes "3.2".
			versionName = temp.substring(0, temp.lastIndexOf("."));
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.error("about", "Can not find this application, really strange.", e);
			// On lookup failure the label shows an error string and version becomes 0 for the
			// update comparison below.
			versionName = getString(R.string.version_error);
			version = 0;
		}
		UserInfo userInfo = GrowthManager.getInstance().getUserInfo();
		// QQ user
		if(userInfo.platform == 1){
			String qqInfo = QqLoginStore.nickName;
			if(qqInfo == null || qqInfo.equals("")){
				qqInfo = userInfo.account;
			}
			if(QqLoginStore.userName != null && !QqLoginStore.userName.equals("") && !QqLoginStore.userName.equals(qqInfo))
				versionDisplay = qqInfo +"(" + QqLoginStore.userName + ")";
			else
				versionDisplay = qqInfo;
		}else{
			versionDisplay = userInfo.account;
		}
		((TextView)findViewById(R.id.about_version_num)).setText(this.versionName);
		((TextView)findViewById(R.id.about_update_state)).setText(R.string.about_update_latest);
		
		//检测是否有过更新
		LogUtil.verbose("about", "version1 = "+preferences.getVersionCode()+"version2 = "+version);
		// Only when the stored code is larger than the installed one (e.g. 42 > 40) does the row
		// say a new version exists and accept clicks. After a lookup failure version is 0, so any
		// positive stored code counts as newer.
		if(preferences.getVersionCode() > Integer.valueOf(version))
		{
			((TextView)findViewById(R.id.about_update_state)).setText(R.string.about_update_has_new);
			findViewById(R.id.about_update).setClickable(true);
		}
		else
		{
			((TextView)findViewById(R.id.about_update_state)).setText(R.string.about_update_latest);
			findViewById(R.id.about_update).setClickable(false);
		}
		// Passes the stored version code to saveIsUpdated, after the comparison above has already
		// used it.
		preferences.saveIsUpdated(preferences.getVersionCode());
		
		msgReceiver = new MsgReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dravinex.updateapp.getinfo.finish");
		// Matches the action that ends the "getinfo" request sent from onClick.
		registerReceiver(msgReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}
	
	/**
	 * Back finishes with the slide-left exit animation and consumes the key; every other key goes
	 * to the superclass.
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
		case R.id.about_back:
			// The on-screen back row reuses the hardware back path by building a synthetic back
			// key event.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
			break;
		case R.id.about_version:
			if(showingFirstVersion){
				showingFirstVersion = false;
				((TextView)findViewById(R.id.about_version_num)).setText(versionDisplay);
			}else{
				showingFirstVersion = true;
				((TextView)findViewById(R.id.about_version_num)).setText(versionName);
			}
			break;
		case R.id.about_update:
			// Kept in loadingDialog so MsgReceiver can dismiss it when the check finishes.
			loadingDialog = WaitingDialog.showWaiting(this);
			WaitingDialog.setWaitingText(getString(R.string.checking_update));
			loadingDialog.show();
			LogUtil.verbose("about", "checkUpdate");
			Intent intent = new Intent(this, UpdateService.class);
			intent.setAction("com.dravinex.updateapp.getinfo");
			intent.putExtra("enter_way", "manual");
			startService(intent);
			break;
		case R.id.about_open_source:
			startActivity(new Intent(this, SettingOpenSourceActivity.class));
			break;
		case R.id.about_acknowledgement:
			startActivity(new Intent(this, SettingAcknowledgementActivity.class));
			break;
		}
	}

	 /**
	  * A non-static inner class, so onReceive reads the activity's loadingDialog field directly.
	  * The toast uses onReceive's own Context parameter, which hides the stored field of the same
	  * name.
	  */
	 public class MsgReceiver extends BroadcastReceiver {
		 
		private SettingsAboutActivity context;
		
		public MsgReceiver(SettingsAboutActivity context){
			this.context=context;
		}
		 
		 
		 @Override
		 public void onReceive(Context context, Intent intent){
			 LogUtil.verbose("about", "---------------onReceive");
			 if(intent.getAction().equals("com.dravinex.updateapp.getinfo.finish")){
				 // Null when the check was not started from this screen.
				 if (loadingDialog != null) {
					 loadingDialog.dismiss();
				 }
				 Bundle bundle = intent.getExtras();
				 // A missing "success" extra defaults to true, so only an explicit false shows the
				 // failure toast.
				 if(!bundle.getBoolean("success", true)){
					 Toast.makeText(context, context.getString(R.string.communication_failed), Toast.LENGTH_LONG).show();
				 }
			 }
		 }
	 }
	
}
