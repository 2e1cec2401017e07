/*
 * Stand-in for ExoPlayer 2 (renderer): the MP4 extractor, keeping its flags; the stand-in extracts nothing.
 */
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.extractor.Extractor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Extracts data from the MP4 container format.
 */
public final class Mp4Extractor implements Extractor {

    /** Flags controlling the behavior of the extractor. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flags {
    }

    private final int flags;

    public Mp4Extractor(int flags) {
        this.flags = flags;
    }
}
