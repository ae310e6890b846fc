package com.dravinex.zqWeather;

/**
 * Fields are read by name through reflection in WeatherData. Renaming one, or changing its numeric
 * suffix, makes getWeather return null or leaves six-hour slots unfilled. Suffixes 0..6 are days
 * and 1..4 are the short-range slots.
 */
public class WeatherXml {
	public String highTemp1, highTemp2, highTemp3, highTemp4, lowTemp1,
			lowTemp2, lowTemp3, lowTemp4, temp0,temp1, temp2, temp3, temp4,
			temp5, temp6;
	public String weather0, weather1, weather2, weather3, weather4, weather5,
			weather6, 
	
	 nweather0, nweather1, nweather2, nweather3, nweather4, nweather5,
			nweather6;
	public String weathericon0, weathericon1, weathericon2, weathericon3,
			weathericon4, weathericon5, weathericon6;
	public String wind0, wind1, wind2, wind3, wind4, wind5, wind6;
	public String windlevel0, windlevel1, windlevel2, windlevel3, windlevel4,
			windlevel5, windlevel6;
	public String rainfall1,rainfall2,rainfall3,rainfall4;
	public String sixweatherico1, sixweatherico2, sixweatherico3, sixweatherico4;
	public String shidu;
	public String shiduNow;
	public String tomorrowSun;
	/**
	 * Expected as "HH:mm|HH:mm", sunrise first. This is parsed by getSunrise and getSunset.
	 */
	public String todaySun;
	public String timeZone;
	public String timespan1, timespan2, timespan3, timespan4;
	public String sixweather1, sixweather2, sixweather3, sixweather4;
	public String windDirection1, windDirection2, windDirection3,
			windDirection4;
	public String windSpeed1, windSpeed2, windSpeed3, windSpeed4;
	public String AQIData;
	public String PM2Dot5Data;
	public String PM10Data;
	public String alarmtext;
	public String feelTemp;
	
	public String tempNow;
	public String weatherNow;
	public String winNow;
	public String weatherIcon;
	public String yujing;
	
	public String intime;
	
	public String RelTime;
	
	/**
	 * Holds "|"-separated night icon codes, one per day index. They are read into
	 * Weather.weathericonN.
	 */
	public String wind;
	
	public String rays;
	
	/**
	 * Date of day index 1 as "year-month-day".
	 */
	public String tdtime;
	
	public String windF;
}
