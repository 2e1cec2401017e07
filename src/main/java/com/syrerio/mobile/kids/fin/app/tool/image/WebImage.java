package com.syrerio.mobile.kids.fin.app.tool.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An image on the web, fetched at a given size. Fetched images are kept in memory and their
 * bytes in the app's cache folder, so one url is downloaded once.
 */
public class WebImage {

	private static final String TAG = "WebImage";
	private static final String CACHE_DIR = "web_image";
	/**
	 * Connecting and reading each give up after 10000 ms.
	 */
	private static final int TIMEOUT = 10000;

	/** Decoded images by url and size, using up to an eighth of the heap. */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counted in bytes, to match the byte limit. For example, a 64 MB heap allows 8 MB of
			// images.
			return value.getByteCount();
		}
	};

	private final String url;
	private final int width;
	private final int height;

	/**
	 * The image at the size it is served.
	 */
	public WebImage(String url) {
		this(url, 0, 0);
	}

	/**
	 * The image scaled to width by height pixels.
	 */
	public WebImage(String url, int width, int height) {
		this.url = url;
		this.width = width;
		this.height = height;
	}

	/**
	 * Blocks while the image is fetched, so it must not run on the main thread when the image is
	 * not cached yet.
	 * 
	 * @return the image, or null when it cannot be fetched or decoded
	 */
	public Bitmap getBitmap(Context context) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// The size is part of the key, so one url asked at 100x100 and at 200x200 gives two
		// entries, url@100x100 and url@200x200.
		String key = url + "@" + width + "x" + height;
		Bitmap bitmap = memoryCache.get(key);
		// A recycled bitmap can no longer be drawn, so it is fetched again.
		if (bitmap != null && !bitmap.isRecycled()) {
			return bitmap;
		}
		// The disk copy holds the raw bytes at full size and serves every size asked for that url.
		byte[] data = readCache(context);
		if (data == null) {
			data = download();
			if (data == null) {
				return null;
			}
			writeCache(context, data);
		}
		bitmap = decode(data);
		if (bitmap != null) {
			// Only a decoded image is kept in memory. A failed decode is tried again from the
			// bytes on the next call.
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// When no size is given, or either side is 0, the image is decoded whole at its served
		// size.
		if (width > 0 && height > 0) {
			// Decodes at the smallest power-of-two reduction that is still at least the asked
			// size, then scales to the exact size.
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds only the size is read, and no pixels are allocated.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// For example, 1000x800 asked at 200x200: halving gives 500x400, then 250x200, but
			// 125x100 is too small, so sample is 4.
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// The result is scaled to exactly width by height, so the aspect ratio is not kept;
		// 250x200 becomes 200x200.
		if (bitmap != null && width > 0 && height > 0
				&& (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}

	private byte[] download() {
		HttpURLConnection http = null;
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
			http.setConnectTimeout(TIMEOUT);
			http.setReadTimeout(TIMEOUT);
			// Any status other than 200 gives null, and nothing is written to disk.
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = http.getInputStream();
			try {
				return readAll(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot fetch " + url, e);
			return null;
		} finally {
			if (http != null) {
				// Runs on every path, whether early return or error.
				http.disconnect();
			}
		}
	}

	private File cacheFile(Context context) {
		if (context == null) {
			return null;
		}
		File dir = new File(context.getCacheDir(), CACHE_DIR);
		// A folder that cannot be made turns off the disk copy. Fetching then falls back to
		// downloading.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The name comes from the url's hash in hex and its length, for example 1a2b3c_40. Two
		// urls share a file only when both parts match.
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	private byte[] readCache(Context context) {
		File file = cacheFile(context);
		if (file == null || !file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An unreadable file counts as not cached, so the url is downloaded again.
			return null;
		}
	}

	private void writeCache(Context context, byte[] data) {
		File file = cacheFile(context);
		if (file == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write loses only the disk copy; the image is still returned.
			Log.w(TAG, "cannot cache " + url, e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// Reads to the end of the stream. The caller closes the stream.
		while ((n = in.read(buffer)) != -1) {
			bos.write(buffer, 0, n);
		}
		return bos.toByteArray();
	}
}
