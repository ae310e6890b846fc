/*
 * Singleton that holds a location client and the last location, plus a static lookup mapping a
 * city name to a [cityname, province] pair from the bundled city database. findCity makes sure
 * city.db is extracted, queries the CITY table for exact name matches, and picks one row;
 * LocationEx adds city and province fields to Location, readable through getters.
 */
package com.dravinex.zqWeather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.baidu.location.h_2;
import com.dravinex.zqUtil.almanac.CityDb;
import com.dravinex.zqUtil.almanac.CityDbHelper;
import com.dravinex.zqUtil.log.LogUtil;

public final class Locate 
{
    public h_2 locationClient;  // 百度地图接口
    public Location location;
    public static Locate instance = new Locate();
    
	// 构造方法
    private Locate()
    {
    }

    public static Locate getInstance()
    {
    	return instance;
    }
    
	/**
	 * Returns null for a null name or when nothing matches. With a null location the first
	 * matching row wins; otherwise it is the first row whose province text appears inside
	 * location, e.g. two rows sharing a name and a location naming the second province return the
	 * second row.
	 */
	public static String[] findCity(String cityName, String location)
	{
		String [] cityLocation = null;
		
		if(cityName != null)
		{
			SQLiteDatabase database = null;
			try
			{
				CityDb.extractDatabase(App.getInstance().getApplicationContext(), "city.db");
				//cityname, province
				database =
						new CityDbHelper(App.getInstance().getApplicationContext(), "city.db")
								.getReadableDatabase();
				final Cursor c =
						database.query("CITY", new String[] { "cityname", "province" }, "cityname=?",
								new String[] { cityName }, null, null, null);
				if(c != null)
				{
					while(c.moveToNext())
					{
						String city1 = c.getString(c.getColumnIndex("cityname"));
						String location1 = c.getString(c.getColumnIndex("province"));
						if(location == null)
						{
							cityLocation = new String[] {
									city1, location1 };
							break;
						}
						else if(location.contains(location1)) // 查看两字符串是否有包含
						{
							cityLocation = new String[] {
									city1, location1 };
							break;
						}
					}
					c.close();
				}
			}
			finally
			{
				// Only the database is closed here; the cursor is closed after the loop inside the
				// try block.
				if(database != null)
				{
					database.close();
				}
			}
			if(cityLocation == null)
			{
				LogUtil.debug("Locate",  cityName + " is not exist in db");
			}
		}
		return cityLocation;
	}

	public static class LocationEx extends Location
	{
		String cityName;
		String province;
		public LocationEx(String provider)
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
}
