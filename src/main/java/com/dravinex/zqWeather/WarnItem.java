/*
 * Holds one city's warning text and the WeatherChargeWarn it was fetched for.
 */
package com.dravinex.zqWeather;

/**
 * 记录每个城市的预警信息实体类
 * 
 */
final class WarnItem {
	String warnText;
	String city;
	final WeatherChargeWarn chargeWarn;

	WarnItem(WeatherChargeWarn warn) {
		chargeWarn = warn;
	}
}
