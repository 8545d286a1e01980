/*
 * Stand-in for ExoPlayer 2's TrackSelectionArray (2.6-era API): only the type of
 * EventListener.onTracksChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
