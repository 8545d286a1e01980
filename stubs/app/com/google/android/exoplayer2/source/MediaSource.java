/*
 * Stand-in for ExoPlayer 2's MediaSource (2.6-era API): what SimpleExoPlayer.prepare takes. The
 * stand-in sources load nothing.
 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
