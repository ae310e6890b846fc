/*
 * Dialog button handler that only dismisses the dialog it was pressed on, leaving the skin screen
 * as it is.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;

final class WidgetMissingDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final SkinPlugActivity activity;

    WidgetMissingDialogListener(SkinPlugActivity plugactivity)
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
