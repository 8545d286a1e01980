/*
 * Stand-in for ExoPlayer 2's DefaultDataSourceFactory (2.6-era API): makes no data sources; it is
 * only passed to the media sources.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
            DataSource.Factory baseDataSourceFactory) {
    }
}
