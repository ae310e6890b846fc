// Stand-in for afinal's FinalHttp: downloads a url to a file with HttpURLConnection on a worker thread, reporting to the callback on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void a() {
	}

	public void a(final String url, final String target, final net.tsz.afinal.d.a_2 callback) {
		callback.a();
		new Thread(new Runnable() {
			public void run() {
				int code = 0;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(30000);
					code = connection.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new java.io.IOException("HTTP " + code);
					}
					final long total = connection.getContentLength();
					final File file = new File(target);
					file.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						long reported = 0;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							done += n;
							// Progress is posted at each further twentieth of a known length and
							// at its end, never when no length is sent; afinal paces its loading
							// callback by a time rate instead.
							if (total > 0 && (done - reported >= total / 20 || done == total)) {
								reported = done;
								final long current = done;
								handler.post(new Runnable() {
									public void run() {
										callback.a(total, current);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
						connection.disconnect();
					}
					handler.post(new Runnable() {
						public void run() {
							callback.a((Object) file);
						}
					});
				} catch (final Exception e) {
					final int errorNo = code;
					handler.post(new Runnable() {
						public void run() {
							callback.a(e, errorNo, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}
}
