/*
 * Downloads the ad list on a worker thread and hands it back on the main thread. doInBackground
 * reads the whole response for params[0] and parses it as a JSON array. onPostExecute caches the
 * array under "ad_info" in the "ad" preferences, which AdManager's constructor reloads, and passes
 * it to parseAds.
 */
package com.dravinex.zqWeather;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dravinex.zqUtil.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;

final class AdFetchTask extends AsyncTask<String, Integer, JSONArray> {

    final AdManager manager;

    AdFetchTask(AdManager m) {
        super();
        manager = m;
    }

    @Override
    protected final JSONArray doInBackground(String... params) {
        // Any failure, such as a missing params[0], a network error or text that is not a JSON
        // array, is caught and yields null.
        try {
            final String urlStr = params[0];
            URL url = new URL(urlStr);
            final InputStream input = com.dravinex.zqUtil.share.NetworkUtils.openConnectionCompat(url).getInputStream();
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte buf[] = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, so the full body is in memory
            // before parsing.
            while ((len = input.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }

            final String response = new String(bytes.toByteArray());
            LogUtil.verbose("AdManager", "AD: " + response);

            if (response != null) {
                return new JSONArray(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(JSONArray result) {
        // A null result leaves both the cached copy and the current ad map unchanged.
        if (result != null) {
            SharedPreferences.Editor editor = App.getContext().getSharedPreferences("ad", Activity.MODE_PRIVATE).edit();
            editor.putString("ad_info", result.toString());
            editor.commit();

            manager.parseAds(result.toString());
        }
    }

}
