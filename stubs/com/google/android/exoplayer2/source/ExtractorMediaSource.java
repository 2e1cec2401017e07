/*
 * Stand-in for ExoPlayer 2 (renderer): a progressive media source for the stand-in player.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Provides one period loaded from a progressive media file.
 */
public final class ExtractorMediaSource extends BaseMediaSource {

    /**
     * Factory for {@link ExtractorMediaSource}s.
     */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }

    private final DataSource.Factory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        super(uri);
        this.dataSourceFactory = dataSourceFactory;
    }
}
