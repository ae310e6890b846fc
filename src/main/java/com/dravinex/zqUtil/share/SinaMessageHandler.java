/*
 * Reacts to the codes that SinaUserInfoCallback passes to postResult, 2 on success and 3 on
 * failure: either code closes a showing loading dialog, and unless the owner is cancelled, code 2
 * reports onResult(1) to a non-null callback.
 */
package com.dravinex.zqUtil.share;

import android.os.Handler;
import android.os.Message;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.dialog.Toasts;

final class SinaMessageHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		LogUtil.verbose("SinaUtil", "handleMessage " + msg.what);
		if ((msg.what == 3 || msg.what == 2)
				&& (this.owner.loadingDialog != null) && (this.owner.loadingDialog.isShowing())) {
			this.owner.loadingDialog.dismiss();
			SinaWeiboShare.clearLoadingDialog(this.owner);
		}
		// The else pairs with the what == 2 test, so when not cancelled any other code, 3
		// included, shows the binding-failure toast.
		if (!this.owner.cancelled)
			if (msg.what == 2) {
				if (this.owner.callback != null)
					this.owner.callback.onResult(1);
			} else
				Toasts.makeToastRes(owner.activity, R.string.binding_failure).show();
		super.handleMessage(msg);
	}

	SinaMessageHandler(SinaWeiboShare owner) {
		super();
		this.owner = owner;
	}

	final SinaWeiboShare owner;
}
