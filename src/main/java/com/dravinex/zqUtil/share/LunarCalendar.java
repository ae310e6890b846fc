package com.dravinex.zqUtil.share;

import android.content.Context;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.util.Calendar;

public final class LunarCalendar {
    private static int startYear = 1901;
    private static int startMonth = 1;
    private static int startDay = 1;
    private static int offset = 0;
    private static int baseDayIndex = 4597;
    private static int baseMonth = 11;
    private static int baseDay = 11;
    private static char[] lunarData = {};
    private static char[] monthDayTable = {};
    private static int[] leapMonthIndices = {};
    
    public static int getLunarMonthDays(final int year, final int month) {
        final int yearIndex = year - baseDayIndex + LunarCalendar.offset;
        if (month <= 0 || month > 8) {
            if (9 > month || month > 12) {
                if ((LunarCalendar.lunarData[yearIndex * 2 + 1] >> 4 & 0xF) != Math.abs(month)) {
                    return 0;
                }
                for (int i = 0; i < LunarCalendar.leapMonthIndices.length; ++i) {
                    if (LunarCalendar.leapMonthIndices[i] == yearIndex) {
                        return 30;
                    }
                }
                return 29;
            }
            if ((LunarCalendar.lunarData[yearIndex * 2 + 1] >> month - 9 & 0x1) == 1) {
                return 29;
            }
        }
        else if ((LunarCalendar.lunarData[yearIndex * 2] >> month - 1 & 0x1) == 1) {
            return 29;
        }
        return 30;
    }
    
    public static String getLunarDateString(final Context context, final Calendar calendar) {
        final int[] solar2lunar = solarToLunar(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
        final String[] stringArray = context.getResources().getStringArray(R.array.lauar_day_str);
        final StringBuilder sb = new StringBuilder("");
        // A negative month marks an intercalary (leap) month
        if (solar2lunar[1] < 0) {
            sb.append(context.getString(R.string.lauar_intercalary));
            solar2lunar[1] = -solar2lunar[1];
        }
        if (solar2lunar[1] == 1) {
            sb.append(context.getString(R.string.lauar_month_1));
        }
        else if (solar2lunar[1] == 11) {
            sb.append(context.getString(R.string.lauar_month_11));
        }
        else if (solar2lunar[1] == 12) {
            sb.append(context.getString(R.string.lauar_month_12));
        }
        else {
            sb.append(stringArray[solar2lunar[1]]);
        }
        sb.append(context.getString(R.string.lauar_month));
        if (solar2lunar[2] == 10) {
            sb.append(context.getString(R.string.lauar_10));
        }
        else if (solar2lunar[2] == 20) {
            sb.append(context.getString(R.string.lauar_20));
        }
        else if (solar2lunar[2] == 30) {
            sb.append(context.getString(R.string.lauar_30));
        }
        else {
            final String[] stringArray2 = context.getResources().getStringArray(R.array.lauar_day_str_pre);
            final String[] stringArray3 = context.getResources().getStringArray(R.array.lauar_day_str);
            sb.append(stringArray2[solar2lunar[2] / 10]).append(stringArray3[solar2lunar[2] % 10]);
        }
        return sb.toString();
    }
    
    private static boolean isLeapYear(int year) {
        if (year % 4 == 0) {
            if (year % 100 == 0) {
                boolean leap;
                if (year % 400 == 0) {
                    leap = true;
                }
                else {
                    leap = false;
                }
                return leap;
            }
            return true;
        }
        return false;
    }
    
    // Converts a Gregorian date (1901-2100) to {lunar year, lunar month, lunar day}
    public static int[] solarToLunar(final int year, final int month, final int day) {
        int[] array = new int[3];
        array[0] = LunarCalendar.baseDayIndex;
        array[1] = LunarCalendar.baseMonth;
        array[2] = LunarCalendar.baseDay;
        if (year >= 1901 && year <= 2100) {
            int fromYear = LunarCalendar.startYear;
            int fromMonth = LunarCalendar.startMonth;
            int fromDay = LunarCalendar.startDay;
            // From 2000 on, count from a closer anchor date
            if (year >= 2000) {
                fromYear = LunarCalendar.startYear + 99;
                array[0] = LunarCalendar.baseDayIndex + 99;
                array[1] = 11;
                array[2] = 25;
                fromMonth = 1;
                fromDay = 1;
            }
            int days = 0;
            for (; fromYear < year; fromYear++) {
                days += 365;
                if (isLeapYear(fromYear)) {
                    days++;
                }
            }
            while (fromMonth < month) {
                int solarMonthDays = LunarCalendar.monthDayTable[fromMonth - 1];
                if (fromMonth == 2 && isLeapYear(year)) {
                    solarMonthDays++;
                }
                fromMonth++;
                days = solarMonthDays + days;
            }
            array[2] = day - fromDay + days + array[2];
            int lunarMonthDays = getLunarMonthDays(array[0], array[1]);
            int nextMonth = getLeapAdjustedMonth(array[0], array[1]);
            while (array[2] > lunarMonthDays) {
                if (Math.abs(nextMonth) < Math.abs(array[1])) {
                    ++array[0];
                }
                array[1] = nextMonth;
                array[2] -= lunarMonthDays;
                lunarMonthDays = getLunarMonthDays(array[0], array[1]);
                nextMonth = getLeapAdjustedMonth(array[0], array[1]);
            }
        }
        return array;
    }
    
    private static int getLeapAdjustedMonth(final int year, final int month) {
        int next = Math.abs(month) + 1;
        if (month > 0) {
            final int yearIndex = year - LunarCalendar.baseDayIndex + LunarCalendar.offset;
            if ((LunarCalendar.lunarData[yearIndex * 2 + 1] >> 4 & 0xF) == month) {
                next = -month;
            }
        }
        if (next == 13) {
            return 1;
        }
        return next;
    }
}
