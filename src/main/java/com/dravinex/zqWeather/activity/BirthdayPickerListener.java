/*
 * Turns a picked birthday into a star sign index and a display text. Each month has a cutoff day:
 * a day before it keeps the month's sign, and a later day takes the next month's sign. The result
 * is stored on the activity, the views are refreshed, and the save button is shown only while
 * hasChanges reports edits.
 */
package com.dravinex.zqWeather.activity;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.DateSetListener;

/** 生日设置 */
final class BirthdayPickerListener implements DateSetListener {
    final UserProfileActivity activity;

    BirthdayPickerListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // 当月星座的分界日，之前属于本月对应的星座
        boolean beforeCutoff;
        // Months 5, 6, 7, 8, 11 and 12 share cutoff 23. A month outside 1 to 12 never counts as
        // before the cutoff.
        switch (month) {
        case 1:
        case 3:
        case 4:
            beforeCutoff = day < 21;
            break;
        case 2:
            beforeCutoff = day < 22;
            break;
        case 5:
        case 6:
        case 12:
            beforeCutoff = day < 23;
            break;
        case 7:
        case 8:
        case 11:
            beforeCutoff = day < 23;
            break;
        case 9:
        case 10:
            beforeCutoff = day < 24;
            break;
        default:
            beforeCutoff = false;
            break;
        }
        int i = 0;
        // March 25 is past cutoff 21, so i is 4 and setStar gets 3. December 25 is past cutoff 23,
        // so 13 wraps to 1 and setStar gets 0.
        if (!beforeCutoff) {
            i = month + 1;
            if (i == 13) {
                i = 1;
            }
        } else {
            i = month;
        }
        activity.setStar(i - 1);
        // The stored birthday is this formatted user_day string, not the raw numbers.
        String betday = activity.getString(R.string.user_day, year, month, day);
        this.activity.birthday = betday;
        UserProfileActivity.updateBirthdayText(this.activity, betday);
        this.activity.updateInfoViews();
        // 0 and 8 match View.VISIBLE and View.GONE.
        if (this.activity.hasChanges()) {
            UserProfileActivity.updateSaveVisibility(this.activity, 0);
        } else {
            UserProfileActivity.updateSaveVisibility(this.activity, 8);
        }
    }
}
