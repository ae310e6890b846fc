/*
 * Runnable that QuestionDownloadTask posts to the main looper when a picture download fails on a
 * mounted card with under 100 KB free. It shows the storage-full message through the application
 * context.
 */
package com.dravinex.zqWeather.activity;

import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;

final class FullSdcardToast implements Runnable {
    final QuestionDownloadTask task;

    FullSdcardToast(QuestionDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(App.getContext().getApplicationContext(), R.string.guess_full_sdcard, Toast.LENGTH_LONG).show();
    }
}
