/*
 * Stand-in for the Umeng common SDK (analytics): its debug log, written to the device log.
 */
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class e {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
