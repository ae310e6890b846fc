package com.dravinex.zqUtil.share;

import android.util.Base64;

/** Turns bytes (e.g. an avatar JPEG) into Base64 text for upload and back. */
public final class StringBytesCodec {
	public static byte[] encode(byte[] data) {
		// NO_WRAP keeps the text on one line. DEFAULT decoding accepts text with or without line
		// breaks.
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
