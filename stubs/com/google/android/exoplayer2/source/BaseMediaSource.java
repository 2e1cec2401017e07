/*
 * Stand-in for ExoPlayer 2 (renderer): the base of the stand-in media sources. They read no media, so each keeps a fixed length.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Base {@link MediaSource} holding the media's URI.
 */
public abstract class BaseMediaSource implements MediaSource {

    /** The length every stand-in source plays for: 10 minutes. */
    public static final long DEFAULT_DURATION_MS = 10 * 60 * 1000L;

    private final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public long getDurationMs() {
        return DEFAULT_DURATION_MS;
    }
}
