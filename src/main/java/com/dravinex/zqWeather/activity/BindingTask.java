/*
 * Binds the user account on a background thread and reports the outcome on the UI thread. For
 * platform type 1, 2 or 3 it sets the profile's head file name and, if that file is absent, calls
 * UserDataSync.downloadFile for it. It then runs the user-info and flower-data sync steps, and
 * finally marks the shared GrowthManager profile as logged in and saves it, or clears its login
 * fields on failure. onPostExecute turns the integer code into a toast, and on success reports the
 * share channel and finishes the activity.
 */
package com.dravinex.zqWeather.activity;

import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.StatsReporter;
import com.dravinex.zqWeather.SyncLock;
import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.growUp.QqLoginStore;
import com.dravinex.zqWeather.growUp.SessionKeys;
import com.dravinex.zqWeather.growUp.UserDataSync;
import com.dravinex.zqWeather.growUp.UserInfo;
import com.dravinex.zqWeather.growUp.WeiboLoginStore;

import java.io.File;

final class BindingTask extends AsyncTask {

	final BindingActivity activity;
	final int type;
	final UserInfo profile;
	final WaitingDialog progressDialog;

	@Override
	protected Object doInBackground(Object[] params) {
		return bindInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		Integer it = (Integer) result;

		progressDialog.dismiss();

		// Codes 0 and 1 both count as success; -2 gets the binding_net_error message, and any
		// other value gets the generic failure message.
		if (it == 1 || it == 0) {
			Toasts.makeToastRes(activity, R.string.binding_success).show();

			StatsReporter.reportShareChannel(activity, type);
			activity.finish();
		} else if (it == -2) {
			Toasts.makeToastRes(activity, R.string.binding_net_error).show();
		} else {
			Toasts.makeToastRes(activity, R.string.binding_failure).show();
		}
	}

	private Integer bindInBackground() {
		// Locking on SyncLock.class makes this work wait for, and exclude, any other code that
		// locks the same class, so profile sync steps do not interleave.
		synchronized (SyncLock.class) {
			int result;
			{
				File file;

				// Types 1, 2 and 3 select the qq, sina and wx head file names; any other type
				// leaves headFileName unchanged and downloads nothing.
				switch (type) {
				case 1:
					file = new File(App.getContext().getFilesDir(),
							"qq_head.jpg");
					profile.headFileName = "qq_head.jpg";
					// downloadFile is called only when the file is missing and the source string
					// is non-null and non-empty.
					if (!file.exists() && QqLoginStore.headUrl != null
							&& !QqLoginStore.headUrl.equals("")) {
						UserDataSync.downloadFile(App.getContext(),
								QqLoginStore.headUrl,
								"qq_head.jpg");
					}
					break;

				case 2:
					file = new File(App.getContext().getFilesDir(),
							"sina_head.jpg");
					profile.headFileName = "sina_head.jpg";
					// Same rule as case 1, with WeiboLoginStore.refreshToken as the source passed
					// to downloadFile.
					if (!file.exists() && WeiboLoginStore.refreshToken != null
							&& !WeiboLoginStore.refreshToken.equals("")) {
						UserDataSync.downloadFile(App.getContext(),
								WeiboLoginStore.refreshToken,
								"sina_head.jpg");
					}
					break;

				case 3:
					file = new File(App.getContext().getFilesDir(),
							"wx_head.jpg");
					profile.headFileName = "wx_head.jpg";
					if (!file.exists() && SessionKeys.sessionSecret != null
							&& !SessionKeys.sessionSecret.equals("")) {
						UserDataSync.downloadFile(App.getContext(),
								SessionKeys.sessionSecret,
								"wx_head.jpg");
					}
					break;
				}
			}

			result = UserDataSync.fetchUserInfo();
			System.out.println("result: ----------" +result);
			// Only a user-info code of 0 or 1 goes on to the flower-data step; a flower code of 0
			// is followed by uploadUserStatus and becomes 1, and any other flower code is kept.
			// Example: info 1, flower 0 gives 1; info 1, flower -2 gives -2.
			if (result == 0 || result == 1) {
				result = UserDataSync.fetchFlowerData();
				System.out.println("result: ----------" +result);
				if (result == 0) {
					UserDataSync.uploadUserStatus();
					result = 1;
				}
			}
			System.out.println("result: ----------" +result);
			// Any other result resets the shared profile's platform to -1 and clears account,
			// password and login without saving; success sets login and saves both the growth data
			// and the profile.
			if (result != 1
					&& result != 0) {
				UserInfo userInfo = GrowthManager.getInstance().getUserInfo();
				userInfo.platform = -1;
				userInfo.account = null;
				userInfo.password = null;
				userInfo.login = false;
			} else {
				GrowthManager.getInstance().getUserInfo().login = true;
				GrowthManager.getInstance().saveData();
				GrowthManager.getInstance().getUserInfo().save();
			}

			return result;
		}
	}

	BindingTask(final BindingActivity activity, final int type,
			final UserInfo data, final WaitingDialog dialog) {
		this.activity = activity;
		this.type = type;
		profile = data;
		progressDialog = dialog;
	}
}
