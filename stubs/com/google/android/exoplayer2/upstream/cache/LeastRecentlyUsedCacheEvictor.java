/*
 * Stand-in for ExoPlayer 2 (renderer): keeps the cache size limit it is given; the stand-in caches nothing.
 */
package com.google.android.exoplayer2.upstream.cache;

/**
 * Evicts least recently used cache entries beyond a size limit.
 */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
