/*
 * Cancel listener for the user-info waiting dialog: when that dialog is cancelled it logs the
 * event and calls SinaWeiboShare.markCancelled on its owner.
 */
package com.dravinex.zqUtil.share;

import android.content.DialogInterface;

import com.dravinex.zqUtil.log.LogUtil;

final class SinaCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public final void onCancel(DialogInterface dialog) {
		LogUtil.error("SinaUtil", "getUserInfo waitingDialog onCancel");
		SinaWeiboShare.markCancelled(this.owner);
	}

	SinaCancelListener(SinaWeiboShare owner) {
		this.owner = owner;
	}

	final SinaWeiboShare owner;
}
