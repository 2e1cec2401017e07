/*
 * Stand-in for ExoPlayer 2 (renderer): a Dash media source for the stand-in player.
 */
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * A Dash media source.
 */
public final class DashMediaSource extends BaseMediaSource {

    /**
     * Factory for {@link DashMediaSource}s.
     */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private ParsingLoadable.Parser<? extends DashManifest> manifestParser;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        /**
         * The manifest parser set here is only stored and never called, unlike ExoPlayer, where
         * the prepared source fetches the DASH manifest and runs this parser on it.
         */
        public DashMediaSource createMediaSource(Uri uri) {
            return new DashMediaSource(uri, dataSourceFactory, manifestParser);
        }
    }

    private final DataSource.Factory dataSourceFactory;
    private final ParsingLoadable.Parser<? extends DashManifest> manifestParser;

    private DashMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
        super(uri);
        this.dataSourceFactory = dataSourceFactory;
        this.manifestParser = manifestParser;
    }
}
