/*
 * Stand-in for ExoPlayer 2 (renderer): an HLS media source for the stand-in player.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * An HLS media source.
 */
public final class HlsMediaSource extends BaseMediaSource {

    /**
     * Factory for {@link HlsMediaSource}s.
     */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private HlsPlaylistParserFactory playlistParserFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Unlike ExoPlayer, which throws IllegalStateException when this is called after
         * createMediaSource, this stub accepts it at any time.
         */
        public Factory setPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
            this.playlistParserFactory = playlistParserFactory;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory, playlistParserFactory);
        }
    }

    private final DataSource.Factory dataSourceFactory;
    private final HlsPlaylistParserFactory playlistParserFactory;

    private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            HlsPlaylistParserFactory playlistParserFactory) {
        super(uri);
        this.dataSourceFactory = dataSourceFactory;
        this.playlistParserFactory = playlistParserFactory;
    }
}
