/*
 * Stand-in for ExoPlayer 2 (renderer): the HLS playlist parser factory type; the stand-in parses nothing.
 */
package com.google.android.exoplayer2.source.hls.playlist;

/**
 * Factory for HLS playlist parsers.
 */
public interface HlsPlaylistParserFactory {
}
