/*
 * Stand-in for ExoPlayer 2's C (2.6-era API): only the constants the app and the stand-in player use.
 */
package com.google.android.exoplayer2;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class C {

    /**
     * Duration or time that is not known or not set.
     */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /**
     * Content types that Util.inferContentType tells apart.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_HLS, TYPE_OTHER})
    public @interface ContentType {}

    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {
    }
}
