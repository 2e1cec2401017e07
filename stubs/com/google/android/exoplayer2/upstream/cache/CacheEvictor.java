/*
 * Stand-in for ExoPlayer 2 (renderer): the cache evictor type.
 */
package com.google.android.exoplayer2.upstream.cache;

/**
 * Decides which cache entries to evict.
 */
public interface CacheEvictor {
}
