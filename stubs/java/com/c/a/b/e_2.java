// Stand-in for the image loader's (Universal Image Loader, obfuscated) display options builder; only the bitmap format has an effect here.
package com.c.a.b;

import android.graphics.Bitmap;

public class e_2 {
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;

	public e_2 a() {
		return this;
	}

	public e_2 b() {
		return this;
	}

	public e_2 c() {
		return this;
	}

	public e_2 d() {
		return this;
	}

	public e_2 e() {
		return this;
	}

	public e_2 a(com.c.a.b.a.e scaleType) {
		return this;
	}

	public e_2 a(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	public d_2 f() {
		return new d_2(config);
	}
}
