/*
 * Main-thread handler that redraws the shop's token count from flowerManager for every message,
 * whatever its what value.
 */
package com.dravinex.zqWeather.activity;

import android.os.Handler;
import android.os.Message;

final class ShopHandler extends Handler
{
    final ShopActivity activity;

    ShopHandler(ShopActivity shopactivity)
    {
        super();
        activity = shopactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // UnlockConfirmListener sends what 1 after spending tokens.
        activity.flowerTokenNumber.setText(String.valueOf(activity.flowerManager.getToken()));
    }
}
