/*
 * Static pass-through wrappers around android.util.Log: each method forwards its tag, message and
 * optional Throwable unchanged to the matching Log.d, Log.e, Log.w, Log.i or Log.v call, so the
 * share code logs through one class.
 */
package com.dravinex.zqUtil.log;

import android.util.Log;

public final class LogUtil {

	public static final void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static final void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static final void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static final void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static final void warn(String tag, String msg , Throwable tr) {
		Log.w(tag, msg, tr);
	}

	public static final void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static final void info(String tag, String msg, Throwable tr) {
		Log.i(tag, msg, tr);
	}

	/**
	 * Short alias that only delegates to error(tag, msg), so both names produce the same Log.e
	 * output.
	 */
	public static final void e(String tag, String msg) {
		error(tag, msg);
	}

	public static final void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static final void verbose(String tag, String msg , Throwable tr) {
		Log.v(tag, msg, tr);
	}

	private static int level = 4;

}
