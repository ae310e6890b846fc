/*
 * Callback that receives the confirmed date with an absolute year and a one-based month and day.
 */
package com.dravinex.zqWeather.dialog;

public abstract interface DateSetListener {

    public abstract void onDateSet(int year, int month, int day);
}
