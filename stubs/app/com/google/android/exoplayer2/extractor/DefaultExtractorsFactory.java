/*
 * Stand-in for ExoPlayer 2's DefaultExtractorsFactory (2.6-era API): nothing is extracted, it
 * is only passed to ExtractorMediaSource.
 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
