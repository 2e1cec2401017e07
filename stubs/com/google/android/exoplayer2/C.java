/*
 * Stand-in for ExoPlayer 2 (renderer): the constants the callers use, with ExoPlayer's documented values.
 */
package com.google.android.exoplayer2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines constants used by the library.
 */
public final class C {

    /** Special constant representing an unset or unknown time or duration. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Content types: DASH, SmoothStreaming, HLS or anything else (progressive). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentType {
    }

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /** A type constant for video tracks. */
    public static final int TYPE_VIDEO = 2;

    private C() {
    }
}
