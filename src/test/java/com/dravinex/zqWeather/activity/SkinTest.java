/*
 * Tests for the skin screen reached from SettingsActivity's widget entry. They cover the list
 * loaded from StubServer or cached in the skin_info preferences, downloading a skin and opening
 * the package installer, using an installed skin or the built-in one, and deleting. Rows are
 * looked up by position after the list's header row.
 */
package com.dravinex.zqWeather.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
	private static SkinPlugActivity open() {
		// The settings click only queues an intent, which is replayed into a new SkinPlugActivity
		// made visible so the list lays out its rows.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.settings_widget).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		return Robolectric.buildActivity(SkinPlugActivity.class, next).setup().visible().get();
	}

	/** Row i of the list (after the built-in skin's head row). */
	private static View row(SkinPlugActivity skin, int i) {
		ListView list = (ListView) skin.findViewById(R.id.skin_listview);
		// Idling first lets pending layout run; getChildAt counts only shown children, so the
		// index subtracts the first visible position: with one header and nothing scrolled, row 2
		// is child 3.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	@Test
	public void listFromServerThenDownloadOpensInstaller() throws Exception {
		stubserver.StubServer.start();
		SkinPlugActivity skin = open();
		// Two skins are expected from the server, and row 1's preview image must have loaded.
		await(() -> skin.skins.size() == 2);
		await(() -> ((ImageView) row(skin, 1).findViewById(R.id.preview)).getDrawable() != null);
		assertEquals("清新绿", ((TextView) row(skin, 1).findViewById(R.id.name)).getText().toString());
		row(skin, 0).findViewById(R.id.download).performClick();
		// The target path fills both placeholders of SKIN_APK_PATH; row 0 is expected to be the
		// com.dravinex.skin.blue entry.
		File apk = new File(SkinPlugActivity.SKIN_APK_PATH.replace("#Package#", skin.getPackageName()).replace("#File#", "com.dravinex.skin.blue"));
		// Both the written file and the installer intent are awaited, as neither is ready when the
		// click returns.
		await(() -> apk.length() > 0 && shadowOf(skin).peekNextStartedActivity() != null);
		Intent install = shadowOf(skin).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void cachedListUseInstalledSkinBuiltInAndDelete() {
		// A cached list of one skin with empty URLs, plus that package registered as installed,
		// lets row 0 be used without the server.
		RuntimeEnvironment.getApplication().getSharedPreferences("skin_info", 0).edit().putString("skin",
				"[{\"name\":\"蓝色天空\",\"package_name\":\"com.dravinex.skin.blue\",\"preview_url\":\"\",\"download_url\":\"\"}]").commit();
		PackageInfo info = new PackageInfo();
		info.packageName = "com.dravinex.skin.blue";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		SkinPlugActivity skin = open();
		assertEquals("蓝色天空", ((TextView) row(skin, 0).findViewById(R.id.name)).getText().toString());
		row(skin, 0).findViewById(R.id.use).performClick();
		assertEquals("com.dravinex.skin.blue", AppConfig.getInstance().getUsePackage());
		// Using the first skin stores its package and position 0.
		assertEquals(0, AppConfig.getInstance().getPosition());

		skin.findViewById(R.id.skin_edit).performClick();
		row(skin, 0).findViewById(R.id.delete).performClick();
		// Deleting the skin in use starts nothing; after switching to the built-in head row, which
		// stores the own package and position -1, the same delete starts an ACTION_DELETE for that
		// package.
		assertNull(shadowOf(skin).getNextStartedActivity());
		skin.findViewById(R.id.head_use).performClick();
		assertEquals(skin.getPackageName(), AppConfig.getInstance().getUsePackage());
		assertEquals(-1, AppConfig.getInstance().getPosition());
		row(skin, 0).findViewById(R.id.delete).performClick();
		Intent delete = shadowOf(skin).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.dravinex.skin.blue", delete.getData().toString());
	}

	@Test
	public void failedDownloadResetsRowWithoutInstaller() throws Exception {
		stubserver.StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String none = "{\"name\":\"x\",\"package_name\":\"com.dravinex.skin.none\",\"preview_url\":\"\","
				+ "\"download_url\":\"https://update.skins.example/WeatherSkin/com.dravinex.skin.none.apk\"}";
		// Three identical entries whose download is expected to fail; the third row is the one
		// tried.
		RuntimeEnvironment.getApplication().getSharedPreferences("skin_info", 0).edit().putString("skin", "[" + none + "," + none + "," + none + "]").commit();
		SkinPlugActivity skin = open();
		// The list is ready once the progress view is no longer shown.
		await(() -> !skin.findViewById(R.id.skin_progress).isShown());
		row(skin, 2).findViewById(R.id.download).performClick();
		await(() -> ShadowToast.showedToast(skin.getString(R.string.skin_download_error)));
		// The failed item's progress goes back to -1 and no installer is started.
		assertEquals(-1, ((SkinItem) skin.skins.get(2)).progress);
		assertNull(shadowOf(skin).getNextStartedActivity());
	}
}
