/*
 * Stand-in for ExoPlayer 2's TrackSelection (2.6-era API): only its Factory type, which
 * DefaultTrackSelector takes. No tracks are selected.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
