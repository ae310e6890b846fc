/*
 * Static helpers: scale resizes a bitmap by a factor with filtering, and recycle skips null or
 * already recycled bitmaps.
 */
package com.dravinex.zqUtil.share;

import android.graphics.Bitmap;

/** Scales bitmaps by a factor and recycles them safely. */
public final class BitmapScaler {
	public static Bitmap scale(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return null;
		}
		// For example, 3 px at 0.2 gives 0, which is raised to 1 because createScaledBitmap needs
		// positive sizes.
		int width = Math.max(1, (int) (bitmap.getWidth() * scale));
		int height = Math.max(1, (int) (bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
