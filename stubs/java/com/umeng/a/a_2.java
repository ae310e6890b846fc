package com.umeng.a;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics agent: sessions and events are written to the log only. */
public class a_2 {
	private static final String TAG = "umeng";

	/** Session paused. */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context);
	}

	/** Session resumed. */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context);
	}

	/** Event without a label. */
	public static void a(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	/** Event with a label. */
	public static void a(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	/** Flushes pending reports; nothing is pending here. */
	public static void a() {
	}
}
