package com.syrerio.kids.fin.extension.cyberlink.util;

import com.syrerio.library.utils.LogUtils;

/**
 * Log of the DLNA classes: each message goes to the library's log, led by the class's tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // d("SearchThread", "search again") logs "SearchThread: search again".
        LogUtils.d(tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag + ": " + msg);
    }
}
