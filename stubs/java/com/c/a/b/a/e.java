// Stand-in for the image loader's (Universal Image Loader, obfuscated) image scale type.
package com.c.a.b.a;

public enum e {
	d
}
