/*
 * Stand-in for ExoPlayer 2 (renderer): the default data source factory, keeping what it is given.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * A {@link DataSource.Factory} for local files, assets and content, handing other URIs to a base
 * factory.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final TransferListener<? super DataSource> listener;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener,
            DataSource.Factory baseDataSourceFactory) {
        this.context = context;
        this.listener = listener;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }
}
