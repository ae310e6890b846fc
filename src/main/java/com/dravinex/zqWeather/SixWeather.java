/*
 * Holds one of four short-range forecast slots that WeatherData.getSixWeathers copies out of a
 * WeatherXml, and turns its raw strings into display values. Temperatures lose the Celsius unit
 * text. The description is cut at the turn separator. For the icon, that short text, a night flag
 * and the slot's icon code go to WeatherData.getWeatherIcon. The night flag comes from night
 * keywords or from the slot's start time against the owner's sunrise and sunset.
 */
package com.dravinex.zqWeather;

import com.cdhnuhvtb.btnbWeatherq.R;

public class SixWeather {
	final WeatherData weatherData;
	/** 预告时间 */
	public String timeSpan;
	/** 天气图标id */
	public String sixweatherico;
	/** 天气 */
	public String weather;
	/**最高气温*/
	public String highTemp;
	/**最低气温*/
	public String lowTemp;
	/** 风向 */
	public String windDirection;
	/** 风速 */
	public String windSpeed;
	
	/** 降雨量 */
	public String rainFall;
	
	public boolean isForeign;

	public SixWeather(WeatherData weather) {
		weatherData = weather;
	}

	/**
	 * True if timeSpan contains any six_weather_night_key entry. Otherwise the start "HH:MM"
	 * becomes minutes since midnight and is compared with the owner's sunrise and sunset minutes,
	 * e.g. "20:30" gives 1230, which is night when sunset is 1120.
	 */
	private boolean isSixNight() {
		if (timeSpan != null) {
			String[] nightKey = App.getContext().getResources().getStringArray(R.array.six_weather_night_key);
			for (String ele : nightKey) {
				if (timeSpan.contains(ele)) {
					return true;
				}
			}
		}
		if (getTimespan() != null) {
			String[] time = getTimespan().split(":");
			if (time.length == 2) {
				int minFromMid = Integer.valueOf(time[0]) * 60 + Integer.valueOf(time[1]);
				if (minFromMid < weatherData.getSunrise() || minFromMid >= weatherData.getSunset()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * With no "(" the text before the first "-" is returned, e.g. "08:00-14:00" gives "08:00".
	 * With one "(" the text before it is returned, and with more than one the result is null.
	 */
	public String getTimespan() {
		String[] time = null;
		if (timeSpan != null) {
			time = timeSpan.split("\\(");
			if (time .length==1) {
				time = time[0].split("\\-");
				return time[0];
			}else if(time.length==2){
				return time[0];
			}
		}
		return null;
	}

	public String getShortDescription() {
		if (weather != null) {
			String[] shortWeather = weather.split(App.getContext().getString(R.string.s_turn));
			return shortWeather[0];
		} else {
			return null;
		}
	}

	public String getSixWeathericon() {
		return sixweatherico;
	}
	
	public String getMaxTemperature() {
		if (highTemp != null) {
			String target = App.getContext().getString(R.string.temp_unit_c);
			return highTemp.replaceAll(target, "");
		}
		return null;
	}

	public String getMinTemperature() {
		if (lowTemp != null) {
			String target = App.getContext().getString(R.string.temp_unit_c);
			return lowTemp.replaceAll(target, "");
		}
		return null;
	}

	public int getWeatherIcon() {
		return WeatherData.getWeatherIcon(getShortDescription(), isSixNight(), getSixWeathericon(), isForeign);
	}
}
