/*
 * Dialog button handler that closes the owning AuthorizeActivity on any click, whichever button
 * triggered it.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;

final class AuthorizeCancelListener implements DialogInterface.OnClickListener {

	final AuthorizeActivity activity;

	AuthorizeCancelListener(final AuthorizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
