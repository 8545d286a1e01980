/*
 * Stand-in for ExoPlayer 2's DataSource (2.6-era API): only its Factory type, which media sources
 * take. Nothing is read.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
