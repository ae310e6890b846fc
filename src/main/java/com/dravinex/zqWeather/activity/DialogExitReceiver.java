/*
 * Listens for the "dialog_exit" action sent by both mood delete buttons; on it, finishes
 * MoodLineActivity with a custom transition, unregisters the receiver held in the activity's
 * exitReceiver field and clears that field.
 */
package com.dravinex.zqWeather.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DialogExitReceiver extends BroadcastReceiver
{
  final MoodLineActivity activity;

  DialogExitReceiver(MoodLineActivity tmp)
  {
    this.activity = tmp;
  }

  @Override
  public final void onReceive(Context arg0, Intent intent)
  {
    if (intent.getAction().equals("dialog_exit"))
    {
      activity.finish();
      activity.overridePendingTransition(17432576, 17432577);
      activity.unregisterReceiver(this.activity.exitReceiver);
      activity.exitReceiver = null;
    }
  }
}
