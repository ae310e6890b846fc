/*
 * Builds styled toasts around one shared Toast instance. The first call creates it with its
 * position and duration. Each later call swaps in a new TextView holding the message. Callers must
 * call show on the returned toast.
 */
package com.dravinex.zqWeather.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;

public final class Toasts {
	/**
	 * Created once and reused, so a new message replaces the view of the previous one, and the
	 * duration passed on later calls is not applied.
	 */
	private static Toast cachedToast;
	
	private static TextView createTextView(Context context, String msg) {
		TextView textView = new TextView(context);
		textView.setBackgroundResource(R.drawable.toast_bg);
		textView.setText(msg);
		textView.setTextColor(0xFFFFFFF0);
		textView.setGravity(Gravity.CENTER);
		// The padding values are in pixels.
		textView.setPadding(16, 8, 16, 8);
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	public static Toast makeToastRes(Context context, int resId) {
		if (cachedToast == null) {
			// The short duration is used only if this call creates the shared toast.
			cachedToast = createToast(context, Toast.LENGTH_SHORT);
		}
		Resources res = context.getResources();
		String str = res.getString(resId);
		TextView textView = createTextView(context, str);
		cachedToast.setView(textView);
		return cachedToast;
	}
	
	public static Toast makeToast(Context context, CharSequence text, int duration) {
		if (cachedToast == null) {
			cachedToast = createToast(context, duration);
		}
		String str = String.valueOf(text);
		TextView textView = createTextView(context, str);
		cachedToast.setView(textView);
		return cachedToast;
	}
	
	private static Toast createToast(Context context, int duration) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int left = 0;
		// The offset is a fifth of the display height, e.g. 384 px on a 1920 px screen.
		int top = wm.getDefaultDisplay().getHeight() / 5;
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER_HORIZONTAL, left, top);
		return toast;
	}
}
