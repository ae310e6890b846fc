package com.dravinex.zqWeather;

import android.location.Location;

/**
 * Location that also carries a city and province name; the fields are package-private and have no
 * setters here.
 */
public class Locate$LocationEx extends Location
{
	String cityName;
	String province;
	public Locate$LocationEx(String provider)
	{
		super(provider);
	}

	public final String getCityName()
	{
		return cityName;
	}

	public final String getProvince()
	{
		return province;
	}
}
