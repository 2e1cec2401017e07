package com.syrerio.mobile.kids.fin.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache of decoded images for Volley's ImageLoader, keyed by the loader's cache key and
 * measured in bytes: it holds up to an eighth of the memory the system gives the app and drops
 * the least recently used images first.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	/**
	 * largeHeap: size from the memory the app gets with android:largeHeap, else from the normal
	 * memory class.
	 */
	public BitmapLruCache(Context context, boolean largeHeap) {
		super(getCacheSize(context, largeHeap));
	}

	private static int getCacheSize(Context context, boolean largeHeap) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryMb = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();
		// Memory class is in MB. For example, 64 gives 64*1024*1024/8 = 8388608 bytes.
		return memoryMb * 1024 * 1024 / 8;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		// Counted in bytes, to match the byte limit given to the constructor.
		return bitmap.getByteCount();
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
