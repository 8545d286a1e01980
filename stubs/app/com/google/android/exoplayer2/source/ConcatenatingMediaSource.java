/*
 * Stand-in for ExoPlayer 2's ConcatenatingMediaSource (2.6-era API): loads nothing; the stand-in
 * player gives it the same nominal length as any other source.
 */
package com.google.android.exoplayer2.source;

public final class ConcatenatingMediaSource implements MediaSource {

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
    }
}
