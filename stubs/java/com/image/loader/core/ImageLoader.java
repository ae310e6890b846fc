// Stand-in for the image loader core: the shared loader (com.c.a.b.f_2) seen under its plain name.
package com.image.loader.core;

import com.c.a.b.f_2;

public abstract class ImageLoader {
	public static ImageLoader getInstance() {
		return f_2.a();
	}

	public abstract void stop();
}
