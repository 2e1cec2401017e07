/*
 * Stand-in for ExoPlayer 2 (renderer): the library's log wrapper, handing on to android.util.Log.
 */
package com.google.android.exoplayer2.util;

/**
 * Wrapper around {@link android.util.Log}.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
