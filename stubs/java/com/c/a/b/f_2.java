// Stand-in for the image loader (Universal Image Loader, obfuscated ImageLoader): fetches a url with HttpURLConnection into a disk cache, decodes it with BitmapFactory, shows it on the ImageView and tells the listener.
package com.c.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.c.a.a.b.a.c;
import com.image.loader.core.ImageLoader;
import com.image.loader.core.listener.LoadingListener;
import com.util.image.loader.listener.ImageShowListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class f_2 extends ImageLoader {
	private static f_2 instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private g_2 config;
	private c memoryCache = new c();
	private ExecutorService pool;

	public static synchronized f_2 a() {
		if (instance == null) {
			instance = new f_2();
		}
		return instance;
	}

	/**
	 * Each call replaces the configuration and memory cache in this stub, unlike Universal Image
	 * Loader, which ignores a second init until destroy is called.
	 */
	public void a(g_2 configuration) {
		config = configuration;
		memoryCache = configuration.memoryCache;
	}

	public com.c.a.a.a.a b() {
		// With no configuration set, the disk cache falls back to java.io.tmpdir here, while
		// Universal Image Loader throws IllegalStateException when used before init.
		File base = config != null ? config.context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
		return new com.c.a.a.a.a(new File(base, "images"));
	}

	public void a(String url) {
		load(url, null, null);
	}

	public void a(String url, ImageView view) {
		load(url, view, null);
	}

	public void a(String url, ImageView view, ImageShowListener listener) {
		load(url, view, listener);
	}

	public void a(String url, ImageView view, LoadingListener listener) {
		load(url, view, listener);
	}

	@Override
	public synchronized void stop() {
		if (pool != null) {
			pool.shutdownNow();
			pool = null;
		}
	}

	private synchronized ExecutorService pool() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(3);
		}
		return pool;
	}

	private void load(final String url, final ImageView view, final Object listener) {
		if (listener instanceof ImageShowListener) {
			((ImageShowListener) listener).onLoadStart();
		}
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			show(url, view, cached, listener);
			return;
		}
		final com.c.a.a.a.a disk = b();
		pool().execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					File file = disk.a(url);
					if (file == null) {
						file = download(url, disk.b(url));
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					if (config != null && config.options != null) {
						options.inPreferredConfig = config.options.config;
					}
					byte[] data = Files.readAllBytes(file.toPath());
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				} catch (Exception e) {
					if (Thread.currentThread().isInterrupted()) {
						return;
					}
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					public void run() {
						show(url, view, result, listener);
					}
				});
			}
		});
	}

	private static File download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
		}
		File part = new File(file.getPath() + ".part");
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
			connection.disconnect();
		}
		if (!part.renameTo(file)) {
			throw new IOException("cannot write " + file);
		}
		return file;
	}

	private void show(String url, ImageView view, Bitmap bitmap, Object listener) {
		if (bitmap == null) {
			if (listener instanceof ImageShowListener) {
				((ImageShowListener) listener).onLoadFailed();
			} else if (listener instanceof LoadingListener) {
				((LoadingListener) listener).onLoadingFailed();
			}
			return;
		}
		memoryCache.put(url, bitmap);
		if (view != null) {
			view.setImageBitmap(bitmap);
		}
		if (listener instanceof ImageShowListener) {
			((ImageShowListener) listener).onLoadComplete(view);
		} else if (listener instanceof LoadingListener) {
			((LoadingListener) listener).onLoadingComplete(view);
		}
	}
}
