/*
 * Timer task that sends message 1 to MainActivity.tipHandler each time it runs; TipHandler acts on
 * that code.
 */
package com.dravinex.zqWeather.activity;

import android.os.Message;

import java.util.TimerTask;

final class TipTimerTask extends TimerTask {

    final MainActivity activity;

    TipTimerTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        // hand over to the UI thread, see TipHandler
        Message message = new Message();
        message.what = 1;
        activity.tipHandler.sendMessage(message);
    }
}
