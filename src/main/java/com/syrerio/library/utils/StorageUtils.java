/*
 * Finds a writable storage directory path by scanning environment variables whose names mention
 * storage. Failing that, it takes the first fully accessible entry under /mnt. Iteration follows
 * whatever order the environment map and the file listing give.
 */
package com.syrerio.library.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public final class StorageUtils {

	private static final String TAG = "StorageUtils";

	public static final int OPEN_DOCUMENT_TREE_CODE = 8000;

	public static final String ACTION_OPEN_EXTERNAL_DIRECTORY ="android.os.storage.action.OPEN_EXTERNAL_DIRECTORY";
	public static final String EXTRA_DIRECTORY_NAME = "android.os.storage.extra.DIRECTORY_NAME";


	public static String getAccessableStorageFolderFile() {
		String folder = null;
		Map<String, String> envMap = System.getenv();
		Iterator<Map.Entry<String, String>> entries = envMap.entrySet()
				.iterator();
		while (entries.hasNext()) {
			final Map.Entry<String, String> entry = entries.next();
			String key = entry.getKey();
			String value = entry.getValue();
			LogUtils.d(
					"getAccessableStorageFolderFile: key=" + key + ", value=" + value);
			// An accessible variable whose name contains EXTERNAL_STORAGE ends the search at once.
			// Other STORAGE variables are only remembered, and a later accessible one replaces an
			// earlier one.
			if (key.contains("EXTERNAL_STORAGE")) {
				if (isFolderAccessable(value)) {
					folder = value;
					break;
				}
			} else {
				if (key.contains("STORAGE")) {
					if (isFolderAccessable(value)) {
						folder = value;
					}
				}
			}

		}

		if (TextUtils.isEmpty(folder)) {
			folder = getMountableFolder();
		}

		return folder;

	}

	public static String getExternalStorageFolderFile() {
		String folder = null;
		Map<String, String> envMap = System.getenv();
		Iterator<Map.Entry<String, String>> entries = envMap.entrySet()
				.iterator();
		while (entries.hasNext()) {
			final Map.Entry<String, String> entry = entries.next();
			String key = entry.getKey();
			String value = entry.getValue();
			LogUtils.d(
					"getExternalStorageFolderFile: key=" + key + ", value=" + value);
			// Unlike the accessible variant, the first matching name is taken without checking its
			// permissions, and any name containing EXTERNAL_STORAGE matches.
			if (key.contains("EXTERNAL_STORAGE")) {
				folder = value;
				break;
			}
		}

		// An empty or null value also falls back to /mnt.
		if (TextUtils.isEmpty(folder)) {
			folder = getMountableFolder();
		}

		return folder;

	}

	private static String getMountableFolder() {
		String mountableFolder = null;
		File storageDir = new File("/mnt");
		// listFiles returns null when /mnt cannot be listed; no folder is found then.
		File[] dirs = storageDir.listFiles();
		if (dirs == null) {
			return mountableFolder;
		}
		for (File dir : dirs) {
			// The directory must be executable, readable and writable; the first such entry in
			// listing order is chosen, and null is returned if none qualifies.
			if (dir != null && dir.canExecute() && dir.canRead()
					&& dir.canWrite()) {
				mountableFolder = dir.getAbsolutePath();
				break;
			}
		}

		return mountableFolder;
	}

	private static boolean isFolderAccessable(String folderPath) {
		boolean accessable = false;

		// A null or empty path is reported as not accessible without touching the file system.
		if (!TextUtils.isEmpty(folderPath)) {
			File folder = new File(folderPath);
			if (folder.canExecute() && folder.canRead()
					&& folder.canWrite()) {
				accessable = true;
			}
			LogUtils.d("isFolderAccessable: path=" + folderPath
					+ ", canExecute=" + folder.canExecute() + ", canRead="
					+ folder.canRead() + ", canWrite=" + folder.canWrite());
		}

		return accessable;
	}

}
