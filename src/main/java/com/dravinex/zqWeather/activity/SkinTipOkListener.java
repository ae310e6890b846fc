/*
 * Dialog button handler that records in AppConfig that the reminder has been shown and then closes
 * the skin screen, in that order.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;

import com.dravinex.zqWeather.AppConfig;

final class SkinTipOkListener
    implements android.content.DialogInterface.OnClickListener
{
    final SkinPlugActivity activity;

    SkinTipOkListener(SkinPlugActivity plugactivity)
    {
        super();
        activity = plugactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        AppConfig.getInstance().markDialogRemind();
        activity.finish();
    }
}
