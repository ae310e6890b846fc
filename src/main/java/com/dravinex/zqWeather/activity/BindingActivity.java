/*
 * Binds the current user to a third-party or email account. Each button either starts binding at
 * once, when that platform's stored login is already present, or runs the platform login first,
 * whose outcome arrives in onResult and then triggers the same binding. Binding copies the
 * platform's id and token into the shared UserInfo and runs BindingTask behind a cancellable
 * waiting dialog. Email binding goes through LoginActivity with request code 3, handled in
 * onActivityResult.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.ShareCallback;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.QqLoginStore;
import com.dravinex.zqWeather.growUp.SessionKeys;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.growUp.UserInfo;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;
import com.dravinex.zqWeather.growUp.GrowthManager;

public class BindingActivity extends ShareBaseActivity implements View.OnClickListener, ShareCallback {

	/**
	 * type 1, 2 or 3 selects which stored credentials become account and password; any other type
	 * leaves UserInfo as it is but still starts the task. The UserInfo is the single instance held
	 * by GrowthManager, so these writes change it for the whole app.
	 */
	private void bindThirdParty(int type) {
		UserInfo ui = GrowthManager.getInstance().getUserInfo();
		switch (type) {
		case 1:
			ui.platform = 1;
			ui.account = tencentShareHelper.oauthToken.getOpenId();
			ui.password = tencentShareHelper.oauthToken.getAccessToken();
			break;
		case 2:
			ui.platform = 2;
			ui.account = WeiboLoginStore.uid;
			ui.password = WeiboLoginStore.accessToken;
			break;
		case 3:
			ui.platform = 3;
			ui.account = SessionKeys.sessionId;
			ui.password = SessionKeys.sessionToken;
			break;
		default:
			break;
		}
        // The task runs before the cancel listener is attached, so the listener is given the
        // running task and can act on it when the dialog is cancelled.
        WaitingDialog dialog = UserDataSync.showLoadingDialog(this, R.string.binding_logining);
        BindingTask task = new BindingTask(this, type, ui, dialog);
        task.execute();
        dialog.setOnCancelListener(new BindingCancelListener(this, task));
	}
	
	@Override
	public final void onResult(int result) {
		switch (result) {
		case 0:
			bindThirdParty(1);
			App.getContext();
			UserDataSync.notifyLoginChanged();
			break;
		case 1:
			bindThirdParty(2);
			App.getContext();
			UserDataSync.notifyLoginChanged();
			break;
		case 2:
			bindThirdParty(1);
			App.getContext();
			UserDataSync.notifyLoginChanged();
			break;
		case 4:
			bindThirdParty(3);
			App.getContext();
			UserDataSync.notifyLoginChanged();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the email login started in onClick; only a RESULT_OK return notifies
		// and then closes through the same path as the back key.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			App.getContext();
			UserDataSync.notifyLoginChanged();
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_back:
			// Sending a synthetic back key reuses onKeyDown, so the exit animation matches a
			// hardware back press.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.binding_qq:
			// A stored user name means that platform is already logged in, so binding starts directly;
			// otherwise the platform login runs first and onResult finishes the binding.
			if (QqLoginStore.userName != null) {
				bindThirdParty(1);
			} else {
				tencentShareHelper.bindQQAccount(this);
			}
			break;
		case R.id.binding_sina:
			if (WeiboLoginStore.uid != null) {
				bindThirdParty(2);
			} else {
				sinaShareHelper.bindAccount(this);
			}
			break;
		case R.id.binding_email:
			// The email path does not call bindThirdParty; its result comes back through
			// onActivityResult.
			startActivityForResult(new Intent(this, LoginActivity.class), 3);
			break;
		case R.id.binding_wechat:
			// A non-null session id means the sign-in already ran, so binding starts directly;
			// otherwise sendAuth runs the sign-in first.
			if (SessionKeys.sessionId != null) {
				bindThirdParty(3);
			} else {
				extraShareHelper.sendAuth(this);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		findViewById(R.id.binding_back).setOnClickListener(this);
		findViewById(R.id.binding_qq).setOnClickListener(this);
		findViewById(R.id.binding_sina).setOnClickListener(this);
		findViewById(R.id.binding_email).setOnClickListener(this);
		findViewById(R.id.binding_wechat).setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes this screen with the left-exit animation and reports the key as
		// handled.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.activity_null, R.anim.activity_left_exit);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
