/*
 * Robolectric tests that drive the app update flow against a local stub server. The first runs a
 * manual check from About through the dialog, the download and the installer intent. The second
 * runs a manual check where the served version equals the app's and expects the up-to-date toast.
 * The third runs an automatic check from MainActivity on Wi-Fi, expecting a silent download and
 * the install notification. The run helper starts the stub server and builds UpdateService for an
 * intent, and await polls because the check and the download run off the main thread.
 * App.versionCode is a shared static, so @After resets it to 3300.
 */
package com.dravinex.zqWeather;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.activity.MainActivity;
import com.dravinex.zqWeather.activity.SettingsAboutActivity;
import com.dravinex.zqWeather.service.UpdateService;
import com.dravinex.zqWeather.service.WidgetUpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update check from About and from MainActivity, the dialog and the download. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The file the stub server serves for version 3310; the downloaded APK must match it byte for
	 * byte.
	 */
	private final File served = new File("stubs/server/data/update/zqWeather_3310.apk");

	@After
	public void restoreVersion() {
		App.versionCode = 3300;
	}

	/** Runs the UpdateService the intent names and waits for the activity or toast it leads to. */
	private UpdateService run(Intent intent) throws Exception {
		stubserver.StubServer.start();
		// Checks that the captured intent really targets UpdateService before running it.
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void manualCheckFromAboutOpensTheDialogAndDownloadsTheApk() throws Exception {
		AppConfig.getInstance().saveVersionAndUrl(3310, "");
		SettingsAboutActivity about = Robolectric.buildActivity(SettingsAboutActivity.class).setup().get();
		assertTrue(about.findViewById(R.id.about_update).isClickable());
		about.findViewById(R.id.about_update).performClick();
		Intent check;
		// Started services are queued, so WidgetUpdateService starts are skipped until the first
		// other one, which is taken as the update check. If the queue empties first, getComponent
		// on null fails the test.
		while ((check = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(WidgetUpdateService.class.getName())) {
		}
		run(check);
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent dialogIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateService.UpdateAppDialog.class.getName(), dialogIntent.getComponent().getClassName());

		UpdateService.UpdateAppDialog dialog = Robolectric.buildActivity(UpdateService.UpdateAppDialog.class, dialogIntent).setup().get();
		// The positive button must lead to a start command, which the next service in the queue is
		// checked to be.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.dravinex.updateapp.start", start.getAction());
		run(start);
		File apk = UpdateService.getApkFile(app.getPackageName(), "3310");
		// Both the APK file and the installer activity are awaited, since a visible download
		// installs right after the file is renamed into place.
		await(() -> apk.exists() && shadowOf(app).peekNextStartedActivity() != null);
		// Comparing the bytes proves that the .tmp file was fully written and then renamed.
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(apk.toPath()));
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(dialog.isFinishing());
		assertTrue(app.getSharedPreferences("MyPref", 0).getLong("updateTime", 0) > 0);
	}

	@Test
	public void manualCheckWithTheServedVersionSaysUpToDate() throws Exception {
		// With the app already at the served version, the check must report up to date instead of
		// opening a dialog.
		App.versionCode = 3310;
		run(new Intent(app, UpdateService.class).setAction("com.dravinex.updateapp.getinfo").putExtra("enter_way", "manual"));
		await(() -> ShadowToast.getLatestToast() != null
				&& app.getString(R.string.about_update_latest).equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
		// The served version code is stored in AppConfig even when no update is needed.
		assertEquals(3310, AppConfig.getInstance().getVersionCode());
	}

	@Test
	public void automaticCheckFromMainDownloadsSilentlyOnWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is what this test sets up before MainActivity makes its
		// automatic check.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent check = null;
		// Drains every queued service start and keeps the last getinfo one; if there is none,
		// check stays null and the next line fails.
		for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
			if ("com.dravinex.updateapp.getinfo".equals(i.getAction())) {
				check = i;
			}
		}
		assertEquals("automatic", check.getStringExtra("enter_way"));
		run(check);
		await(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		// An automatic check must ask for a hidden download, with download_visible set to false.
		assertEquals(false, start.getBooleanExtra("download_visible", true));
		run(start);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 3 matches UpdateService's notification id; after a hidden download, the ready
		// notification there must carry the install action.
		await(() -> shadowOf(nm).getNotification(3) != null);
		assertEquals("com.dravinex.updateapp.install", shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent().getAction());
	}
}
