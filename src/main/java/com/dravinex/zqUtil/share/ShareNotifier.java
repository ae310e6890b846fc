/*
 * Shows a share-result notification: SinaShareListener posts this Runnable to the main looper
 * after a Sina share completes, and run reads the share_to_sina title string from the owner's
 * activity, using the text and icon resources fixed in the constructor.
 */
package com.dravinex.zqUtil.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.NM;

final class ShareNotifier implements Runnable {

	@Override
	public final void run() {
		Context context = owner.activity;
		String shareTitle = owner.activity.getString(this.textResId);
		int shareIconRes = this.iconResId;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(shareIconRes, shareTitle,
				System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The object passed to notify is the one returned by NM.buildNotification, given the title
		// twice and a PendingIntent over an empty service Intent; cancel then uses the same id
		// 1052688.
		notificationManager.notify(
				1052688,
				NM.buildNotification(context, shareTitle,
						shareTitle, PendingIntent.getService(context, 0,
								new Intent(), 0)));
		notificationManager.cancel(1052688);
	}

	ShareNotifier(SinaWeiboShare owner) {
		this.owner = owner;
		this.textResId = R.string.share_to_sina;
		this.iconResId = R.drawable.share_bar_ok;
	}

	final int iconResId;
	final int textResId;
	final SinaWeiboShare owner;
}
