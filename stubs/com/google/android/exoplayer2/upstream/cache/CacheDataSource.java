/*
 * Stand-in for ExoPlayer 2 (renderer): the cache data source flags, with their documented values.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * A {@link DataSource} that reads and writes a {@link Cache}.
 */
public final class CacheDataSource implements DataSource {

    /** Reads wait while the cache entry is locked by another reader. */
    public static final int FLAG_BLOCK_ON_CACHE = 1;

    /** The cache is bypassed after an error reading it. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    private CacheDataSource() {
    }
}
