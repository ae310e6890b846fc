// Stand-in for the image loader's (Universal Image Loader, obfuscated) disk cache: one file per url.
package com.c.a.a.a;

import java.io.File;

public class a {
	private final File dir;

	public a(File dir) {
		this.dir = dir;
	}

	public File b(String url) {
		dir.mkdirs();
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	public File a(String url) {
		File file = b(url);
		return file.exists() ? file : null;
	}
}
