/*
 * Shows the progress of a file transfer as one status-bar notification and, on success, opens the
 * resulting file with the APK MIME type. The constructor fixes a single notification id and the
 * system notification manager. Each callback override rebuilds the notification under that id, so
 * each post replaces the previous entry: a() posts an ongoing 0% entry, a(long, long) updates the
 * percentage, a(Throwable, int, String) swaps in a dismissible failure entry, and a(Object) starts
 * the view intent and removes the entry.
 */
package com.dravinex.zqWeather.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cdhnuhvtb.btnbWeatherq.R;

import java.io.File;

final class ApkDownloadNotifier extends net.tsz.afinal.d.a_2 {
	int notificationId;
	NotificationManager notificationManager;
	Notification notification;

	final AppPushDownloadListener owner;
	final String title;

	@Override
	public final void a() {
		// 开始
		super.a();
		notification = new Notification.Builder(owner.activity)
				.setContentTitle(title).setContentText("0%").build();
		notification.icon = R.drawable.notify_icon;
		notification.tickerText = title
				+ owner.activity.getString(R.string.app_push_download_start);
		// The ongoing flag keeps the user from dismissing the entry while progress is still being
		// posted.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notificationManager.notify(notificationId, notification);
	}

	@Override
	public final void a(long count, long current) {
		// 每接收一波数据回调一次~
		super.a(count, current);

		// Multiplying by 100 before dividing keeps integer precision: current 512 of count 2048
		// gives 51200 / 2048 = 25, shown as "25%"; count must be nonzero.
		int progress = (int) (current * 100 / count);
		notification = new Notification.Builder(owner.activity)
				.setSmallIcon(R.drawable.notify_icon)
				.setContentTitle(title).setContentText(progress + "%").build();
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public final void a(Throwable e, int errorNo, String strMsg) {
		// 失败：e:异常，strMsg:错误消息
		super.a(e, errorNo, strMsg);
		notification = new Notification.Builder(owner.activity)
				.setSmallIcon(R.drawable.notify_icon)
				.setContentTitle(title)
				.setContentText(
						owner.activity
								.getString(R.string.app_push_download_failed))
				.build();
		// Clearing the ongoing flag and adding auto-cancel lets the failure entry be swiped away,
		// and it disappears when tapped.
		notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
	}

	@Override
	public final void a(Object t) {
		// 成功 t :返回Object类型数据
		File file = (File) t;
		super.a(file);
		Intent i = new Intent();
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");

		owner.activity.startActivity(i);
		// The progress entry is removed only after startActivity returns, so it stays if the
		// launch throws.
		notificationManager.cancel(notificationId);
	}

	ApkDownloadNotifier(final AppPushDownloadListener owner, final String title) {
		// The clock truncated to int gives this instance one id that every callback reuses, so
		// each notify updates the same entry.
		notificationId = (int) System.currentTimeMillis();
		notificationManager = (NotificationManager) owner.activity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		this.owner = owner;
		this.title = title;
	}

}
