/*
 * Handler for the authorization screen: a message whose what is 100 shows the activity's dialog
 * with id 4, and any other code is ignored.
 */
package com.dravinex.zqWeather.activity;

import android.os.Handler;
import android.os.Message;

final class AuthorizeHandler extends Handler {
	final AuthorizeActivity activity;

	AuthorizeHandler(final AuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 100:
			activity.showDialog(4);
			break;
		}
	}

}
