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
	private static int fetching = -1;

	public static CacheManager getInstance() {
		return instance;
	}

	public static void init() {
		String s = App.getContext().getSharedPreferences("constellation_info", 32768).getString("constellation", null);
		String[] p = s == null ? null : s.split("\\|");
		if (p == null || p.length < 8) {
			return;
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
		constellation = data;
	}

	public static ConstellationData getConstellation() {
		if (constellation == null) {
			init();
		}
		int sign = AppConfig.getInstance().getPrefConstellationUnlogin();
		if (constellation == null && fetching != sign) {
			fetching = sign;
			new ConstellationFetchTask(sign).execute();
		}
		return constellation;
	}

	/** Stores a fetch's answer while its sign is still the chosen one; an answer that does not parse is dropped. */
	static void fetched(int sign, String data) {
		if (fetching == sign) {
			fetching = -1;
		}
		if (data == null || sign != AppConfig.getInstance().getPrefConstellationUnlogin()) {
			return;
		}
		SharedPreferences.Editor editor = App.getContext().getSharedPreferences("constellation_info", 32768).edit();
		editor.putString("constellation", data).commit();
		try {
			init();
		} catch (NumberFormatException e) {
			// left unset: the answer is dropped below
		}
		if (constellation == null) {
			editor.remove("constellation").commit();
			return;
		}
		App.getContext().sendBroadcast(new Intent("com.dravinex.zqWeather.updateConstellation"));
	}

	public final void clear() {
		constellation = null;
	}

	/** Drops the stored day's data too, so that it is fetched again. */
	public final void clearCache() {
		clear();
		App.getContext().getSharedPreferences("constellation_info", 32768).edit().remove("constellation").commit();
	}
}
