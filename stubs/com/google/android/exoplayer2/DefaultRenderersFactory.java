/*
 * Stand-in for ExoPlayer 2 (renderer): keeps the settings it is given; the stand-in player renders nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;

/**
 * Default {@link RenderersFactory}.
 */
public class DefaultRenderersFactory implements RenderersFactory {

    /** Use extension renderers in preference to core renderers. */
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    private final Context context;
    private final DrmSessionManager<?> drmSessionManager;
    private final int extensionRendererMode;

    public DefaultRenderersFactory(Context context, DrmSessionManager<?> drmSessionManager,
            int extensionRendererMode) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
        this.extensionRendererMode = extensionRendererMode;
    }
}
