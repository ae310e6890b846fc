/*
 * Background task that logs in with an email account, pulls the user's profile and flower data,
 * and reports the outcome to LoginActivity. doInBackground does the network work while holding the
 * SyncLock class monitor, and it fills and saves GrowthManager's UserInfo on success or clears it
 * on failure. onPostExecute dismisses the waiting dialog and then either finishes the activity
 * with RESULT_OK or shows an error. The result is 1 for success, -2 for a network error and -1 for
 * any other rejection.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.StatsReporter;
import com.dravinex.zqWeather.SyncLock;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.growUp.UserInfo;
import com.dravinex.zqWeather.dialog.WaitingDialog;

final class LoginTask extends
	AsyncTask<String, Integer, Integer> {

    final LoginActivity activity;
    final String email;
    final String password;
    final WaitingDialog dialog;
    
    LoginTask(LoginActivity loginActivity, String acct, String pwd, WaitingDialog d) {
	this.activity = loginActivity;
	this.email = acct;
	this.password = pwd;
	this.dialog = d;
    }
    
    private Integer loginAccount(String... urls) {
	
	// Holding the SyncLock class monitor keeps this sequence from interleaving with other code
	// that synchronizes on it while the shared UserInfo is being changed.
	synchronized (SyncLock.class) {
	    
	    Integer retCode = -2;
    	    int resultCode = UserDataSync.fetchResultCode(urls[0]);
    	    // For example, a result code of 1, then a user info code of 1, then a flower code of 0
    	    // uploads the status and yields 1; a flower code of 1 also yields 1.
    	    if (resultCode == 1) {
    		UserInfo userData = GrowthManager.getInstance().getUserInfo();
    		userData.platform = 0;
    		userData.account = this.email;
    		userData.password = this.password;
    		int syncCode = UserDataSync.fetchUserInfo();
    		if (syncCode == 0 || syncCode == 1) {
    		    syncCode = UserDataSync.fetchFlowerData();
    		    if (syncCode == 0) {
    			UserDataSync.uploadUserStatus();
    			syncCode = 1;
    		    }
    		}
    		// any other sync result keeps the default network error code
    		if (syncCode == 1) {
    		    retCode = syncCode;
    		}
    	    } else if (resultCode != -2) {
    		retCode = -1;
    	    } else {
    		retCode = resultCode;
    	    }
    	    
	    if (retCode == 1) {
		GrowthManager.getInstance().getUserInfo().login = true;
		GrowthManager.getInstance().getUserInfo().save();
		GrowthManager.getInstance().saveData();
		AppConfig.getInstance().saveLoginCredentials(this.email);
	    } else {
		// On failure, platform becomes -1 and account, password and login are cleared; this reset
		// is not saved here.
		UserInfo userData = GrowthManager.getInstance().getUserInfo();
		userData.platform = -1;
		userData.account = null;
		userData.password = null;
		userData.login = false;
	    }
	    
	    return retCode;
	}
    }
    
    @Override
    protected final Integer doInBackground(String... urls) {
	return loginAccount(urls);
    }
    
    @Override
    protected final void onPostExecute(Integer result) {
	dialog.dismiss();
	if (result == 1) {
	    activity.setResult(Activity.RESULT_OK);
	    StatsReporter.reportShareChannel(activity, 0);
	    activity.finish();
	} else if (result == -2) {
	    activity.showMessage(R.string.binding_net_error);
	} else {
	    activity.showMessage(R.string.email_login_failure);
	}
	super.onPostExecute(result);
    }
    
}
