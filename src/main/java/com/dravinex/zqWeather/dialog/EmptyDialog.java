/*
 * A BaseDialog whose view setup and refresh hooks do nothing, so the base behaviour stays
 * unchanged.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;

public final class EmptyDialog extends BaseDialog {

	public EmptyDialog(Context context) {
		super(context);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void updateViews() {
		
	}
}
