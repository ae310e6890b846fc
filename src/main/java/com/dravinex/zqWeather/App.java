/*
 * Application subclass that serves as a process-wide holder: the constructor stores the instance
 * so static getters can reach the context and resources, and onCreate runs startup work. Startup
 * checks a stored app version to decide whether to reset the weather table, measures the status
 * bar, and caches the device id and package version in static fields. It then starts the clock
 * lookup thread, the widget update service, alarms and the weather notification. On an uncaught
 * exception it writes a crash file with a logcat dump and the stack trace, then passes the
 * exception on or exits.
 */
package com.dravinex.zqWeather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dravinex.zqUtil.almanac.WeatherDb;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqWeather.growUp.GrowthManager;
import com.dravinex.zqWeather.receiver.FlowerReceiver;
import com.dravinex.zqWeather.service.WidgetUpdateService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class App extends Application implements Thread.UncaughtExceptionHandler
{
	/**
	 * Filled from PackageInfo in onCreate; these defaults stay if the package lookup fails.
	 */
	public static String versionName = "";
	public static int versionCode = -1;
	public static String deviceId;
	/**
	 * Pixel height from getStatusBarHeight, or 0 when the reflective lookup fails.
	 */
	public static int statusBarHeight = 0;
	static App instance;
	private List activities = new ArrayList();
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;

	public App()
	{
		// getInstance, getContext and getDisplayMetrics2 rely on this field, so they only work
		// once the application object has been constructed.
		instance = this;
	}

	public static App getInstance()
	{
		return instance;
	}

	/**
	 * logcat -d dumps the current buffer and exits, so readLine reaches end of stream and the loop
	 * ends; -v long and *:V select the long format for every tag at verbose level. The caller's
	 * writer is left open, and an IOException is only logged.
	 */
	private static void dumpLogcat(final PrintWriter w)
	{
		try
		{
			List cmdLine = new ArrayList();
			cmdLine.add("logcat");
			cmdLine.add("-d");
			cmdLine.add("-v");
			cmdLine.add("long");
			cmdLine.add("*:V");
			final Process p = Runtime.getRuntime().exec((String[]) cmdLine.toArray(new String[cmdLine.size()]));
			final BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			final String separator = System.getProperty("line.separator");
			String line;
			while ((line = r.readLine()) != null)
			{
				w.append(line).append(separator);
			}
			r.close();
		}
		catch (final IOException e)
		{
			LogUtil.error("zqWeather.App", "Dump log failed", e);
		}
	}

	public static Context getContext()
	{
		return instance.getApplicationContext();
	}

	public static DisplayMetrics getDisplayMetrics2()
	{
		return instance.getResources().getDisplayMetrics();
	}

	/**
	 * Reads the status_bar_height field of the platform's internal dimen class by reflection to
	 * get a resource id, then converts that id to pixels; any failure along the way returns 0.
	 */
	private int getStatusBarHeight()
	{
		int statusBarHeight1 = 0;
		try
		{
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight1 = getResources().getDimensionPixelSize(x);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return statusBarHeight1;
	}

	public final void addActivity(final Activity a)
	{
		activities.add(a);
	}

	/**
	 * Returns the list itself rather than a copy, so callers see and change the same entries that
	 * addActivity and removeActivity touch.
	 */
	public final List getActivities()
	{
		return activities;
	}

	public final void removeActivity(final Activity a)
	{
		activities.remove(a);
	}

	/**
	 * Builds <external storage>/Android/data/<package name> and creates only that last directory
	 * if it is missing; returns null when external storage is null or mkdir fails.
	 */
	public final File getAppDir()
	{
		File externalPath = Environment.getExternalStorageDirectory();
		if (externalPath == null)
			return null;
		externalPath = new File(externalPath + File.separator + "Android/data/", getPackageName());
		if (!externalPath.exists())
			if (!externalPath.mkdir())
				return null;
		return externalPath;
	}

	@Override
	public void onCreate()
	{
		LogUtil.verbose("zqWeather.App", "onCreate");
		super.onCreate();
		// A missing key reads as 0, so fresh installs skip the reset; only a stored version from 1
		// to 3289 resets the table, e.g. 3100 resets while 0 and 3290 do not.
		int version = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("appVersion", 0);
		Log.i("xiaoyang", "app_version=" + version);
		if ((version < 3290) && (version != 0))
		{
			WeatherDb.resetTable(instance.getApplicationContext());
		}
		statusBarHeight = getStatusBarHeight();

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to N/A when the telephony service reports no device id.
		deviceId = ((tm.getDeviceId() == null) ? "N/A" : tm.getDeviceId());
		final PackageManager pm = getPackageManager();
		try
		{
			final PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		new Thread(new ClockPackageFinder(this)).start();
		// The service started here is stopped again in onTerminate.
		startService(new Intent(this, WidgetUpdateService.class));

		GrowthManager.getInstance().updateAlarm();
		NM.showWeatherNotification(this);
		FlowerReceiver.scheduleFaceClearAlarm(this);
		FlowerReceiver.scheduleAqiResetAlarm(this);
		if (AppConfig.getInstance().isWarnWeather())
		{
			WeatherChargeWarn.scheduleDailyAlarm(this);
		}
	}

	@Override
	public void onTerminate()
	{
		LogUtil.error("zqWeather.App", "onTerminate");
		stopService(new Intent(this, WidgetUpdateService.class));
		super.onTerminate();
	}

	// 出现未捕捉异常后的保存日志信息
	@Override
	public void uncaughtException(final Thread t, final Throwable e)
	{
		// The file name carries a timestamp down to milliseconds, and the logcat dump is written
		// before the stack trace; any exception while writing is only logged.
		try
		{
			final File dir = getAppDir();

			final String time = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS", Locale.getDefault()).format(new Date());
			final String filename = "crash " + time;
			final File logFile = new File(dir, filename);
			final FileOutputStream stream = new FileOutputStream(logFile);
			final PrintWriter writer = new PrintWriter(stream);
			dumpLogcat(writer);
			e.printStackTrace(writer);
			writer.close();
		}
		catch (final Exception ex)
		{
			LogUtil.error(App.class.getName(), "Can not save exception.", ex);
		}
		finally
		{
			// Runs even when saving failed: the exception goes to the previous handler when one is
			// held, otherwise it is logged and the process exits with status 1.
			if (defaultExceptionHandler != null)
			{
				defaultExceptionHandler.uncaughtException(t, e);
			}
			else
			{
				LogUtil.error(getPackageName(), "Thread " + t.getName() + " exit with uncaught exception.", e);
				System.exit(1);
			}
		}
	}
}
