/*
 * Builds a mood entry from the configured feeling, optional text, today's date and the current
 * weather's mood value. getDateParts splits the stored date back into its parts.
 */
package com.dravinex.zqWeather;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MoodRecord {
    public int feeling;
    public String text;
    public long date;
    public String moodWeather;

    public static MoodRecord create(String text) {
        AppConfig config = AppConfig.getInstance();
        MoodRecord record = new MoodRecord();
        record.feeling = config.getFeeling();
        // Empty text is stored as null, so a null text means there is no note.
        if (text != null && text.length() > 0) {
            record.text = text;
        } else {
            record.text = null;
        }
        // The date is stored as the number year*10000 + month*100 + day.
        record.date = Long.valueOf(new SimpleDateFormat("yyyyMMdd")
                .format(new Date()));
        record.moodWeather = config.getCurrentWeather().getMoodWeather();
        return record;
    }

    public final int[] getDateParts() {
        // Integer division and remainder undo that packing to give year, month and day.
        return new int[] { (int) (date / 10000), (int) (date / 100 % 100),
                (int) (date % 100) };
    }
}
