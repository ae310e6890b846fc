// Stand-in for the image loader's (Universal Image Loader, obfuscated) memory cache: the most recently used bitmaps.
package com.c.a.a.b.a;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class c extends LinkedHashMap<String, Bitmap> {
	public c() {
		super(16, 0.75f, true);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		return size() > 24;
	}
}
