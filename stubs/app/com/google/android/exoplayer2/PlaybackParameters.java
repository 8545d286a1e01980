/*
 * Stand-in for ExoPlayer 2's PlaybackParameters (2.6-era API): only the type of
 * EventListener.onPlaybackParametersChanged, which the stand-in player never calls.
 */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
