/*
 * Thread that writes today's date, in the default time zone, into zqLocate/time with a synchronous
 * commit, keeping that disk write off the calling thread.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Once-a-day start work: records today's date (yyyy-MM-dd) as zqLocate/time. */
public class DailyTask extends Thread {
	private final Context context;

	public DailyTask(Context context) {
		// Keeps the application context rather than the one passed in.
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		context.getSharedPreferences("zqLocate", Context.MODE_PRIVATE).edit().putString("time", today).commit();
	}
}
