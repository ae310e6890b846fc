/*
 * Dialog button handler that only dismisses the dialog it was pressed on, without acting on the
 * skin screen.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;

final class Widget4x2DialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final SkinPlugActivity activity;

    Widget4x2DialogListener(SkinPlugActivity plugactivity)
    {
        super();
        activity = plugactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
