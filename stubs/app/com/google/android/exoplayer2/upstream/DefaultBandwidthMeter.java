/*
 * Stand-in for ExoPlayer 2's DefaultBandwidthMeter (2.6-era API): nothing is transferred, so
 * nothing is measured; it is only passed to the factories.
 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
