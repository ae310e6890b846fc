/*
 * Handles the thunder step posted by TipTimerTask. For message 1, it removes any existing thunder
 * view from the weather animation layout and then calls MainActivity.showThunder; other message
 * codes are ignored.
 */
package com.dravinex.zqWeather.activity;

import android.os.Handler;
import android.os.Message;

final class TipHandler extends Handler {

    final MainActivity activity;

    TipHandler(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (activity.thunderView != null) {
                    activity.weatherAnimator.layout.removeView(activity.thunderView);
                }
                MainActivity.showThunder(activity);
                break;
            default:
                break;
        }
    }
}
