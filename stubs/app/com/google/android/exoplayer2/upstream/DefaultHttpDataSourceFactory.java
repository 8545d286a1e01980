/*
 * Stand-in for ExoPlayer 2's DefaultHttpDataSourceFactory (2.6-era API): makes no HTTP requests;
 * it is only wrapped by DefaultDataSourceFactory.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
    }
}
