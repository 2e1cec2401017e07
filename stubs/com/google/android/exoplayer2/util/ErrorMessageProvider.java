/*
 * Stand-in for ExoPlayer 2 (renderer): turns an error into a code and a message.
 */
package com.google.android.exoplayer2.util;

import android.util.Pair;

/**
 * Converts throwables into error codes and user readable error messages.
 */
public interface ErrorMessageProvider<T extends Throwable> {

    Pair<Integer, String> getErrorMessage(T throwable);
}
