/*
 * Posts a notification through the system NotificationManager under the given id, or cancels that
 * id when show is false. The object shown is the owner's warning when one exists, otherwise the
 * owner itself.
 */
package com.dravinex.zqWeather;

import android.app.NotificationManager;
import android.content.Context;

import com.dravinex.zqUtil.log.LogUtil;

final class NotifyTask implements Runnable {
    final boolean show;
    final int id;
    final NM owner;

    NotifyTask(NM nm, int _id) {
        this.owner = nm;
        this.show = true;
        this.id = _id;
    }
    
    @Override
    public final void run() {
        LogUtil.verbose("NM", "----6--------- ");
        NotificationManager mNotificationManager = (NotificationManager) owner.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (show) {
            LogUtil.verbose("NM", "----7--------- ");
            LogUtil.verbose("NM", "-----id----" + id);
            // owner.warning takes precedence whenever it is non-null.
            mNotificationManager.notify(id, owner.warning != null ? owner.warning : owner);
        } else {
            mNotificationManager.cancel(id);
        }
    }
}
