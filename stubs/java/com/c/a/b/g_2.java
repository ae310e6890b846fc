// Stand-in for the image loader's (Universal Image Loader, obfuscated) configuration: context, memory cache and display options.
package com.c.a.b;

import android.content.Context;

import com.c.a.a.b.a.c;

public class g_2 {
	final Context context;
	final c memoryCache;
	final d_2 options;

	g_2(Context context, c memoryCache, d_2 options) {
		this.context = context;
		this.memoryCache = memoryCache;
		this.options = options;
	}
}
