/*
 * Runnable that PicDownloadTask posts to the main looper when a picture download fails and no SD
 * card is mounted; it shows the no-card message.
 */
package com.dravinex.zqWeather.activity;

import android.widget.Toast;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;

final class PicNoSdcardToast implements Runnable {
    final PicDownloadTask task;

    PicNoSdcardToast(PicDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(App.getContext().getApplicationContext(), R.string.guess_no_sdcard, Toast.LENGTH_LONG).show();
    }
}
