/*
 * A started service driven by three intent actions. getinfo runs an UpdateCheckTask against the
 * update URL, start downloads the APK an UpdateMeta names, and install opens the system installer
 * for an APK already on disk. The download runs on its own thread and writes to a .tmp file that
 * it renames when complete; the volatile downloading flag makes a second start command be ignored
 * while one download runs. A visible download shows toasts and a progress notification, then
 * installs. A hidden one posts a notification whose tap sends the install action back to this
 * service.
 */
package com.dravinex.zqWeather.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.NM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/** App update: checks the update server (getinfo), downloads the APK (start) and opens the installer (install). */
public class UpdateService extends Service {
	public static final String UPDATE_URL = "http://update.example/android/update.aspx";
	/**
	 * The progress notification and the ready notification share this id, so the cancel at the end
	 * of a download clears the progress and the ready notice takes the same slot.
	 */
	static final int NOTIFICATION_ID = 3;
	/**
	 * Points at the running service from onCreate until onDestroy, and is null otherwise.
	 */
	public static UpdateService instance;
	UpdateMeta updateMeta;
	private volatile boolean downloading;

	public boolean isDownloading() {
		return downloading;
	}

	/** The APK for a version lies in Android/data/<package>/update on external storage. */
	public static File getApkFile(String pkg, String versionCode) {
		// Example: package p with version 3310 gives <external
		// storage>/Android/data/p/update/p_3310.apk. Saving, the exists check and install all
		// build the path this same way.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/update/" + pkg + "_" + versionCode + ".apk");
	}

	public static boolean isApkDownloaded(String pkg, String versionCode) {
		return getApkFile(pkg, versionCode).exists();
	}

	/**
	 * Toasts need the main thread, so the work is posted to the main looper; this is what lets the
	 * download thread report failures.
	 */
	public static void showToastRes(UpdateService service, int resId) {
		new Handler(Looper.getMainLooper()).post(new ToastResRunnable(service, resId));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one with an unknown action, matches no branch and does nothing.
		String action = intent == null ? null : intent.getAction();
		if ("com.dravinex.updateapp.getinfo".equals(action)) {
			// Any enter_way other than "manual", including a missing one, counts as an automatic
			// check.
			boolean manual = "manual".equals(intent.getStringExtra("enter_way"));
			new UpdateCheckTask(this, manual).execute((Object[]) new String[] { UPDATE_URL });
		} else if ("com.dravinex.updateapp.start".equals(action)) {
			UpdateMeta meta = (UpdateMeta) intent.getSerializableExtra("updateapp_info");
			// A start without metadata, or one that arrives while a download runs, is dropped. The
			// accepted metadata is kept in updateMeta for the ready notification's install intent.
			if (meta != null && !downloading) {
				updateMeta = meta;
				// download_visible defaults to true when the extra is absent.
				download(meta, intent.getBooleanExtra("download_visible", true));
			}
		} else if ("com.dravinex.updateapp.install".equals(action)) {
			UpdateMeta meta = (UpdateMeta) intent.getSerializableExtra("updateapp_info");
			if (meta != null)
				install(getApkFile(getPackageName(), meta.versionCode));
		}
		// The system does not recreate this service after killing it, so an interrupted download
		// is not resumed.
		return START_NOT_STICKY;
	}

	private void download(final UpdateMeta meta, final boolean visible) {
		// The flag is set before the thread starts, so a start command arriving right away already
		// sees a download in progress.
		downloading = true;
		if (visible) {
			showToastRes(this, R.string.update_download_start);
			notifyProgress(0);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = getApkFile(getPackageName(), meta.versionCode);
				// Writing to a .tmp sibling means the final APK path exists only after a complete
				// download, which is what isApkDownloaded checks.
				File part = new File(apk.getPath() + ".tmp");
				try {
					part.getParentFile().mkdirs();
					URLConnection conn = NetworkUtils.openConnectionCompat(new URL(meta.url));
					conn.setConnectTimeout(30000);
					int total = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(part);
					byte[] buf = new byte[8192];
					int len, done = 0, shown = 0;
					while ((len = is.read(buf)) != -1) {
						out.write(buf, 0, len);
						done += len;
						// A new percentage is posted only after it grows by at least 10, and only
						// when the server reports a length. Example: with total 1000, done 105
						// gives 10 and is posted; the next post comes at 20 or more.
						if (visible && total > 0 && done * 100 / total >= shown + 10) {
							shown = done * 100 / total;
							notifyProgress(shown);
						}
					}
					out.close();
					is.close();
					part.renameTo(apk);
					downloading = false;
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
					if (visible)
						install(apk);
					else
						showUpdateNotification();
				} catch (Exception e) {
					e.printStackTrace();
					// The partial file is removed so the next attempt starts over; a hidden
					// download that fails shows nothing to the user.
					part.delete();
					downloading = false;
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
					if (visible)
						showToastRes(UpdateService.this, R.string.update_download_failed);
				}
			}
		}).start();
	}

	private void notifyProgress(int percent) {
		Notification n = NM.buildNotification(this, getString(R.string.update_downloading), percent + "%", null);
		n.icon = R.drawable.ic_launcher;
		// The ongoing flag keeps the progress notification from being swiped away while the
		// download runs.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, n);
	}

	/** Tells the user a downloaded update is ready; a tap installs it. */
	public void showUpdateNotification() {
		Intent intent = new Intent(this, UpdateService.class);
		intent.setAction("com.dravinex.updateapp.install");
		intent.putExtra("updateapp_info", updateMeta);
		// A tap starts this service with the install action, which comes back through
		// onStartCommand with the stored metadata.
		PendingIntent pi = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = NM.buildNotification(this, getString(R.string.update_ready_title), getString(R.string.update_ready_text), pi);
		n.icon = R.drawable.ic_launcher;
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, n);
	}

	private void install(File apk) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Starting an activity from a service context requires NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	/** Dialog activity offering the update: download (or install when the APK is already there) and cancel. */
	public static class UpdateAppDialog extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			UpdateMeta meta = (UpdateMeta) getIntent().getSerializableExtra("updateapp_info");
			boolean apkExist = getIntent().getBooleanExtra("apk_exist", false);
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.update_dialog_title, meta.versionName))
					.setMessage(meta.description)
					.setNegativeButton(R.string.update_cancel, new CancelClickListener(this));
			if (apkExist)
				builder.setPositiveButton(R.string.update_install, new InstallClickListener(this, meta));
			else
				builder.setPositiveButton(R.string.update_download, new DownloadClickListener(this, meta));
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new DismissListener(this));
			dialog.show();
		}
	}
}
