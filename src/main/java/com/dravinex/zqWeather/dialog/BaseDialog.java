/*
 * Base for dialogs built on an inflated LinearLayout, with window animations chosen by API level.
 * A subclass must call setContentLayout in its constructor, because onCreate passes contentView to
 * setContentView. onCreate then calls initViews before updateViews, so views are bound before they
 * are filled.
 */
package com.dravinex.zqWeather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cdhnuhvtb.btnbWeatherq.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	protected Context context;
	private Window window;
	protected LinearLayout contentView;
	/**
	 * Starts at -1, and resetState sets it to 0; no other code here changes it.
	 */
	private int state = -1;
	protected ActionListener listener;

	public BaseDialog(Context context) {
		super(context, R.style.Theme_dialog);
		this.context = context;
		window = getWindow();

		// API 14 and later use a separate animation style; older versions use the base style.
		if (Build.VERSION.SDK_INT >= 14)
			window.setWindowAnimations(R.style.dialog_anim_style_v14);
		else
			window.setWindowAnimations(R.style.dialog_anim_style);
	}

	protected abstract void initViews();
	
	public final void setListener(final ActionListener l) {

		listener = l;
	}
	
	protected abstract void updateViews();

	public final void setContentLayout(int layoutId) {

		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				layoutId, null);
	}

	@Override
	public void onClick(View view) {
	}
	
	public final void resetState() {
		
		state = 0;
	}
	
	public final int getState() {
		
		return state;
	}
	
	@Override
	protected void onCreate(final Bundle state) {

		super.onCreate(state);

		setContentView(contentView);
		
		initViews();
		updateViews();
	}
}
