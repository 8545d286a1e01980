/*
 * Stand-in for ExoPlayer 2's ExoPlaybackException (2.6-era API): the type of
 * EventListener.onPlayerError. The stand-in player never fails, so it never raises one.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
