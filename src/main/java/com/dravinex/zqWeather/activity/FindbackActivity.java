/*
 * Password-recovery screen: the send button takes the typed email and, if
 * LoginActivity.isValidEmail accepts it, runs FindbackTask with it behind a cancellable waiting
 * dialog. Blank or rejected input raises the same invalid-email toast, and back closes the screen
 * with the left-exit animation.
 */
package com.dravinex.zqWeather.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.UserDataSync;

public class FindbackActivity extends BaseActivity implements View.OnClickListener {

	final void showToast(int id) {
		Toasts.makeToastRes(this, id).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findback_back:
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			break;
		case R.id.findback_send:
			String email = ((EditText)findViewById(R.id.findback_email)).getText().toString();
			// Blank input is rejected here before the format check, with the same message the
			// format check uses.
			if (email == null || email.equals("") || email.length() == 0) {
				showToast(R.string.login_email_wrongful);
				return;
			}
			if (LoginActivity.isValidEmail(email)) {
				WaitingDialog dialog = UserDataSync.showLoadingDialog(this, R.string.findback_checking);
				// The task gets the dialog, and the cancel listener gets the task, so cancelling
				// the dialog can reach the running request.
				FindbackTask task= new FindbackTask(this, dialog);
				task.execute(email);
		        dialog.setOnCancelListener(new FindbackCancelListener(this, task));
			}else {
				showToast(R.string.login_email_wrongful);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findback);
		findViewById(R.id.findback_back).setOnClickListener(this);
		findViewById(R.id.findback_send).setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed here; other keys return the default handling's result.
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
