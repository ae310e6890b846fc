/*
 * Background thread that moves the storage view toward the current map level by sending scroll
 * messages to the activity's handler.
 */
package com.dravinex.zqWeather.activity;

import android.os.Message;

final class StorageUpdateThread extends Thread
{
    final StorageActivity activity;

    StorageUpdateThread(StorageActivity storageactivity)
    {
        super();
        activity = storageactivity;
    }

    @Override
    public final void run()
    {
        try
        {
            // Waits half a second before the target is read, once, from the map and the view
            // height.
            Thread.sleep(500L);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
        // Scroll until the target offset sits in the middle of the view
        int i = activity.map.getCurrentLevelY() - activity.scrollView.getHeight() / 2;
        // Each message scrolls 15 dp on the main thread, and one is sent every 8 ms until running
        // is cleared or scrollY reaches the target. For example, a level Y of 1200 and a height of
        // 800 give a target of 800.
        while(activity.running && activity.scrollView.getScrollY() < i)
            try
            {
                Message message = new Message();
                message.what = 1;
                activity.handler.sendMessage(message);
                Thread.sleep(8L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }

        interrupt();
    }
}
