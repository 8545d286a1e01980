/*
 * Stand-in for ExoPlayer 2's Timeline (2.6-era API): only the type of
 * EventListener.onTimelineChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
