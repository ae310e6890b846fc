// Stand-in for the image loader's (Universal Image Loader, obfuscated) display options: the bitmap format to decode to.
package com.c.a.b;

import android.graphics.Bitmap;

public class d_2 {
	final Bitmap.Config config;

	d_2(Bitmap.Config config) {
		this.config = config;
	}
}
