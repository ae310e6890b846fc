/*
 * Two-level image cache keyed by URL. get first checks the in-memory map, then decodes the PNG
 * named after the URL's hash in the cache dir and keeps it in memory. put stores the bitmap in
 * memory and writes the PNG. There is one shared instance from getInstance, and get and put
 * synchronize on it.
 */
package com.dravinex.zqUtil.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravinex.zqWeather.App;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** Image cache keyed by URL: bitmaps in memory, and each also as a PNG file in the app cache dir. */
public final class BitmapCache {
	private static BitmapCache instance;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static synchronized BitmapCache getInstance() {
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	public String getCachedPath(String url) {
		// The name is img_ plus the hex hashCode, so a hash of 255 gives img_ff.png.
		// String.valueOf turns a null url into the string "null" instead of throwing.
		return new File(App.getContext().getCacheDir(), "img_" + Integer.toHexString(String.valueOf(url).hashCode()) + ".png").getPath();
	}

	public synchronized Bitmap get(String url) {
		Bitmap bmp = bitmaps.get(url);
		if (bmp == null && new File(getCachedPath(url)).exists()) {
			bmp = BitmapFactory.decodeFile(getCachedPath(url));
			// A file that fails to decode yields null and is not kept in memory.
			if (bmp != null)
				bitmaps.put(url, bmp);
		}
		return bmp;
	}

	public Bitmap getBitmap(String url) {
		return get(url);
	}

	public synchronized void put(Bitmap bmp, String url) {
		if (bmp == null)
			return;
		bitmaps.put(url, bmp);
		try {
			FileOutputStream out = new FileOutputStream(getCachedPath(url));
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// A write failure is only printed, and the bitmap stays cached in memory.
			e.printStackTrace();
		}
	}
}
