/*
 * Runnable that PicDownloadTask posts to the main looper when a picture download fails on a
 * mounted card with under 100 KB free; it shows the storage-full message.
 */
package com.dravinex.zqWeather.activity;

import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;

final class PicFullSdcardToast implements Runnable {
    final PicDownloadTask task;

    PicFullSdcardToast(PicDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(App.getContext().getApplicationContext(), R.string.guess_full_sdcard, Toast.LENGTH_LONG).show();
    }
}
