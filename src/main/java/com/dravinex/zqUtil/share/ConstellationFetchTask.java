/*
 * Background fetch of one sign's record. doInBackground looks up the sign's name, requests it
 * URL-encoded as UTF-8 with 30 s timeouts, and reads only the first response line. onPostExecute,
 * on the UI thread, hands that line or null to CacheManager.fetched, which stores it only if the
 * sign is still chosen.
 */
package com.dravinex.zqUtil.share;

import android.os.AsyncTask;

import com.cdhnuhvtb.btnbWeatherq.R;
import com.dravinex.zqWeather.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/** Fetches the day's data of one sign as "overall|love|money|work|health|luckyNumber|luckyColor|match". */
final class ConstellationFetchTask extends AsyncTask<Void, Void, String> {

	final int sign;

	ConstellationFetchTask(int sign) {
		super();
		this.sign = sign;
	}

	@Override
	protected final String doInBackground(Void... values) {
		// sign must be a valid index into user_star_text, since only IOException is caught below.
		String name = App.getContext().getResources().getStringArray(R.array.user_star_text)[sign];
		try {
			URLConnection connection = NetworkUtils.openConnectionCompat(new URL(
					"http://constellation.example/android/Constellation.aspx?star=" + URLEncoder.encode(name, "utf-8")));
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// null tells CacheManager.fetched to store nothing.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		CacheManager.fetched(sign, result);
	}
}
