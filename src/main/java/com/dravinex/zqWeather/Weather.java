package com.dravinex.zqWeather;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.util.Calendar;

/**
 * One forecast day from WeatherData.getWeather. The date is derived from tdtime and the index.
 */
public class Weather {
	final WeatherData weatherData;
	/** 天气预报日期 */
	public Calendar date;

	/** 白天天气 */
	public String describe;

	/** 夜间天气 */
	public String describeN;

	/**高低气温，以~分隔 */
	public String temp;

	/** 风 */
	public String wind;

	/** 风力等级 */
	public int windSpeed;

	/**白天accuweather编号：*/
	public String weathericon;

	/**晚上accuweather编号：*/
	public String weathericonN;
	
	public boolean isForeign;

	public Weather(WeatherData weather) {
		this.weatherData = weather;
	}

	public int getDayType() {
		return WeatherData.getType(getDayWeather(), false,
				getWeatherAccuType(false), isForeign);
	}

	/**
	 * Returns the night or day icon code, or null when it is missing. It is fed to getType for the
	 * code-based correction.
	 */
	public String getWeatherAccuType(boolean isNight) {
		if (isNight) {
			if (weathericonN != null) {
				return weathericonN;
			} else {
				return null;
			}
		} else if (weathericon != null) {
			return weathericon;
		} else {
			return null;
		}
	}

	public String getDayWeather() {
		if (describe != null) {
			String[] str = describe.split(App.getContext().getString(
					R.string.s_turn));
			return str[0];
		}
		return null;
	}

	public String getDescription() {
		if (describe != null) {
			return describe;
		}
		return null;
	}

	/**
	 * For source 1 or foreign cities, night uses the same describe text as day. Otherwise
	 * describeN is used.
	 */
	public String getNightWeather() {
		boolean isAcc = (AppConfig.getInstance().getWeatherSource() == 1 || isForeign);
		if (isAcc) {
			if (describe != null) {
				return describe;
			} else {
				return null;
			}
		} else if (describeN != null) {
			return describeN;
		} else {
			return null;
		}
	}

	public String getShortDescription() {
		if (weatherData.isNight()) {
			return getNightWeather();
		} else {
			return getDayWeather();
		}
	}

	/**
	 * temp is "a~b" in either order. The unit and spaces are removed, so "5℃~12℃" gives min 5 and
	 * max 12. A non-integer part throws NumberFormatException. Any shape other than two parts
	 * gives INVALID_TEMPERATURE.
	 */
	public int getMinTemperature() {
		if (temp != null) {
			String target = App.getContext().getString(R.string.temp_unit_c);
			String[] temp = this.temp.replaceAll(target, "").replaceAll(" ", "").split("~");
			if (temp.length == 2) {
				int temp1 = Integer.valueOf(temp[0]), temp2 = Integer
						.valueOf(temp[1]);
				return temp1 < temp2 ? temp1 : temp2;
			}
		}
		return WeatherData.INVALID_TEMPERATURE;
	}

	public int getMaxTemperature() {
		if (temp != null) {
			String target = App.getContext().getString(R.string.temp_unit_c);
			String[] temp = this.temp.replaceAll(target, "").replaceAll(" ", "").split("~");
			if (temp.length == 2) {
				int temp1 = Integer.valueOf(temp[0]), temp2 = Integer
						.valueOf(temp[1]);
				return temp1 > temp2 ? temp1 : temp2;
			}
		}
		return WeatherData.INVALID_TEMPERATURE;
	}

	/**
	 * weather_format_describe is indexed by type, so it needs one entry for each of the 15 types.
	 */
	public String getNightFormatDescribe() {
		String weather[] = App.getContext().getResources()
				.getStringArray(R.array.weather_format_describe);
		int type = getNightType();
		return weather[type];
	}

	public int getNightType() {
		return WeatherData.getType(getNightWeather(), true,
				getWeatherAccuType(true), isForeign);
	}

	public String getDayFormatDescribe() {
		String weather[] = App.getContext().getResources()
				.getStringArray(R.array.weather_format_describe);
		int type = getDayType();
		return weather[type];
	}

	public String getWindDescription() {
		String windTpye[] = App.getContext().getResources()
				.getStringArray(R.array.wind_tpye);

		// Levels above 12 are clamped, so wind_tpye needs 13 entries, 0..12.
		return windTpye[windSpeed > 12 ? 12 : windSpeed];
	}

	public int getDayIcon() {
		return WeatherData.icons[getDayType()];
	}

	public int getNightIcon() {
		return WeatherData.icons[getNightType()];
	}

	public int getWeatherIcon() {
		return WeatherData.getWeatherIcon(getShortDescription(),
				weatherData.isNight(), getWeatherAccuType(weatherData
						.isNight()), isForeign);
	}
	
	public int getRealWeatherIcon() {
		if(weatherData.weathers.weatherNow != null) {
			return WeatherData.getWeatherIcon(weatherData.weathers.weatherNow,
					weatherData.isNight(), weatherData.weathers.weatherIcon, isForeign);
		} else {
			return getWeatherIcon();
		}
	}

	/**
	 * When a live observation exists, it decides the type for every Weather instance, not only
	 * today's.
	 */
	public int getType() {
		if(weatherData.weathers.weatherNow != null) {
			return weatherData.getRealType();
		} else {
			return WeatherData.getType(getShortDescription(),
					weatherData.isNight(), getWeatherAccuType(weatherData.isNight()),
					isForeign);
		}
	}
}
