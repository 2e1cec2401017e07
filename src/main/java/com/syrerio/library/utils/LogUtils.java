package com.syrerio.library.utils;

import android.util.Log;

/**
 * The library's one log tag: every message of the app goes out under it.
 */
public class LogUtils {

    private static final String TAG = "SyrerioKids";

    public static void v(String msg) {
        // String.valueOf turns a null message into "null", since Log rejects a null message.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
