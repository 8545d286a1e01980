/*
 * Stand-in for ExoPlayer 2's TrackGroupArray (2.6-era API): only the type of
 * EventListener.onTracksChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
