/*
 * Lets the user pick a date on three wheels: year 1900 to 2036, month 1 to 12, and a day wheel
 * whose range follows the month and the leap-year rule. setDate must come before the dialog is
 * created, because onCreate reads the stored fields to position the wheels. The change listeners
 * then rebuild or clamp the day wheel, and the confirm button passes the chosen date to the
 * DateSetListener.
 */
package com.dravinex.zqWeather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqUtil.view.wheel.NumericWheelAdapter;
import com.dravinex.zqUtil.view.wheel.WheelView;

import java.util.Arrays;
import java.util.List;

public final class BirthdayDialog extends Dialog implements View.OnClickListener {

    private DateSetListener listener = null;

    private int year = 0;
    private int month = 0;
    private int day = 0;

    WheelView yearWheel = null;
    WheelView monthWheel = null;
    WheelView dayWheel = null;

    private WindowManager.LayoutParams windowParams = null;

    public BirthdayDialog(final Context context) {
        super(context, R.style.Theme_dialog);

        windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 14)
            window.setWindowAnimations(R.style.dialog_anim_style_v14);
        else
            window.setWindowAnimations(R.style.dialog_anim_style);
    }

    /**
     * year is absolute, month is zero-based (0 is January) and day is one-based, matching how
     * onCreate positions the wheels; for example, setDate(1990, 4, 15) shows 1990, May, 15.
     */
    public final void setDate(final int y, final int m, final int d) {
        year = y;
        month = m;
        day = d;
    }

    public final void setListener(final DateSetListener l) {
        listener = l;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            case R.id.birthday_cancel:
                dismiss();
                break;
            case R.id.birthday_sure:
                // Wheels hold zero-based indices: year item 90 becomes 1990, and month and day get
                // 1 added, so onDateSet receives a one-based month, unlike setDate's zero-based
                // one.
                int year = yearWheel.getCurrentItem() + 1900;
                int month = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;
                listener.onDateSet(year, month, day);
                dismiss();
                break;
        }
    }

    @Override
    protected final void onCreate(final Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.dialog_birthday);
        findViewById(R.id.birthday_sure).setOnClickListener(this);
        findViewById(R.id.birthday_cancel).setOnClickListener(this);
        // Months with 31 and 30 days are kept as strings because the checks compare String.valueOf
        // of the month number; February is the remaining case.
        String[] longMonths = new String[]{
                "1", "3", "5", "7", "8", "10", "12"};
        String[] shortMonths = new String[]{
                "4", "6", "9", "11"};
        List longMonthList = Arrays.asList(longMonths);
        List shortMonthList = Arrays.asList(shortMonths);

        yearWheel = (WheelView) findViewById(R.id.yearId);
        monthWheel = (WheelView) findViewById(R.id.monthId);
        dayWheel = (WheelView) findViewById(R.id.dayId);

        yearWheel.applyDefaultStyle();
        monthWheel.applyDefaultStyle();
        dayWheel.applyDefaultStyle();

        yearWheel.setLabel("年");
        monthWheel.setLabel("月");
        dayWheel.setLabel("日");

        yearWheel.applyLabelStyle();
        monthWheel.applyLabelStyle();
        dayWheel.applyLabelStyle();

        yearWheel.setTextColor(0xFF3D88AF);
        monthWheel.setTextColor(0xFF3D88AF);
        dayWheel.setTextColor(0xFF3D88AF);

        yearWheel.applyItemStyle();
        monthWheel.applyItemStyle();
        dayWheel.applyItemStyle();

        yearWheel.applyBackgroundStyle();
        monthWheel.applyBackgroundStyle();
        dayWheel.applyBackgroundStyle();

        yearWheel.applyShadowStyle();
        monthWheel.applyShadowStyle();
        dayWheel.applyShadowStyle();

        yearWheel.setAdapter(new NumericWheelAdapter(1900, 2036));
        yearWheel.setTextColor(0xFF27ABC5);
        yearWheel.setCurrentItem(year - 1900);

        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setTextColor(0xFF27ABC5);
        monthWheel.setCurrentItem(month);

        // month + 1 turns the stored zero-based month into a calendar number. February gets 29
        // days when the year is divisible by 4 but not by 100, or divisible by 400, so 2000 gets
        // 29 and 1900 gets 28.
        if(longMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if(shortMonthList.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        }else if((year%4 == 0 && year %100 != 0) || year % 400 == 0) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        }else {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }

        dayWheel.setTextColor(0xFF27ABC5);
        // Converts the one-based day into a wheel index.
        dayWheel.setCurrentItem(day - 1);

        // Year and month changes rebuild the day wheel's range, and a change on the day wheel
        // moves a selection beyond the adapter's maximum back to the last valid day.
        YearChangeListener yearListener = new YearChangeListener(this, longMonthList, shortMonthList);
        MonthChangeListener monthListener = new MonthChangeListener(this, longMonthList, shortMonthList);
        DayClampListener dayListener = new DayClampListener(this);
        yearWheel.addChangedListener(yearListener);
        monthWheel.addChangedListener(monthListener);
        dayWheel.addChangedListener(dayListener);

    }

    @Override
    public final void show() {
        super.show();
    }
}
