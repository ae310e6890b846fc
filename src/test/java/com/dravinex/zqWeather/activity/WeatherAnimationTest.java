/*
 * Tests the animated weather background of MainActivity for a city added straight to AppConfig.
 * They cover rain particles and a draggable cloud, snow, the mood face's feeling cycle, the
 * thunder bolt and the empty scene without data. Animations advance only when the window is drawn,
 * so frames() idles the looper and draws into a bitmap. Particle state is private and is read
 * through reflection in drops, particles, firstParticleY and liveParticles.
 */
package com.dravinex.zqWeather.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.almanac.CityDb;
import com.dravinex.zqWeather.AppConfig;
import com.dravinex.zqWeather.WeatherData;
import com.dravinex.zqWeather.animation.DropView;
import com.dravinex.zqWeather.animation.MainAniView;
import com.dravinex.zqWeather.animation.RainView;
import com.dravinex.zqWeather.animation.particle.DropElement;
import com.dravinex.zqWeather.animation.particle.Particle;
import com.dravinex.zqWeather.animation.particle.model.Vec2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather background scenes, rain/snow particles and the mood face. */
@RunWith(RobolectricTestRunner.class)
public class WeatherAnimationTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity startWithCity(String name) throws Exception {
		MainScreenTest.reset();
		// The city is looked up by name and the first id returned is parsed to an int; adding it
		// before the activity is built skips the picker that start() goes through.
		AppConfig.getInstance().addCity(WeatherData.getInstance(app, Integer.parseInt(CityDb.findCityIdByName(app, name, -1)[0])));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Up to 400 rounds, each 100 ms of looper time and 50 ms of real sleep, for the served
		// weather to arrive; if it never does, the loop ends quietly and later asserts fail.
		for (int i = 0; i < 400 && !((WeatherData) main.cityDataList.get(0)).hasData; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return main;
	}

	// Draws the window frame by frame, as the device would, so the scene's animations run.
	private static void frames(View root, int n) {
		// The bitmap is at least 1 by 1; each of the n frames is 50 ms of looper time followed by
		// one draw.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			root.draw(new Canvas(bitmap));
		}
	}

	/**
	 * Returns the first element of the given type, or null when none matches.
	 */
	private static <T> T find(ArrayList views, Class<T> type) {
		for (Object v : views) {
			if (type.isInstance(v)) {
				return type.cast(v);
			}
		}
		return null;
	}

	private static Set drops(RainView rain) throws Exception {
		Field f = DropView.class.getDeclaredField("drops");
		f.setAccessible(true);
		// drops is a private Set on the DropView behind the rain view.
		return (Set) f.get(rain.getDropView());
	}

	private static Object[] particles(DropElement drop) throws Exception {
		Field particles = DropElement.class.getDeclaredField("particles");
		particles.setAccessible(true);
		return (Object[]) particles.get(drop);
	}

	private static float firstParticleY(DropElement drop) throws Exception {
		Field position = Particle.class.getDeclaredField("position");
		position.setAccessible(true);
		// Position of the first slot in the pool, live or not.
		return ((Vec2) position.get(particles(drop)[0])).y;
	}

	// Live particles: the pool's unemitted and expired ones have no lifespan left.
	private static int liveParticles(DropElement drop) throws Exception {
		Field lifespan = Particle.class.getDeclaredField("lifespan");
		lifespan.setAccessible(true);
		int live = 0;
		for (Object p : particles(drop)) {
			// Only particles with lifespan above zero are counted.
			if (lifespan.getFloat(p) > 0) {
				live++;
			}
		}
		return live;
	}

	@Test
	public void rainyCityShowsFallingParticles() throws Exception {
		MainActivity main = startWithCity("杭州");
		RainView rain = find(main.weatherAnimator.getAnimViews(), RainView.class);
		assertNotNull(rain);
		View root = main.getWindow().getDecorView();
		frames(root, 30);
		Set drops = drops(rain);
		// This city's served weather is expected to give exactly one drop element.
		assertEquals(1, drops.size());
		DropElement drop = (DropElement) drops.iterator().next();
		assertTrue(liveParticles(drop) > 0);
		float y = firstParticleY(drop);
		frames(root, 5);
		// Five frames later the first particle must have moved; the zero delta accepts any change.
		assertNotEquals(y, firstParticleY(drop), 0.0f);

		// Dragged and let go, the cloud springs back to its place.
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) rain.getLayoutParams();
		int left = place.leftMargin;
		long t = SystemClock.uptimeMillis();
		rain.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The move is 100 px right and 50 px down from the down point, and the left margin must
		// follow it.
		rain.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 110, 60, 0));
		assertNotEquals(left, place.leftMargin);
		rain.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 110, 60, 0));
		frames(root, 20);
		// After release, 20 frames of 50 ms (1 s) must bring the margin back exactly.
		assertEquals(left, place.leftMargin);
	}

	// Snow, the mood face and thunder, by changing today's weather of the loaded city and refreshing.
	@Test
	public void snowMoodFaceAndThunder() throws Exception {
		MainActivity main = startWithCity("杭州");
		View root = main.getWindow().getDecorView();
		WeatherData data = (WeatherData) main.cityDataList.get(0);
		// All three weather fields get the same text and the scene is rebuilt for entry 0; snow is
		// expected as three drop elements.
		data.weathers.weather1 = data.weathers.nweather1 = data.weathers.weatherNow = "小雪";
		main.refreshWeatherBackground(0);
		frames(root, 30);
		assertEquals(3, drops(find(main.weatherAnimator.getAnimViews(), RainView.class)).size());

		MainAniView face = find(main.weatherAnimator.getAnimViews(), MainAniView.class);
		int feeling = AppConfig.getInstance().getFeeling();
		// Each tap on the face advances the feeling by one modulo 6: from 5, two taps give 0 and
		// then 1.
		for (int i = 1; i <= 2; i++) {
			long t = SystemClock.uptimeMillis();
			face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			face.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			assertEquals((feeling + i) % 6, AppConfig.getInstance().getFeeling());
			frames(root, 20);
		}

		data.weathers.weather1 = data.weathers.nweather1 = data.weathers.weatherNow = "雷阵雨";
		main.refreshWeatherBackground(0);
		frames(root, 20);
		// The bolt view appears after a delay, so up to 100 rounds of looper time and real sleep
		// are allowed.
		for (int i = 0; i < 100 && main.thunderView == null; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		// The bolt was shown over the scene; its flash ends and it is taken away.
		assertEquals(R.drawable.thunder, shadowOf(main.thunderView.getDrawable()).getCreatedFromResId());
		frames(root, 20);
		assertNull(main.thunderView.getParent());

		// Without data the scene is cleared, leaving no animated views and no children in its
		// layout.
		data.hasData = false;
		main.refreshWeatherBackground(0);
		assertEquals(0, main.weatherAnimator.getAnimViews().size());
		assertEquals(0, main.weatherAnimator.layout.getChildCount());
	}
}
