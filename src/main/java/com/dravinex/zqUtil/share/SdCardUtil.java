/*
 * Helpers for external storage and sharing. The four storage checks all reduce to whether the
 * storage state equals MEDIA_MOUNTED. saveScreenshot renders a view into a bitmap, drops its top
 * rows and writes a JPEG at quality 90 into the package's folder. shareText opens a chooser for
 * plain text.
 */
package com.dravinex.zqUtil.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** External storage checks and the share picture zhiqu_share.jpg under <sd>/Android/data/<package>. */
public final class SdCardUtil {
	/**
	 * #Package# is a placeholder that saveScreenshot replaces with the package name.
	 */
	public static final String pathTemplate = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android/data/#Package#";

	public static final String sharePath = pathTemplate;

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isAvailable() {
		return isSdCardMounted();
	}

	public static boolean isSdCardAvailable() {
		return isSdCardMounted();
	}

	public static boolean hasSdCard() {
		return isSdCardMounted();
	}

	/** Draws the view, leaving out its top offset pixels, into the share picture. */
	public static void saveScreenshot(Context context, View view, int offset) throws IOException {
		// The view must already be laid out with a nonzero size, since createBitmap rejects zero
		// dimensions.
		Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(full));
		// offset is clamped so at least one row remains. With a height of 800, offset 100 keeps
		// 700 rows, offset 2000 keeps 1 row, and a negative offset keeps all rows.
		int top = Math.max(0, Math.min(offset, full.getHeight() - 1));
		Bitmap shot = Bitmap.createBitmap(full, 0, top, full.getWidth(), full.getHeight() - top);
		File dir = new File(pathTemplate.replace("#Package#", context.getPackageName()));
		// A directory that cannot be made surfaces as the IOException from FileOutputStream.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "zhiqu_share.jpg"));
		try {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// The stream is closed even if compress throws.
			out.close();
		}
	}

	public static void saveViewImage(Context context, View view, int offset) throws IOException {
		saveScreenshot(context, view, offset);
	}

	public static void shareText(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// NEW_TASK lets callers pass a non-activity context.
		context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
