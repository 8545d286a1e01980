/*
 * Stand-in for ExoPlayer 2's DefaultRenderersFactory (2.6-era API). The stand-in player renders
 * nothing, so this only takes the arguments the app passes.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultRenderersFactory {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EXTENSION_RENDERER_MODE_OFF, EXTENSION_RENDERER_MODE_ON})
    public @interface ExtensionRendererMode {}

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;

    /**
     * DRM is not modelled; callers pass null as the session manager.
     */
    public DefaultRenderersFactory(Context context, Object drmSessionManager,
            @ExtensionRendererMode int extensionRendererMode) {
    }
}
