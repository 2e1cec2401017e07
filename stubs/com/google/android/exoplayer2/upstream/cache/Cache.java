/*
 * Stand-in for ExoPlayer 2 (renderer): the media cache type.
 */
package com.google.android.exoplayer2.upstream.cache;

/**
 * A cache of media data.
 */
public interface Cache {
}
