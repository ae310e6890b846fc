package com.dravinex.zqUtil.almanac;

public final class DayFestival {
	public String festivalName;
	/**
	 * how many days to here until the festival comes.
	 */
	public int daysUntil;
}
