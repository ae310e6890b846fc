package com.umeng.analytics;

import android.content.Context;

import com.umeng.a.a_2;

/** Stand-in for Umeng's MobclickAgent: events go to the log through the a_2 stand-in. */
public class MobclickAgent {
	public static void onEvent(Context context, String eventId) {
		a_2.a(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		a_2.a(context, eventId, label);
	}
}
