/*
 * Runs a password-recovery request off the UI thread: the account name is URL-encoded into a
 * query, the server's result code is fetched in the background, and the waiting dialog is then
 * closed and a matching toast shown.
 */
package com.dravinex.zqWeather.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.WaitingDialog;
import com.dravinex.zqWeather.growUp.UserDataSync;

final class FindbackTask extends AsyncTask {
	final FindbackActivity activity;
	final WaitingDialog progressDialog;

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be a String; encoding keeps spaces or ampersands in the name from
		// breaking the query string.
		return UserDataSync.fetchResultCode(UserDataSync.findPwdUrl + "name="
				+ Uri.encode((String) params[0]));
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Integer resultCode = (Integer) result;

		progressDialog.dismiss();

		// Codes 1 to 3 each get their own message; any other value, such as 0 or 7, falls through
		// to the generic failure toast.
		if (resultCode == 1) {
			activity.showToast(R.string.findback_success);
		} else if (resultCode == 2) {
			activity.showToast(R.string.findback_failure1);
		} else if (resultCode == 3) {
			activity.showToast(R.string.findback_failure2);
		} else {
			activity.showToast(R.string.findback_failure3);
		}
	}

	FindbackTask(final FindbackActivity activity,
			final WaitingDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
}
