/*
 * Downloads the update server's reply into memory, reads it as UTF-8 JSON and copies four fields
 * into a Serializable object that can travel in intent extras. needUpdate then compares the
 * fetched version code with the running app's App.versionCode. versionCode and url are required;
 * versionName and description become empty strings when they are missing.
 */
package com.dravinex.zqWeather.service;

import android.content.Context;

import com.dravinex.zqUtil.share.NetworkUtils;
import com.dravinex.zqWeather.App;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/** Latest-version information read from the update server's JSON (versionCode, versionName, url, description). */
public final class UpdateMeta implements Serializable {
	private static final long serialVersionUID = 1L;
	public String versionCode;
	public String versionName;
	public String url;
	public String description;

	/** Returns null when the server cannot be read or answers something that is not the expected JSON. */
	static UpdateMeta parse(String url, UpdateCheckTask task) {
		try {
			URLConnection conn = NetworkUtils.openConnectionCompat(new URL(url));
			conn.setConnectTimeout(10000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1)
				out.write(buf, 0, len);
			is.close();
			// Any failure (no connection, bad JSON, or getString finding no versionCode or url)
			// lands in the catch and yields null. optString gives "" for the two optional fields.
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			UpdateMeta meta = new UpdateMeta();
			meta.versionCode = json.getString("versionCode");
			meta.versionName = json.optString("versionName");
			meta.url = json.getString("url");
			meta.description = json.optString("description");
			return meta;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	boolean needUpdate(Context context) {
		// The version code is kept as text, so a non-numeric value makes parseInt throw here.
		// Example: "3310" against an installed 3300 gives true, and "3300" gives false.
		return Integer.parseInt(versionCode) > App.versionCode;
	}
}
