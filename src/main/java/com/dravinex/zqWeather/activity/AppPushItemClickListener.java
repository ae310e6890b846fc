/*
 * Handles a tap on a recommendation banner, found by the position stored in the view's tag. A
 * banner with a url is opened with ACTION_VIEW and reported. Otherwise an installed package is
 * launched. If the package is missing, the system DownloadManager queues an APK download unless
 * one recorded for that banner is still in progress. The download id is stored in the activity's
 * prefs under the banner id, and the next tap reads it back to block duplicate downloads.
 */
package com.dravinex.zqWeather.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;
import com.dravinex.zqWeather.AdManager;
import com.dravinex.zqWeather.dialog.Toasts;

import java.io.File;

/** 精品推荐点击监听 */
final class AppPushItemClickListener implements View.OnClickListener {
    final AppPushPagerAdapter adapter;

    AppPushItemClickListener(AppPushPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag is the pager position that AppPushPagerAdapter.instantiateItem set on the image
        // view.
        int index = (Integer)v.getTag();
        // Only an empty url selects the install-or-download path.
        if (!((AppPushBanner)this.adapter.activity.banners.get(index)).url.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((AppPushBanner)this.adapter.activity.banners.get(index)).url));
            this.adapter.activity.startActivity(intent);
            this.adapter.activity.reportBannerClick(((AppPushBanner)this.adapter.activity.banners.get(index)).id,
                    ((AppPushBanner)this.adapter.activity.banners.get(index)).url);
        } else {
            PackageInfo pInfo = this.adapter.activity.getInstalledPackageInfo(((AppPushBanner)this.adapter.activity.banners.get(index)).packageName);
            if (pInfo != null) {
                PackageManager manager = this.adapter.activity.getPackageManager();
                Intent time = new Intent();
                // The blank Intent is replaced by the package's launch intent.
                time = manager.getLaunchIntentForPackage(((AppPushBanner)this.adapter.activity.banners.get(index)).packageName);
                this.adapter.activity.startActivity(time);
            } else {
                if (pInfo == null) {
                    // The download id saved by an earlier tap is read back, defaulting to 0. A
                    // progress from 0 up to 99 means that download is still running, so a toast is
                    // shown and nothing new is queued.
                    long downloadId = this.adapter.activity.prefs.getLong(((AppPushBanner)this.adapter.activity.banners.get(index)).id, 0);
                    int progress = this.adapter.activity.getDownloadProgress(downloadId);
                    if (0 <= progress && progress < 100) {
                        Toasts.makeToast(App.getContext(), ((AppPushBanner)this.adapter.activity.banners.get(index)).name
                                + " " + this.adapter.activity.getString(R.string.app_push_btn_downloading), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                DownloadManager dm = (DownloadManager) this.adapter.activity.getSystemService(Context.DOWNLOAD_SERVICE);
                String url = ((AppPushBanner)this.adapter.activity.banners.get(index)).downloadUrl;
                DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The public Downloads folder is created first when it is missing, so the
                // destination below can be used.
                if (!downloadDir.exists() || !downloadDir.isDirectory()) {
                    downloadDir.mkdirs();
                }
                // The file is named after the banner, so "Weather" is saved as "Weather.apk" in
                // Downloads.
                r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        ((AppPushBanner)this.adapter.activity.banners.get(index)).name + ".apk");
                r.setTitle(((AppPushBanner)this.adapter.activity.banners.get(index)).name);
                r.setDescription(this.adapter.activity.getString(R.string.app_push_btn_downloading));
                // Value 1 is DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, which
                // first appeared at API level 11, hence the version check.
                if (Build.VERSION.SDK_INT > 10) {
                    r.setNotificationVisibility(1);
                }
                r.setMimeType("application/vnd.android.package-archive");
                long downloadId = dm.enqueue(r);
                // The id is stored under the banner id and committed at once, so a quick second
                // tap already sees this download.
                SharedPreferences.Editor editor = this.adapter.activity.prefs.edit();
                editor.putLong(((AppPushBanner)this.adapter.activity.banners.get(index)).id, downloadId);
                editor.commit();
                this.adapter.activity.reportBannerClick(((AppPushBanner)this.adapter.activity.banners.get(index)).id, ((AppPushBanner)this.adapter.activity.banners.get(index)).downloadUrl);
                // Marks the ad kept under key "F" in AdManager as downloaded.
                AdManager.getInstance().getAd("F").setDownloaded(true);
                Toasts.makeToast(this.adapter.activity, ((AppPushBanner)this.adapter.activity.banners.get(index)).name
                        + this.adapter.activity.getString(R.string.app_push_download_start), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
