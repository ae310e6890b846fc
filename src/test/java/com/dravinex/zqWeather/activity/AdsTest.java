/*
 * Starts the main screen against the ad server and checks which slots get images, where clicks
 * lead, and when APK downloads are queued. fresh() resets the app singletons, clears AdManager's
 * instance so each test builds it anew, and moves Robolectric's clock to real time so the server's
 * date windows apply. Tests drive the UI, then use await to run the main looper until images or
 * listeners appear. downloads() counts the requests seen by the shadow DownloadManager.
 */
package com.dravinex.zqWeather.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.c.a.b.f_2;
import com.dravinex.zqWeather.AdManager;

import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.dravinex.zqWeather.NotifyTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Ad slots from the stand-in ad server, the recommended-apps screen and APK downloads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Before
	public void fresh() throws Exception {
		MainScreenTest.reset();
		// Clearing the static instance field makes AdManager rebuild with this test's state
		// instead of keeping ads from an earlier test.
		MainScreenTest.set(AdManager.class, "instance", null);
		// Robolectric's clock starts in 1970; the server dates its ads from the real one
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/**
	 * Number of download requests queued on the shadow DownloadManager so far. Each APK download
	 * started by a click adds one.
	 */
	static int downloads() {
		DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		return shadowOf(dm).getRequestCount();
	}

	@Test
	public void mainCardAdsComeFromTheServerAndOpenTheirPages() throws Exception {
		// setup() runs the activity through create, start and resume. The first city page holds
		// the ad views used below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View card = main.cityPageViews.get(0);
		ImageView detail = card.findViewById(R.id.detail_ad);
		// The image appears only after the ad list and its picture have loaded, so the click waits
		// for it.
		await(() -> detail.getDrawable() != null);
		detail.performClick();
		assertEquals("http://ad.adserver.example/page/umbrella.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

		// the next start shows the remind ad of the cached list and fetches the splash image; the one after shows it
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Second launch: waits for the remind ad image, which comes from the list cached by the
		// first launch.
		await(() -> ((ImageView) again.findViewById(R.id.flower_said_ad)).getDrawable() != null);
		again.findViewById(R.id.flower_said_ad).performClick();
		assertEquals("http://ad.adserver.example/page/remind.html", shadowOf(again).getNextStartedActivity().getStringExtra("url"));
		// Waits until the chain f_2.a().b().a(...) returns non-null for ad A's image URL. The
		// third launch then shows the welcome layout.
		await(() -> f_2.a().b().a(AdManager.getInstance().getAd("A").getImageUrl()) != null);
		MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The welcome layout must be visible right after setup, with no waiting.
		assertEquals(View.VISIBLE, third.findViewById(R.id.welcome_ad_layout).getVisibility());
		third.findViewById(R.id.welcome_ad).performClick();
		assertEquals("http://ad.adserver.example/page/welcome.html", shadowOf(third).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void expiredAndUnstartedAdsStayOff() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> AdManager.getInstance().getAd("I") != null && ((ImageView) main.cityPageViews.get(0).findViewById(R.id.detail_ad)).getDrawable() != null);
		ImageView city = main.cityPageViews.get(0).findViewById(R.id.ctrip_ad);
		// No drawable and no click listener: the slot stays fully off, not just blank.
		assertNull(city.getDrawable());
		assertFalse(city.hasOnClickListeners());
		// the spring ad on D starts in 20 days, so the server leaves it out and the umbrella ad stays
		assertTrue(AdManager.getInstance().getAd("D").getClickUrl().endsWith("umbrella.html"));
	}

	@Test
	public void recommendedAppsListTheServersAppsAndDownload() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View appAd = main.cityPageViews.get(0).findViewById(R.id.app_ad);
		// The app-ad view gets its listener only once its ad arrives. Waiting for it avoids a
		// click that does nothing.
		await(() -> appAd.hasOnClickListeners());
		appAd.performClick();
		// Built from the intent the click started, so the activity receives the same extras.
		AppPushActivity push = Robolectric.buildActivity(AppPushActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		await(() -> push.apps.size() == 2 && push.banners.size() == 1);
		assertEquals(View.VISIBLE, push.bannerView.getVisibility());
		ListView list = push.findViewById(R.id.app_listview);
		// populateItems lays out the rows so getChildCount reflects the adapter. There is one more
		// row than apps, and row 1 is an app row with a visible download button.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		View download = list.getChildAt(1).findViewById(R.id.download);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		assertEquals(1, downloads());
	}

	@Test
	public void apkLinkInAnAdPageDownloads() throws Exception {
		// Opens the ad page directly, then calls the WebView's download listener as an APK link
		// would, with the package-archive MIME type and zero length.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AdWebActivity.class).putExtra("url", "http://ad.adserver.example/page/umbrella.html");
		AdWebActivity web = Robolectric.buildActivity(AdWebActivity.class, open).setup().get();
		shadowOf((WebView) web.findViewById(R.id.webId)).getDownloadListener()
				.onDownloadStart("http://ad.example/apk/aqi.apk", "", "", "application/vnd.android.package-archive", 0);
		assertEquals(1, downloads());
		// After handing the APK to the download manager, the page finishes itself.
		assertTrue(web.isFinishing());
	}
}
