package com.tencent.stat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for Tencent's stats service (MTA): page and event reports go to the log only. */
public class f {
	private static final String TAG = "tencent.stat";

	/** Event with arguments. */
	public static void a(Context context, String event, String args) {
		Log.d(TAG, "event " + event + " " + args);
	}

	/** Page resumed. */
	public static void b(Activity activity) {
		Log.d(TAG, "resume " + activity);
	}

	/** Page paused. */
	public static void c(Activity activity) {
		Log.d(TAG, "pause " + activity);
	}
}
