/*
 * Stand-in for ExoPlayer 2 (renderer): the HTTP data source type and its factory type.
 */
package com.google.android.exoplayer2.upstream;

/**
 * An HTTP {@link DataSource}.
 */
public interface HttpDataSource extends DataSource {

    /**
     * A factory for {@link HttpDataSource} instances.
     */
    interface Factory extends DataSource.Factory {
    }
}
