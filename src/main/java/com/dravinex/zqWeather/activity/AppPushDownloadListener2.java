/*
 * Starts an APK download for the app whose list position is stored in the clicked view's tag. It
 * does this only when that app's index is below 0 or at least 100. The download goes through the
 * system DownloadManager into the public Downloads folder, named after the app. The returned
 * download id is then saved in the activity's preferences under the app's id. Finally the list
 * adapter is refreshed, the click is reported, and ad "F" is marked as downloaded.
 */
package com.dravinex.zqWeather.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.AdManager;

import java.io.File;

final class AppPushDownloadListener2 implements View.OnClickListener {
  final AppPushAdapter activity;

  AppPushDownloadListener2(AppPushAdapter activity) {
      this.activity = activity;
  }

  @Override
  public void onClick(View v) {
      // The tag must be the Integer position set on the button; a missing tag fails with a
      // NullPointerException on unboxing.
      final int position = (Integer) v.getTag();

      // Only indices outside 0..99 start a download; for example, an index of 42 makes the click
      // do nothing at all.
      if (activity.activity.apps.get(position).index < 0 || activity.activity.apps.get(position).index >= 100) {
          DownloadManager downloadManager = (DownloadManager) activity.activity.getSystemService(Context.DOWNLOAD_SERVICE);

          String downloadUrl = activity.activity.apps.get(position).downloadUrl;
          DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

          File downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

          // The public Downloads folder is created if absent, so the destination set below has a
          // directory to write into.
          if (!downloadFolder.exists() || !downloadFolder.isDirectory()) {
              downloadFolder.mkdirs();
          }

          request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, activity.activity.apps.get(position).name + ".apk");
          request.setTitle(activity.activity.apps.get(position).name);
          request.setDescription(activity.activity.getString(R.string.app_push_btn_downloading));

          // setNotificationVisibility exists only from API 11, so older devices skip it and keep
          // the default notification.
          if (Build.VERSION.SDK_INT > 10) {
              request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
          }

          request.setMimeType("application/vnd.android.package-archive");

          long id = downloadManager.enqueue(request);

          SharedPreferences.Editor editor = activity.activity.prefs.edit();
          // The download id is keyed by the app's id, and commit writes it synchronously before
          // the adapter redraws the list.
          editor.putLong(activity.activity.apps.get(position).id, id);
          editor.commit();
          activity.activity.appAdapter.notifyDataSetChanged();
          activity.activity.reportAppClick(activity.activity.apps.get(position).id);
          AdManager.getInstance().getAd("F").setDownloaded(true);
      }
  }
}
