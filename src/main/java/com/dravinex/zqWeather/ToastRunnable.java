/*
 * Shows a short toast of its text when run, but only while MainActivity.isForeground is set.
 * WeatherUpdater.notifyWarnContent posts it to the main looper.
 */
package com.dravinex.zqWeather;

import android.widget.Toast;

import com.dravinex.zqWeather.dialog.Toasts;
import com.dravinex.zqWeather.activity.MainActivity;

final class ToastRunnable implements Runnable
{
    final WeatherUpdater owner;
    final String s;
    
    ToastRunnable(final WeatherUpdater owner, final String s) {
        this.owner = owner;
        this.s = s;
    }
    
    @Override
    public final void run() {
        if (MainActivity.isForeground) {
            Toasts.makeToast(App.getContext(), this.s, Toast.LENGTH_SHORT).show();
        }
    }
}
