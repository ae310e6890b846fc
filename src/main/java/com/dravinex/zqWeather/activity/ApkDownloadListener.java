/*
 * Handles a file download started inside the ad web page. It works out a file name from the
 * Content-Disposition header or, failing that, from the URL. It then queues the URL with the
 * system DownloadManager as an .apk in the public Downloads folder, shows a toast and closes the
 * hosting activity. The name is settled first because the destination file, the notification title
 * and the toast all use it.
 */
package com.dravinex.zqWeather.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.dialog.Toasts;

import java.io.File;

final class ApkDownloadListener implements DownloadListener {
    final AdWebActivity activity;

    ApkDownloadListener(AdWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String name;
        // Both indexes are -1 when the header is null, which sends the code to the URL fallback
        // below.
        int start = contentDisposition == null ? -1 : contentDisposition.lastIndexOf("filename=");
        int end = contentDisposition == null ? -1 : contentDisposition.lastIndexOf(".apk");
        Log.i("AdWebActivity", "onDownloadStart " + start + " " + end);
        // 9 is the length of "filename=". For example, "attachment; filename=game.apk" gives start
        // 12 and end 25, so the name is "game". The header branch is taken only when ".apk" comes
        // after the "filename=" marker.
        if (start >= 0 && start + 9 <= end) {
            name = contentDisposition.substring(start + 9, end);
        } else {
            int nameStart = url.lastIndexOf("/") + 1;
            int nameEnd = url.indexOf("?", nameStart);
            if (nameEnd == -1) {
                name = url.substring(nameStart);
            } else {
                name = url.substring(nameStart, nameEnd);
            }
            name = name.replaceAll(".apk", "");
        }
        // File.getName drops any directory part, so the destination stays directly inside
        // Downloads.
        name = new File(name).getName();
        DownloadManager manager =  (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The directory is created if it is missing; the result of mkdirs is not checked.
        if (!(downloadDir.exists() && downloadDir.isDirectory())) {
            downloadDir.mkdirs();
        }
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        request.setTitle(name);
        request.setDescription(activity.getString(R.string.app_push_btn_downloading));
        // This applies from API level 11 on and keeps the system notification visible after the
        // download completes.
        if (Build.VERSION.SDK_INT > 10) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setMimeType("application/vnd.android.package-archive");
        manager.enqueue(request);
        // A name of "unknown" is replaced in the toast by a fixed word instead of the file name.
        if (name.equals("unknown")) {
            Toasts.makeToast(activity, "程序" + activity.getString(R.string.app_push_download_start), Toast.LENGTH_SHORT).show();
        } else {
            Toasts.makeToast(activity, name + activity.getString(R.string.app_push_download_start), Toast.LENGTH_SHORT).show();
        }
        // The activity finishes right after enqueueing; the download itself continues in the
        // system service.
        activity.finish();
    }
}
