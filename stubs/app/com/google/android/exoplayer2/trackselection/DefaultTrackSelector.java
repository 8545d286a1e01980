/*
 * Stand-in for ExoPlayer 2's DefaultTrackSelector (2.6-era API): there are no tracks, so it
 * selects nothing; it is only passed to ExoPlayerFactory.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
