package com.dravinex.zqWeather;

import com.dravinex.zqUtil.almanac.CityDb;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Shared steps of the widget, notification, update and festival tests: a city added through AppConfig and served by the stand-in. */
public final class NotifyTestSupport {
	/** Adds the city (or makes it current) and waits until the stand-in's weather for it is stored. */
	public static WeatherData city(String name) throws Exception {
		// The stub server must be running before any fetch below can reach it.
		stubserver.StubServer.start();
		// The first element of the lookup result is the city id as a string.
		int id = Integer.parseInt(CityDb.findCityIdByName(App.getContext(), name, -1)[0]);
		// Adding a city that is not in the list starts its fetch.
		if (AppConfig.getInstance().getWeatherDataById(id) == null) {
			AppConfig.getInstance().addCity(WeatherData.getInstance(App.getContext(), id));
		} else {
			AppConfig.getInstance().setCity(id);
			WeatherUpdater.getInstance().startUpdate();
		}
		// Waits for both stored data and an idle updater, so the caller never runs alongside an
		// unfinished update.
		await(() -> AppConfig.getInstance().getWeatherDataById(id).hasData && !WeatherUpdater.getInstance().isUpdating());
		return AppConfig.getInstance().getWeatherDataById(id);
	}

	/** Runs the main looper in 100 ms steps until the condition holds (at most ~60 s; background threads run meanwhile), then once more. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Each round advances the main looper by 100 ms of its clock and sleeps 50 ms of real
		// time, so background threads can progress.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		// Checked once more after the loop, so running out of rounds fails the test instead of
		// returning quietly.
		assertTrue(done.getAsBoolean());
		// One more idle runs whatever the final state change posted before the caller inspects the
		// UI.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}
}
