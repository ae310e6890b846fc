/*
 * Works out solar-term dates, finds the lunar festival, solar festival and solar term for a date,
 * and reads festival and solar-term descriptions from a festival.db copied out of a raw resource.
 * Term dates are kept as month*100+day codes in a static cache that getTermCode and
 * getSolarTermName share. Whichever of the two runs for a different two-digit year refills that
 * cache. Festival names come from parallel resource arrays of date codes and names. Database
 * queries open the file through FestivalDbHelper, whose constructor runs extractFestivalDb first.
 */
package com.dravinex.zqUtil.almanac;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.LunarCalendar;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public final class Almanac {

	/** buffers to store term trigger time to speed up, [0] for year parameter */
	private static int[] termCache = new int[25];	

	/** following parameter is linear head to construct solar term function */
	private static float[] termOffsets = { 5.4055f, 20.12f, 3.87f, 18.73f,
			5.63f, 20.646f, 4.81f, 20.1f, 5.52f, 21.04f, 5.678f, 21.37f, 7.108f,
			22.83f, 7.5f, 23.13f, 7.646f, 23.042f, 8.318f, 23.438f, 7.438f,
			22.36f, 7.18f, 21.94f };

	/**
	 * Returns the code of the term whose index is given, for the current year. The argument is a
	 * term index, not a calendar month, and values of 24 or more wrap.
	 */
	public static int getTermCode(int month) {
		month = month % 24;
		// Only the last two digits key the cache and feed the formula, so years a century apart
		// produce the same codes.
		int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
		if (termCache[0] != year) {
			LogUtil.verbose("FestivalDb", "year = " + year);
			float y = (year) * 0.2422f;
			termCache[0] = year;
			int num;// 闰数
			for (int i = 0; i < 24; i++) {
				if (i < 4) {
					num = (year - 1) / 4;
				} else {
					num = year / 4;
				}
				// The day is truncated. For year 24, y is 5.8128, so term 0 gives
				// (int)(5.4055+5.8128-5) = 6 and term 4 gives (int)(5.63+5.8128-6) = 5. The first
				// four terms subtract (year-1)/4 instead of year/4.
				termCache[i + 1] = (int) (termOffsets[i] + y - num);
			}
			// Fixed per-year day corrections, applied before the month is added.
			if (year == 26) {
				termCache[4] = 18;
			} else if (year == 84) {
				termCache[6] = termCache[6] + 1;
			} else if (year == 8) {
				termCache[10] = termCache[10] + 1;
			} else if (year == 16) {
				termCache[13] = termCache[13] + 1;
			} else if (year == 2) {
				termCache[15] = termCache[15] + 1;
			} else if (year == 89) {
				termCache[20] = termCache[20] + 1;
				termCache[21] = termCache[21] + 1;
			} else if (year == 21) {
				termCache[24] = termCache[24] - 1;
			} else if (year == 19) {
				termCache[1] = termCache[1] - 1;
			}

			for (int i = 0; i < 24; i++) {
				// Terms 2k and 2k+1 fall in month k+1, so for year 24 term 0 becomes 106 and term
				// 4 becomes 305. Slot 0 keeps the year.
				termCache[i + 1] = termCache[i + 1] + ((i / 2) + 1) * 100;
			}
		}
		return termCache[month + 1];
	}

	/**
	 * get the name of solar term of specific day.
	 * 
	 * @param year
	 *            the year; only its last two digits are used
	 * */
	public static String getSolarTermName(Context context, int year, int month,
			int day) {
		String value = null;
		year = year % 100;
		// Same refill as in getTermCode, but for the passed year, replacing whichever year the
		// cache held.
		if (termCache[0] != year) {
			LogUtil.verbose("FestivalDb", "year = " + year);
			float y = (year) * 0.2422f;
			termCache[0] = year;
			int num;// 闰数
			for (int i = 0; i < 24; i++) {
				if (i < 4) {
					num = (year - 1) / 4;
				} else {
					num = year / 4;
				}
				termCache[i + 1] = (int) (termOffsets[i] + y - num);
			}
			if (year == 26) {
				termCache[4] = 18;
			} else if (year == 84) {
				termCache[6] = termCache[6] + 1;
			} else if (year == 8) {
				termCache[10] = termCache[10] + 1;
			} else if (year == 16) {
				termCache[13] = termCache[13] + 1;
			} else if (year == 2) {
				termCache[15] = termCache[15] + 1;
			} else if (year == 89) {
				termCache[20] = termCache[20] + 1;
				termCache[21] = termCache[21] + 1;
			} else if (year == 21) {
				termCache[24] = termCache[24] - 1;
			} else if (year == 19) {
				termCache[1] = termCache[1] - 1;
			}

			for (int i = 0; i < 24; i++) {
				termCache[i + 1] = termCache[i + 1] + ((i / 2) + 1) * 100;
			}
		}

		for (int i = 0; i < 24; i++) {
			// March 5 of 2024 gives 305, which equals term 4's code, so solar_terms[4] is
			// returned. solar_terms must follow the order of termOffsets, and a date with no match
			// leaves null.
			if (month * 100 + day == termCache[i + 1]) {
				value = context.getResources()
						.getStringArray(R.array.solar_terms)[i];
				break;
			}
		}

		return value;
	}	
	
	/*提取节日数据库文件*/
	public static boolean extractFestivalDb(Context context) {
		boolean ok = true;
		File dbFile = context.getDatabasePath("festival.db");
		SharedPreferences preferences = context.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		int oldVersion = preferences.getInt("festivalDbVersion", 0);
		int newVersion = 4;
		// A stored version other than 4, including the default 0 on the first run, deletes the old
		// copy and records 4 before copying. A failed copy is still retried on the next call,
		// because any partial file is deleted below and the file is then missing.
		if (oldVersion != newVersion) {
			if (dbFile.exists())
				dbFile.delete();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("festivalDbVersion", newVersion);
			editor.commit();
		}
		if (!dbFile.exists()) {
			File parentDir = dbFile.getParentFile();
			parentDir.mkdirs();
			if (parentDir.exists()) {
				try {
					BufferedOutputStream output = new BufferedOutputStream(
							new FileOutputStream(dbFile));
					byte[] buffer = new byte[8192];
					InputStream input = context.getResources().openRawResource(
							R.raw.festival);
					int n;
					while (-1 != (n = input.read(buffer))) {
						output.write(buffer, 0, n);
					}
					input.close();
					output.close();
				} catch (FileNotFoundException e) {
					ok = false;
					LogUtil.error("FestivalDb", "Can not access db file.", e);
				} catch (IOException e) {
					ok = false;
					LogUtil.error("FestivalDb", "Access db error.", e);
				}
			} else {
				ok = false;
				LogUtil.error("FestivalDb", "Can not make db directory.");
			}
		}
		if (!ok) {
			LogUtil.error("FestivalDb", "extractDatabase error");
			if (dbFile.exists()) {
				dbFile.delete();
			}
		}
		return ok;
	}

	/*查找节日节气,节日图片，节日介绍*/
	public static String[] getFestivalInfo(Context context, String name) {
		LogUtil.verbose("FestivalDb", "query festival: " + name);
		// Building the helper runs extractFestivalDb first. The result is the name, illustrate and
		// image of the first matching row, or null when no row matches.
		SQLiteDatabase db = new FestivalDbHelper(context).getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from festival where name=?",
				new String[] { name });
		String[] info = null;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = new String[3];
				info[0] = cursor.getString(cursor.getColumnIndex("name"));
				info[1] = cursor
						.getString(cursor.getColumnIndex("illustrate"));
				info[2] = cursor.getString(cursor.getColumnIndex("image"));
			}
			cursor.close();
		}
		db.close();
		return info;
	}

	/**
	 * Get lunar calendar festival by specific day
	 */
	private static String getLunarFestival(Context context, int year, int month,
			int day) {
		String value = null;
		// The month's sign is ignored. Day 29 of month 12 counts only when that month has 29 days,
		// which makes it the last day. It then gives entry 8 of festival_lunar and is never
		// searched in the time table.
		if (Math.abs(month) == 12 && day == 29) {
			if (LunarCalendar.getLunarMonthDays(year, month) == 29) {
				value = context.getResources().getStringArray(
						R.array.festival_lunar)[8];
			}
		} else {
			int[] lunarTimeArrays = context.getResources().getIntArray(
					R.array.festival_lunar_time);
			// Uses the same month*100+day code as the solar lookup, so lunar month 1 day 15 gives
			// 115.
			int time = Math.abs(month) * 100 + day;
			for (int i = 0; i < lunarTimeArrays.length; ++i) {
				if (lunarTimeArrays[i] == time) {
					value = context.getResources().getStringArray(
							R.array.festival_lunar)[i];
					break;
				}
			}
		}
		return value;
	}


	/**
	 * get today's festival name, include lunar festival, solar festival and
	 * solar term.
	 * */
	public static String[] getTodayFestivals(Context context) {
		// The slots hold the lunar festival, solar festival and solar term, in that order, and
		// each may be null.
		String[] value = new String[3];

		// 获取农历节日
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		int[] lunarDate = LunarCalendar.solarToLunar(year, month, day);
		value[0] = getLunarFestival(context, lunarDate[0], lunarDate[1], lunarDate[2]);

		// 获取公历节日
		value[1] = getSolarFestival(context, month, day, dayOfWeek);

		//获取节气
		value[2] = getSolarTermName(context, year, month, day);
		return value;
	}

	/**查找节日节气,节日图片，节
	 * 日介绍*/
	public static String[] getSolarTermInfo(Context context, String name) {
		LogUtil.verbose("FestivalDb", "query jieqi: " + name);
		SQLiteDatabase db = new FestivalDbHelper(context).getWritableDatabase();
		// Same lookup as getFestivalInfo, against the jieqi table.
		Cursor cursor = db.rawQuery("select * from jieqi where name=?",
				new String[] { name });
		String[] info = null;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = new String[3];
				info[0] = cursor.getString(cursor.getColumnIndex("name"));
				info[1] = cursor
						.getString(cursor.getColumnIndex("illustrate"));
				info[2] = cursor.getString(cursor.getColumnIndex("image"));
			}
			cursor.close();
		}
		db.close();
		return info;
	}

	/**
	 * Checks today and the next nine days and returns the first festival's name, with daysUntil as
	 * the number of days ahead (0 for today). Returns null when no festival falls in that span.
	 */
	public static DayFestival findNextFestival(Context context) {
		DayFestival dmsv = null;
			final int VERIFY_DAYS = 10;
			Calendar ca = Calendar.getInstance();
			String result;
			long currentTime = System.currentTimeMillis();
			int year, month, day, dayOfWeek;
			int[] lunarDate;
			int i = 0;
			result = null;
			for (i = 0; i < VERIFY_DAYS; ++i) {
				ca.setTimeInMillis(86400000l * i + currentTime);
				year = ca.get(Calendar.YEAR);
				month = ca.get(Calendar.MONTH) + 1;
				day = ca.get(Calendar.DAY_OF_MONTH);
				dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);
				lunarDate = LunarCalendar.solarToLunar(year, month, day);
				result = getLunarFestival(context, lunarDate[0], lunarDate[1],
						lunarDate[2]);
				// A lunar festival outranks a solar one. The solar term is checked only when
				// neither is found, and only one term is accepted, reported under a fixed festival
				// name.
				if (result == null) {
					result = getSolarFestival(context, month, day, dayOfWeek);
				}
				if (result != null) {
					break;
				}
				
				//作为验证清明节的补充
				String termName = getSolarTermName(context, year, month, day);
				if (termName != null && termName.equals("\u6e05\u660e")) {
					result = "\u6e05\u660e\u8282";
					break;
				}
			}

			if (result != null) {
				dmsv = new DayFestival();
				dmsv.festivalName = result;
				// i is still the day index at the break. A loop that runs out leaves result null.
				dmsv.daysUntil = i;
			}
		return dmsv;
	}

	/**
	 * Get solar festival by solar date
	 */
	private static String getSolarFestival(Context context, int month, int day,
			int dayOfWeek) {

		String value = null;
		switch (month) {
		// 母亲节
		case 5:
			// dayOfWeek 1 is Calendar.SUNDAY, and a Sunday on day 8 to 14 is the month's second
			// Sunday.
			if (dayOfWeek == 1 && day > 7 && day <= 14)
				value = context.getString(R.string.mather_day);
			break;
		// 父亲节
		case 6:
			// A Sunday on day 15 to 21 is June's third Sunday.
			if (dayOfWeek == 1 && day > 14 && day <= 21)
				value = context.getString(R.string.father_day);
			break;
		// 感恩节
		case 11:
			// 5 is Calendar.THURSDAY, and day 22 to 28 makes it the fourth Thursday.
			if (dayOfWeek == 5 && day > 21 && day <= 28)
				value = context.getString(R.string.thanksgiving_day);
			break;
		default:
			break;
		}
		// A floating festival wins over a fixed-date entry for the same day.
		if (value != null)
			return value;

		int[] solarTimeArrays = context.getResources().getIntArray(
				R.array.festival_solar_time);
		// October 1 gives 1001, which is looked up in festival_solar_time, with its name at the
		// same index in festival_solar.
		int time = month * 100 + day;
		for (int i = 0; i < solarTimeArrays.length; ++i) {
			if (solarTimeArrays[i] == time) {
				value = context.getResources().getStringArray(
						R.array.festival_solar)[i];
				break;
			}
		}
		return value;
	}
}
