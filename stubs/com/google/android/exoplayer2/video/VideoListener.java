/*
 * Stand-in for ExoPlayer 2 (renderer): the video listener. The stand-in decodes no frames, so it reports no size and no frame.
 */
package com.google.android.exoplayer2.video;

/**
 * A listener for metadata corresponding to video being rendered.
 */
public interface VideoListener {

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
