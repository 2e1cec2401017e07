/*
 * Stand-in for ExoPlayer 2 (renderer): the data source type and its factory type; the stand-in reads no media.
 */
package com.google.android.exoplayer2.upstream;

/**
 * A component from which streams of data can be read.
 */
public interface DataSource {

    /**
     * A factory for {@link DataSource} instances.
     */
    interface Factory {
    }
}
