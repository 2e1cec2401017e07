package com.syrerio.mobile.kids.fin.app.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syrerio.mobile.kids.fin.app.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image buffer of HttpManager.getBitmap: the bytes of each fetched image are kept in a file named
 * after its url, in the folder Globals.PICCACHE of the app's cache.
 */
public class LKFile {

	/**
	 * Returns null when the cache folder cannot be made. Callers then skip buffering.
	 */
	private static File bufferFile(Context con, String path) {
		File dir = new File(con.getCacheDir(), Globals.PICCACHE);
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		// The file name is the url's hash in hex plus its length. For example, "ab" hashes to
		// 3105, so its file is "c21_2".
		return new File(dir, Integer.toHexString(path.hashCode()) + "_" + path.length());
	}

	/**
	 * @return the buffered image, or null when it was never saved or cannot be decoded
	 */
	public static Bitmap readImageBuffer(Context con, String path) {
		File file = bufferFile(con, path);
		if (file == null || !file.exists()) {
			return null;
		}
		// decodeFile gives null for bytes that are not an image.
		return BitmapFactory.decodeFile(file.getPath());
	}

	public static void saveImageBuffer(Context con, String path, byte[] data) {
		File file = bufferFile(con, path);
		if (file == null) {
			return;
		}
		try {
			// Overwrites any earlier buffer for the same url. A failed write is only logged.
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w("LKFile", "cannot buffer " + path, e);
		}
	}
}
