/*
 * Stand-in for ExoPlayer 2 (renderer): keeps its folder and evictor; the stand-in writes nothing to it.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/**
 * A {@link Cache} kept in a folder.
 */
public final class SimpleCache implements Cache {

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }
}
