/*
 * A command-line entry that walks the app's first screens under Robolectric and records them. main
 * starts StubServer, runs the nested Run test through JUnitCore, prints each failure's trace and
 * exits with 0 on success or 1 otherwise. Run follows the chain of started activities from
 * WelcomeActivity, clears the guide by paging to its last page and pressing enter, and picks a
 * city when the picker is left open. Each screen passes through show, which prints its visible
 * texts and saves a PNG screenshot.
 */
package com.dravinex.zqWeather.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cdhnuhvtb.btnbWeatherq.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: launches WelcomeActivity under Robolectric with the project's App, follows each
 * activity it starts, prints each screen's visible texts and writes target/screen-N-Name.png.
 */
public class Start {
	public static void main(String[] args) throws Exception {
		stubserver.StubServer.start();
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@LooperMode(LooperMode.Mode.PAUSED)
	public static class Run {
		/**
		 * Screens shown so far; show increments it and the loop stops at 4, so a run gives at most
		 * five screenshots counting the final one.
		 */
		private int screens;

		@Test
		public void start() throws Exception {
			Intent next = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
			Activity activity = null;
			// Each round builds the started activity from the captured intent, falling back to a
			// plain Activity when the intent names no component, and ends when nothing new was
			// started.
			while (next != null && screens < 4) {
				activity = Robolectric.buildActivity(next.getComponent() == null ? Activity.class
						: Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				show(activity);
				if (activity instanceof GuideActivity) {
					((ViewPager) activity.findViewById(R.id.view_pages)).setCurrentItem(3, false);
					ShadowLooper.idleMainLooper();
					((GuideActivity) activity).enterButton.performClick();
				}
				// Two seconds of looper time let delayed starts from the screen be queued before
				// the next intent is read.
				ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
				next = shadowOf(activity).getNextStartedActivity();
			}
			// Locating finds nothing here, so the menu's city picker is open: pick a city as a user would.
			GridView grid = (GridView) activity.findViewById(R.id.result_list);
			if (grid != null && grid.isShown()) {
				// Only shown children are scanned; the adapter position is the child index plus
				// the first visible position.
				for (int i = 0; i < grid.getChildCount(); i++) {
					if (((TextView) grid.getChildAt(i).findViewById(R.id.city_item_city)).getText().toString().equals("北京")) {
						grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
					}
				}
				// About 5 s of real time and 10 s of looper time, so work on other threads and its
				// results on the main thread both arrive before the last screenshot.
				for (int i = 0; i < 100; i++) {
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					Thread.sleep(50);
				}
				show(activity);
			}
		}

		private void show(Activity activity) throws Exception {
			String name = activity.getClass().getSimpleName();
			System.out.println("== " + name);
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			// Width and height are at least 1, since a window that never laid out reports 0 and
			// createBitmap rejects a zero size.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The counter is pre-incremented, so the first file is screen-1; the target directory
			// must already exist or opening the stream fails.
			String file = "target/screen-" + (++screens) + "-" + name + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot: " + file);
		}

		private void printTexts(View view) {
			// A hidden or gone view skips its whole subtree, even children marked visible.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("   " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					printTexts(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
