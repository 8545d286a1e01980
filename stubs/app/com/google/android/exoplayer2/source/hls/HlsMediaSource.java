/*
 * Stand-in for ExoPlayer 2's HlsMediaSource (2.6-era API): loads no playlist or segment.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    /**
     * Source events are not modelled; callers pass null as the listener.
     */
    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            Object eventListener) {
    }
}
