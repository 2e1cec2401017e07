/*
 * Stand-in for ExoPlayer 2 (renderer): builds the stand-in SimpleExoPlayer.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * A factory for player instances.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Creates a {@link SimpleExoPlayer} whose events are reported on the main looper.
     */
    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory,
            TrackSelector trackSelector) {
        // Always the main looper here; ExoPlayer uses the calling thread's looper when it has one.
        return new SimpleExoPlayer(renderersFactory, trackSelector);
    }
}
