/*
 * Converts Gregorian dates from 1901 to 2100 into a lunar year, month and day, and formats the
 * month and day as localized text. solarToLunar counts the days from a fixed anchor date and adds
 * them to the lunar day assigned to that anchor. It then walks forward month by month, using
 * getLunarMonthDays for each month's length and getLeapAdjustedMonth for the month that follows.
 * Both helpers read the packed lunarData table, which holds two bytes per year index, and they
 * pass leap months around as negative month numbers. getLunarDateString uses only the month and
 * day of the result.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.util.Calendar;

public final class LunarCalendar {
    /**
     * Gregorian anchor date that solarToLunar counts days from for years before 2000; the 2000
     * anchor is derived as startYear + 99.
     */
    private static int startYear = 1901;
    private static int startMonth = 1;
    private static int startDay = 1;
    /**
     * Added to every year index; while it is zero, the year index is simply the year value minus
     * baseDayIndex.
     */
    private static int offset = 0;
    /**
     * Year value that solarToLunar starts from at the 1901 anchor, so this value maps to year
     * index 0 and baseDayIndex + 99 maps to index 99.
     */
    private static int baseDayIndex = 4597;
    /**
     * Lunar month and day assigned to the 1901 anchor; together with baseDayIndex they are also
     * returned unchanged for years outside 1901–2100.
     */
    private static int baseMonth = 11;
    private static int baseDay = 11;
    /**
     * Two bytes per year index: bits 0–7 of the first byte flag months 1–8 and bits 0–3 of the
     * second byte flag months 9–12, where a set bit means 29 days and a clear bit 30; the high
     * nibble of the second byte holds the year's leap month number.
     */
    private static char[] lunarData = {
            0x2d, 0x84, 0xad, 0x08, 0x5a, 0x01, 0xd5, 0x54, 0xb4, 0x09, 0x64, 0x05, 0x59, 0x45, 0x95, 0x0a,
            0xa6, 0x04, 0x55, 0x24, 0xad, 0x08, 0x5a, 0x62, 0xda, 0x04, 0xb4, 0x05, 0xb4, 0x55, 0x52, 0x0d,
            0x94, 0x0a, 0x4e, 0x3a, 0x56, 0x02, 0x6d, 0x71, 0x6d, 0x01, 0xda, 0x02, 0xf2, 0x62, 0xa9, 0x05,
            0x49, 0x0d, 0x2a, 0x45, 0x2b, 0x09, 0x56, 0x01, 0xb5, 0x20, 0x6d, 0x01, 0x59, 0x69, 0xd4, 0x0a,
            0xa8, 0x05, 0xa9, 0x56, 0xa5, 0x04, 0x2b, 0x09, 0x9e, 0x38, 0xb6, 0x08, 0xec, 0x74, 0x6c, 0x05,
            0xd4, 0x0a, 0xe4, 0x6a, 0x52, 0x05, 0x95, 0x0a, 0x5a, 0x42, 0x5b, 0x04, 0xb6, 0x04, 0xb4, 0x22,
            0x6a, 0x05, 0x52, 0x75, 0xc9, 0x0a, 0x52, 0x05, 0x35, 0x55, 0x4d, 0x02, 0x5b, 0x02, 0x5e, 0x31,
            0xb5, 0x02, 0x6a, 0x8a, 0x68, 0x05, 0xa9, 0x0a, 0x8a, 0x6a, 0x2a, 0x05, 0x2d, 0x09, 0xaa, 0x48,
            0x5a, 0x01, 0xb5, 0x09, 0xb0, 0x39, 0x64, 0x05, 0x25, 0x75, 0x95, 0x0a, 0x96, 0x04, 0x4d, 0x54,
            0xad, 0x04, 0xda, 0x04, 0xd4, 0x44, 0xb4, 0x05, 0x54, 0x85, 0x52, 0x0d, 0x92, 0x0a, 0x56, 0x6a,
            0x56, 0x02, 0x6d, 0x02, 0x6a, 0x41, 0xda, 0x02, 0xb2, 0xa1, 0xa9, 0x05, 0x49, 0x0d, 0x4a, 0x7d,
            0x2a, 0x09, 0x56, 0x01, 0xad, 0x50, 0x6d, 0x01, 0xd9, 0x02, 0xd1, 0x3a, 0xa8, 0x05, 0x29, 0x85,
            0xa5, 0x0c, 0x2a, 0x09, 0x96, 0x58, 0xb6, 0x08, 0x6c, 0x09, 0x64, 0x45, 0xd4, 0x0a, 0xa4, 0x05,
            0x51, 0x25, 0x95, 0x0a, 0x2a, 0x72, 0x5b, 0x04, 0xb6, 0x04, 0xac, 0x52, 0x6a, 0x05, 0xd2, 0x0a,
            0xc2, 0x4a, 0x4a, 0x05, 0x55, 0x94, 0x2d, 0x0a, 0x5a, 0x02, 0x75, 0x61, 0xb5, 0x01, 0x6a, 0x03,
            0x61, 0x45, 0xa9, 0x0a, 0x4a, 0x05, 0x25, 0x25, 0x2d, 0x09, 0x9a, 0x68, 0xda, 0x00, 0xb5, 0x09,
            0xa8, 0x59, 0x54, 0x0b, 0xa4, 0x0a, 0x91, 0x3a, 0x96, 0x04, 0xad, 0xb0, 0xad, 0x04, 0xda, 0x04,
            0xf4, 0x62, 0xb4, 0x05, 0x54, 0x0b, 0x44, 0x5d, 0x52, 0x0a, 0x95, 0x04, 0x55, 0x22, 0x6d, 0x02,
            0x5a, 0x71, 0xda, 0x02, 0xaa, 0x05, 0xb2, 0x55, 0x49, 0x0b, 0x4a, 0x0a, 0x2d, 0x39, 0x36, 0x01,
            0x6d, 0x80, 0x6d, 0x01, 0xd9, 0x02, 0xe9, 0x6a, 0xa8, 0x05, 0x29, 0x0b, 0x9a, 0x4c, 0xaa, 0x08,
            0xb6, 0x08, 0xb4, 0x38, 0x6c, 0x09, 0x54, 0x75, 0xd4, 0x0a, 0xa4, 0x05, 0x45, 0x55, 0x95, 0x0a,
            0x9a, 0x04, 0x55, 0x44, 0xb6, 0x04, 0x6a, 0x82, 0x6a, 0x05, 0xd2, 0x0a, 0x92, 0x6a, 0x4a, 0x05,
            0x55, 0x0a, 0x2a, 0x4a, 0x5a, 0x02, 0xb5, 0x02, 0xb2, 0x31, 0x69, 0x03, 0x31, 0x73, 0xa9, 0x0a,
            0x4a, 0x05, 0x2d, 0x55, 0x2d, 0x09, 0x5a, 0x01, 0xd5, 0x48, 0x74, 0x09, 0x68, 0x89, 0x54, 0x0b,
            0xa4, 0x0a, 0xa9, 0x6a, 0x95, 0x04, 0xad, 0x08, 0x6a, 0x44, 0xba, 0x04, 0x74, 0x05, 0xb0, 0x25,
            0x54, 0x0b
    };
    /**
     * Gregorian month lengths for a common year; solarToLunar adds one day to February in leap
     * years.
     */
    private static char[] monthDayTable = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
    /**
     * Year indices whose leap month getLunarMonthDays reports as 30 days; for any other year with
     * a matching leap month it reports 29.
     */
    private static int[] leapMonthIndices = { 6, 14, 17, 19, 22, 25, 33, 36, 38, 41, 44, 52, 55, 79, 87, 117, 136, 147, 150, 155, 158, 185, 193 };
    
    /**
     * The year argument is a year value relative to baseDayIndex, as carried in solarToLunar's
     * result, not a Gregorian year.
     */
    public static int getLunarMonthDays(final int year, final int month) {
        final int yearIndex = year - baseDayIndex + LunarCalendar.offset;
        // Months 1–8 test bit month-1 of the first byte, so month 3 tests bit 2; months 9–12 test
        // bit month-9 of the second byte, so month 10 tests bit 1.
        if (month <= 0 || month > 8) {
            if (9 > month || month > 12) {
                // Any month outside 1–12, such as a negated leap month -6, is accepted only when
                // its absolute value equals the year's leap-month nibble; otherwise the length is
                // 0.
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
    
    /**
     * Calendar field 1 is YEAR, 2 is the zero-based MONTH (hence the +1) and 5 is DAY_OF_MONTH.
     */
    public static String getLunarDateString(final Context context, final Calendar calendar) {
        final int[] solar2lunar = solarToLunar(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
        final String[] stringArray = context.getResources().getStringArray(R.array.lauar_day_str);
        final StringBuilder sb = new StringBuilder("");
        // A negative month marks an intercalary (leap) month
        if (solar2lunar[1] < 0) {
            sb.append(context.getString(R.string.lauar_intercalary));
            solar2lunar[1] = -solar2lunar[1];
        }
        // Months 1, 11 and 12 use their own strings; every other month is looked up in
        // lauar_day_str by its number, so month 4 uses element 4.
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
        // Days 10, 20 and 30 have their own strings; other days join a prefix chosen by the tens
        // digit with a digit from lauar_day_str, so day 23 gives prefix element 2 followed by
        // element 3, and day 5 gives prefix element 0 followed by element 5.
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
    
    /**
     * A year is leap if it is divisible by 4, except century years not divisible by 400: 1900 is
     * not leap, while 2000 and 2024 are.
     */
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
            // Adds the whole Gregorian years between the anchor and the target year, counting 366
            // days for each leap year.
            for (; fromYear < year; fromYear++) {
                days += 365;
                if (isLeapYear(fromYear)) {
                    days++;
                }
            }
            // Then adds the whole months of the target year before the target month, with 29 days
            // for February when the target year is leap.
            while (fromMonth < month) {
                int solarMonthDays = LunarCalendar.monthDayTable[fromMonth - 1];
                if (fromMonth == 2 && isLeapYear(year)) {
                    solarMonthDays++;
                }
                fromMonth++;
                days = solarMonthDays + days;
            }
            // The anchor's lunar day plus the elapsed days usually overflows the month; for
            // example, 2000-03-01 gives 1 - 1 + (31 + 29) + 25 = 85, which the loop below reduces
            // month by month.
            array[2] = day - fromDay + days + array[2];
            int lunarMonthDays = getLunarMonthDays(array[0], array[1]);
            int nextMonth = getLeapAdjustedMonth(array[0], array[1]);
            // Subtracts each lunar month's length until the day fits; the year value goes up only
            // when the next month's absolute number is smaller than the current one, which for
            // months 1–12 happens only on the wrap to month 1.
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
    
    /**
     * A positive month equal to the year's leap-month nibble is followed by its negated leap twin:
     * month 4 becomes -4, the leap month -4 becomes 5, and 12 wraps to 1.
     */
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
