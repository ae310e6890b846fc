/*
 * Handles file downloads that start inside the recommendation web page. Without mounted external
 * storage it only shows a toast. Otherwise it builds a target path from the activity's downloadDir
 * template and a file name taken from the URL, then hands the URL, path and an ApkDownloadNotifier
 * to net.tsz.afinal.a_2.
 */
package com.dravinex.zqWeather.activity;

import android.os.Environment;
import android.util.Log;
import android.webkit.DownloadListener;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.dialog.Toasts;

import java.net.URLDecoder;

/** 网页中下载文件的监听 */
final class AppPushDownloadListener implements DownloadListener {
    final AppPushWebActivity activity;

    AppPushDownloadListener(AppPushWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String disposition, String mimetype,
            long contentLength) {
        // Every other step in this method sits behind this check.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            Toasts.makeToastRes(App.getContext(), R.string.app_push_no_sdcard).show();
        } else {
            Log.v("AppPushWebActivity", "onDownloadStart userAgent: " + userAgent);
            Log.v("AppPushWebActivity", "onDownloadStart contentDisposition: " + disposition);
            Log.v("AppPushWebActivity", "onDownloadStart mimetype: " + mimetype);
            Log.v("AppPushWebActivity", "onDownloadStart contentLength: " + contentLength);
            // downloadDir is a template: #Package# becomes this app's package name and #File#
            // becomes the decoded file name.
            String filePath = AppPushWebActivity.downloadDir.replace("#Package#", this.activity.getPackageName());
            String apkName = fileNameOf(url);
            // A bare "." or ".." would make the path name a directory rather than a file, so such
            // URLs are dropped without any message.
            if (apkName.equals(".") || apkName.equals("..")) {
                return;
            }
            String filePath2 = filePath.replace("#File#", apkName);
            Log.v("AppPushWebActivity", "DownloadListener file:" + filePath2);
            net.tsz.afinal.a_2 httpClient = new net.tsz.afinal.a_2();
            httpClient.a();
            httpClient.a(url, filePath2, new ApkDownloadNotifier(this, apkName));
        }
    }

    /** 取下载地址最后一段解码后的文件名，不含目录部分 */
    private static String fileNameOf(String url) {
        // Takes the text after the last "/" and URL-decodes it. Because decoding can bring back
        // "/" or "\", it trims once more: "a%2F..%5Cb.apk" decodes to "a/..\b.apk" and the result
        // is "b.apk".
        String name = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1));
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }
}
