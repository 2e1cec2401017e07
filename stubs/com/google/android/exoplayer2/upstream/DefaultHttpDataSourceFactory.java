/*
 * Stand-in for ExoPlayer 2 (renderer): the HTTP data source factory, keeping the user agent and listener it is given.
 */
package com.google.android.exoplayer2.upstream;

/**
 * A {@link HttpDataSource.Factory} of default HTTP data sources.
 */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
