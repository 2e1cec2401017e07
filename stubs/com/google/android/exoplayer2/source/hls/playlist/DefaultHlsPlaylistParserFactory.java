/*
 * Stand-in for ExoPlayer 2 (renderer): the default HLS playlist parser factory, keeping the stream keys it is given.
 */
package com.google.android.exoplayer2.source.hls.playlist;

import java.util.List;

/**
 * Default {@link HlsPlaylistParserFactory}.
 */
public final class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {

    private final List<?> streamKeys;

    /**
     * @param streamKeys The stream keys to keep, or null to keep every stream.
     */
    public DefaultHlsPlaylistParserFactory(List<?> streamKeys) {
        this.streamKeys = streamKeys;
    }
}
