// Stand-in for the image loader's (Universal Image Loader, obfuscated) configuration builder.
package com.c.a.b;

import android.content.Context;

import com.c.a.a.b.a.c;

public class i {
	private final Context context;
	private c memoryCache = new c();
	private d_2 options;

	public i(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * a(), b() and c() set nothing here, unlike the library builder's options.
	 */
	public i a() {
		return this;
	}

	public i b() {
		return this;
	}

	public i c() {
		return this;
	}

	public i a(c memoryCache) {
		this.memoryCache = memoryCache;
		return this;
	}

	public i a(d_2 options) {
		this.options = options;
		return this;
	}

	public g_2 d() {
		return new g_2(context, memoryCache, options);
	}
}
