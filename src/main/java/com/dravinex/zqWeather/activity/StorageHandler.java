/*
 * Scrolls the storage view down by 15 dp for each message with what 1, which StorageUpdateThread
 * sends.
 */
package com.dravinex.zqWeather.activity;

import android.os.Handler;
import android.os.Message;

import com.dravinex.zqWeather.App;

final class StorageHandler extends Handler
{
    final StorageActivity activity;

    StorageHandler(StorageActivity storageactivity)
    {
        super();
        activity = storageactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 1)
        {
            // Converts dp to pixels and truncates the result: a density of 1.5 gives 22 px.
            int i = (int)(15F * App.getDisplayMetrics2().density);
            activity.scrollView.scrollBy(0, i);
        }
    }
}
