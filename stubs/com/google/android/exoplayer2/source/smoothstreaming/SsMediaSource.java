/*
 * Stand-in for ExoPlayer 2 (renderer): a SmoothStreaming media source for the stand-in player.
 */
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * A SmoothStreaming media source.
 */
public final class SsMediaSource extends BaseMediaSource {

    /**
     * Factory for {@link SsMediaSource}s.
     */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private ParsingLoadable.Parser<? extends SsManifest> manifestParser;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * This stub allows calls after createMediaSource, whereas ExoPlayer throws
         * IllegalStateException then.
         */
        public Factory setManifestParser(ParsingLoadable.Parser<? extends SsManifest> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public SsMediaSource createMediaSource(Uri uri) {
            // A null parser stays null here, whereas ExoPlayer substitutes a new SsManifestParser.
            return new SsMediaSource(uri, dataSourceFactory, manifestParser);
        }
    }

    private final DataSource.Factory dataSourceFactory;
    private final ParsingLoadable.Parser<? extends SsManifest> manifestParser;

    private SsMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ParsingLoadable.Parser<? extends SsManifest> manifestParser) {
        super(uri);
        this.dataSourceFactory = dataSourceFactory;
        this.manifestParser = manifestParser;
    }
}
