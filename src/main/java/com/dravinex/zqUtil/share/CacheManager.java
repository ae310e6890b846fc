package com.dravinex.zqUtil.share;

import com.dravinex.zqWeather.App;

/** Caches the day's constellation data read from prefs constellation_info/constellation ("overall|love|money|work|health|luckyNumber|luckyColor|match"). */
public final class CacheManager {
	private static final CacheManager instance = new CacheManager();
	private static ConstellationData constellation;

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
		return constellation;
	}

	public static ConstellationData getConstellationData() {
		return getConstellation();
	}

	public final void clear() {
		constellation = null;
	}

	public final void clearCache() {
		clear();
	}
}
