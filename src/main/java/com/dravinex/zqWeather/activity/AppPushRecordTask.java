/*
 * Sends a record request on a background thread and reports whether the server answered with the
 * exact body "ok". Only the first URL argument is fetched, and the whole response is read into a
 * string. Any IOException is logged with that URL and yields false.
 */
package com.dravinex.zqWeather.activity;

import android.os.AsyncTask;

import com.dravinex.zqUtil.log.LogUtil;
import com.dravinex.zqUtil.share.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class AppPushRecordTask extends AsyncTask<String, Void, Boolean> {
    final AppPushActivity activity;

    AppPushRecordTask(AppPushActivity activity) {
        this.activity = activity;
    }

    private static Boolean requestAdRecord(String... url) {
        try {
            InputStream is = NetworkUtils.openConnectionCompat(new URL(
                    url[0])).getInputStream();

            StringBuffer sb = new StringBuffer();
            byte[] bytes = new byte[4096];
            int read = -1;
            while ((read = is.read(bytes)) != -1) {
                sb.append(new String(bytes, 0, read));
            }

            // The comparison is exact, so a trailing newline or space in the response counts as
            // failure.
            return sb.toString().equals("ok");
        } catch (IOException e) {
            LogUtil.warn("AppPushActivity",
                    "AD Record Error: " + url[0]);
        }
        return false;
    }

    @Override
    protected final Boolean doInBackground(String... url) {
        return requestAdRecord(url);
    }
}
