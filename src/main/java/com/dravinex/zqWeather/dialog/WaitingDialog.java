/*
 * Provides a modal waiting dialog with a spinning icon. showWaiting builds a new dialog on every
 * call and stores it in a static field, and setWaitingText changes the message of the most
 * recently built one. Neither method shows the dialog, so the caller must show and dismiss it.
 */
package com.dravinex.zqWeather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class WaitingDialog extends Dialog {
	
	/**
	 * Holds only the latest dialog, so setWaitingText needs showWaiting to have run first.
	 */
	private static WaitingDialog instance = null;

	private WaitingDialog(final Context context) {
		super(context, R.style.Theme_dialog);
	}
	
	public static WaitingDialog showWaiting(final Context context) {
		instance = new WaitingDialog(context);
		instance.setContentView(R.layout.dialog_waiting);
		// Touching outside the dialog does not dismiss it.
		instance.setCanceledOnTouchOutside(false);
		final Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.my_custom_pb);
		final View iconView = instance.findViewById(R.id.waiting_icon);
		iconView.startAnimation(animation);
		return instance;
	}
	
	public static WaitingDialog setWaitingText(String tips) {
		TextView textView = (TextView) instance.findViewById(R.id.waiting_content);
		if(textView != null) {
			textView.setText(tips);
		}
		
		return instance;
	}
}
