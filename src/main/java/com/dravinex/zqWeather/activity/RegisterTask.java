/*
 * Background task that registers an email account through the URL it is given and reports the
 * result to LoginActivity. doInBackground reads the server's result code and uploads the user
 * status. On code 1 it also fills, marks as logged in and saves GrowthManager's UserInfo, and it
 * stores the account in AppConfig. onPostExecute dismisses the waiting dialog and maps the code to
 * a message.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.growUp.UserInfo;
import com.dravinex.zqWeather.dialog.WaitingDialog;

final class RegisterTask extends
	AsyncTask<String, Integer, Integer> {

    final LoginActivity activity;
    final String email;
    final String password;
    final String code;
    final WaitingDialog dialog;
    
    RegisterTask(LoginActivity loginActivity, String acct, String pwd, String pwdConfirm, WaitingDialog d) {
	this.activity = loginActivity;
	this.email = acct;
	this.password = pwd;
	this.code = pwdConfirm;
	this.dialog = d;
    }
    
    @Override
    protected final Integer doInBackground(String... urls) {
	Integer retCode = UserDataSync.fetchResultCode(urls[0]);
	// The status upload runs before the result code is checked, whatever that code is.
	UserDataSync.uploadUserStatus();
	if (retCode == 1) {
	    UserInfo userData = GrowthManager.getInstance().getUserInfo();
	    userData.platform = 0;
	    userData.account = this.email;
	    userData.nickname = this.password;
	    userData.password = this.code;
	    userData.login = true;
	    userData.save();
	    AppConfig.getInstance().saveLoginCredentials(this.email);
	}
	return retCode;
    }
    
    @Override
    protected final void onPostExecute(Integer result) {
	dialog.dismiss();
	// Code 1 finishes with RESULT_OK, 2 and 4 show their own failure messages, -2 shows the
	// network error, and any other code, for example 3, shows the generic failure.
	if (result == 1) {
	    activity.showMessage(R.string.email_register_success);
	    activity.setResult(Activity.RESULT_OK);
	    activity.finish();
	} else if (result == 2) {
	    activity.showMessage(R.string.email_register_failure2);
	} else if (result == 4) {
	    activity.showMessage(R.string.email_register_failure3);
	} else if (result == -2) {
	    activity.showMessage(R.string.binding_net_error);
	} else {
	    activity.showMessage(R.string.email_register_failure1);
	}
    }
    
}
