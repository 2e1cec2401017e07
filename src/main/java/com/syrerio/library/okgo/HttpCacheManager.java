/*
 * Stores and reads response text as plain files, one file per key, inside a folder under
 * accessible storage named after the app. A save replaces the whole file for its key. A read joins
 * the file's lines and returns an empty string when the key, folder or file is missing, when the
 * file is stale or when reading fails. The folder path is worked out once and kept in a static
 * field shared by every call. Age is checked only for the one-day strategy, by comparing the
 * calendar day of the file's last change with today.
 */
package com.syrerio.library.okgo;

import android.content.Context;
import android.text.TextUtils;

import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StorageUtils;
import com.syrerio.library.utils.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class HttpCacheManager {
    private static final String TAG = HttpCacheManager.class.getSimpleName();
    /**
     * Folder path shared by all calls; stays null until storage reports a usable folder, then is
     * reused.
     */
    private static String CACHE_FOLDER;

    public static final String getCachedData(Context mContext, String mKey) {
        // Defaults to the permanent strategy, under which an existing file is returned whatever
        // its age.
        return getCachedData(mContext, mKey, CacheStrategy.CACHE_STRATEGY_PERMANENT);
    }

    public static final String getCachedData(Context mContext, String mKey, int strategy) {
        String mData = getCachedDataFromFile(mContext, mKey, strategy);
        return mData;
    }

    public static void setDataCache(Context mContext, String mKey, String mData) {
        saveDataToCacheFile(mContext, mKey, mData);
    }

    /**
     * Deletes each entry directly inside the cache folder but keeps the folder; any exception is
     * logged, not thrown.
     */
    public static void clearCache(Context mContext) {
        try {
            String mPath = getCacheFolder(mContext);
            if (!TextUtils.isEmpty(mPath)) {
                File file = new File(mPath);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f != null && f.exists()) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("clearCache error, e=" + e);
        }
    }

    /**
     * 读取缓存数据
     *
     * @param mKey 关键字
     * @return 缓存数据
     */
    private static String getCachedDataFromFile(Context mContext, String mKey, int strategy) {
        // Stays empty unless a file is read, so every failure path returns an empty string rather
        // than null.
        StringBuffer strBuffer = new StringBuffer();
        try {
            if (!TextUtils.isEmpty(mKey)) {
                String strPath = getCacheFolder(mContext);
                if (!TextUtils.isEmpty(strPath)) {
                    File file = new File(strPath, mKey);
                    if (file.exists() && isCacheFileAvailable(strategy, file)) {
                        BufferedReader br = new BufferedReader(new FileReader(file));
                        // readLine strips line terminators, so the lines of the file come back
                        // joined with no separator.
                        for (String line = br.readLine(); line != null; line = br.readLine()) {
                            strBuffer.append(line);
                        }
                        br.close();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("getCachedDataFromFile error: " + e);
        }

        return strBuffer.toString();
    }

    /**
     * Returns true unless the strategy is one-day and the file's date differs from today's.
     * Example: a file written at 23:50 and read at 00:10 the next day gives two different date
     * strings, so it is stale after only 20 minutes. If either formatted date is empty, the file
     * counts as valid.
     */
    private static boolean isCacheFileAvailable(int strategy, File file) {
        boolean result = true;
        if (file != null && file.exists()) {
            if (strategy == CacheStrategy.CACHE_STRATEGY_ONE_DAY) {
                long time = file.lastModified();
                long now = System.currentTimeMillis();
                String strFile = StringUtils.formatSystemTime(time, "yyyy-MM-dd");
                String strNow = StringUtils.formatSystemTime(now, "yyyy-MM-dd");
                // Compares whole date strings, so any difference in date, forward or back, marks
                // the file stale.
                if (!TextUtils.isEmpty(strNow) && !TextUtils.isEmpty(strFile) && strNow.compareToIgnoreCase(strFile) != 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 保存网络数据到缓存
     *
     * @param mKey 关键字
     */
    private static void saveDataToCacheFile(Context mContext, String mKey, String strData) {
        try {
            String mPath = getCacheFolder(mContext);
            LogUtils.d("saveDataToCacheFile: path=" + mPath);
            // Nothing is written when the folder is unknown or the key is empty.
            if (!TextUtils.isEmpty(mPath) && !TextUtils.isEmpty(mKey)) {
                File path = new File(mPath);
                if (!path.exists()) {
                    // mkdirs also creates any missing parent folders of the cache path.
                    path.mkdirs();
                    LogUtils.d("saveDataToCacheFile: path=" + path.getAbsolutePath());
                }
                File file = new File(mPath, mKey);
                if (!file.exists()) {
                    file.createNewFile();
                }
                LogUtils.d("saveDataToCacheFile: strKey=" + mKey + ", path=" + file.getAbsolutePath());
                // FileWriter opened without append truncates the file, so each save replaces the
                // previous data for this key.
                BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                bw.write(strData);
                bw.flush();
                bw.close();
            }
        } catch (Exception e) {
            LogUtils.e("saveDataToCacheFile error: " + e);
        }
    }

    private static String getCacheFolder(Context mContext) {
        // Checked on each call while empty, so a later call can still set the path once storage
        // becomes available.
        if (TextUtils.isEmpty(CACHE_FOLDER)) {
            if (!TextUtils.isEmpty(StorageUtils.getAccessableStorageFolderFile())) {
                // The path ends in a slash, and files are created directly under it with the key
                // as the file name.
                CACHE_FOLDER = StorageUtils.getAccessableStorageFolderFile() + "/" + AppUtils.getAppName(mContext) + "/" + "OkGoCache/";
            }
        }
        return CACHE_FOLDER;
    }
}
