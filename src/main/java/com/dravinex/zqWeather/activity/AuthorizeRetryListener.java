/*
 * Dialog button handler for retrying authorization: when
 * com.tencent.weibo.sdk.android.a.b.j.a(activity) returns true it reloads the activity's
 * authorization URL in its WebView, otherwise it posts a message with what 100 to the activity's
 * handler.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.os.Message;

final class AuthorizeRetryListener implements DialogInterface.OnClickListener {

	final AuthorizeActivity activity;

	AuthorizeRetryListener(final AuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (com.tencent.weibo.sdk.android.a.b.j.a(activity)) {
			activity.webView.loadUrl(activity.authUrl);
		} else {
			Message msg = Message.obtain();
			msg.what = 100;
			activity.handler.sendMessage(msg);
		}
	}

}
