/*
 * Holder for one parsed constellation record. CacheManager.parse fills its public fields in order
 * from the eight '|'-separated fields, and the getters only read them back.
 */
package com.dravinex.zqUtil.share;

// One day's fortune for the chosen constellation: ratings 0-5, lucky number and colour, best match.
public final class ConstellationData {

	public int overall;
	public int love;
	public int money;
	public int work;
	public int health;
	public int luckyNumber;
	public String luckyColor;
	public String match;

	/**
	 * Gives the same value as getOverall: the star count is the overall rating.
	 */
	public final int getStarCount() {
		return overall;
	}

	public final int getOverall() {
		return overall;
	}

	public final int getLove() {
		return love;
	}

	public final int getMoney() {
		return money;
	}

	public final int getWork() {
		return work;
	}

	public final int getHealth() {
		return health;
	}

	public final int getLuckyNumber() {
		return luckyNumber;
	}

	public final String getLuckyColor() {
		return luckyColor;
	}

	public final String getMatch() {
		return match;
	}
}
