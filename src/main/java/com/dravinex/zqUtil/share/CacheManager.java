package com.dravinex.zqUtil.share;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AppConfig;

/**
 * Caches the day's constellation data of the chosen sign in prefs constellation_info/constellation
 * ("overall|love|money|work|health|luckyNumber|luckyColor|match"). When there is none, it is fetched off the
 * UI thread, stored, and announced with updateConstellation.
 */
public final class CacheManager {
	private static final CacheManager instance = new CacheManager();
	private static ConstellationData constellation;
	/**
	 * Holds the sign whose fetch is running, or -1 when none is. This stops getConstellation from
	 * starting a second fetch for the same sign.
	 */
	private static int fetching = -1;

	public static CacheManager getInstance() {
		return instance;
	}

	private static SharedPreferences prefs() {
		return App.getContext().getSharedPreferences("constellation_info", 32768);
	}

	/**
	 * Replaces the in-memory data only when the stored string parses. A stored field that is no
	 * number makes this throw.
	 */
	public static void init() {
		ConstellationData data = parse(prefs().getString("constellation", null));
		if (data != null) {
			constellation = data;
		}
	}

	/** Null for a string with fewer than 8 fields; a field that is no number throws NumberFormatException. */
	private static ConstellationData parse(String s) {
		String[] p = s == null ? null : s.split("\\|");
		if (p == null || p.length < 8) {
			return null;
		}
		ConstellationData data = new ConstellationData();
		data.overall = Integer.parseInt(p[0]);
		data.love = Integer.parseInt(p[1]);
		data.money = Integer.parseInt(p[2]);
		data.work = Integer.parseInt(p[3]);
		data.health = Integer.parseInt(p[4]);
		data.luckyNumber = Integer.parseInt(p[5]);
		data.luckyColor = p[6];
		data.match = p[7];
		return data;
	}

	/**
	 * Returns null until data exists. Callers learn of fetched data through the
	 * updateConstellation broadcast.
	 */
	public static ConstellationData getConstellation() {
		if (constellation == null) {
			init();
		}
		int sign = AppConfig.getInstance().getPrefConstellationUnlogin();
		// A fetch starts only when nothing is loaded and no fetch for this sign is running.
		// Changing the sign allows a new fetch.
		if (constellation == null && fetching != sign) {
			fetching = sign;
			new ConstellationFetchTask(sign).execute();
		}
		return constellation;
	}

	/** Stores a fetch's answer while its sign is still the chosen one; an answer that does not parse is dropped. */
	static void fetched(int sign, String data) {
		// Only an answer for the running sign clears the marker. A late answer for an older sign
		// leaves the newer fetch marked.
		if (fetching == sign) {
			fetching = -1;
		}
		if (data == null || sign != AppConfig.getInstance().getPrefConstellationUnlogin()) {
			return;
		}
		ConstellationData parsed;
		try {
			parsed = parse(data);
		} catch (NumberFormatException e) {
			return;
		}
		if (parsed == null) {
			return;
		}
		// Both prefs and memory are updated before the broadcast goes out.
		prefs().edit().putString("constellation", data).commit();
		constellation = parsed;
		App.getContext().sendBroadcast(new Intent("com.dravinex.zqWeather.updateConstellation"));
	}

	public final void clear() {
		// Clears memory only, so the next getConstellation reloads the stored string.
		constellation = null;
	}

	/** Drops the stored day's data too, so that it is fetched again. */
	public final void clearCache() {
		clear();
		prefs().edit().remove("constellation").commit();
	}
}
