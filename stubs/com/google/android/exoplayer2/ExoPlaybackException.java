/*
 * Stand-in for ExoPlayer 2 (renderer): the error type of the listeners. The stand-in player never raises one, as it reads no media.
 */
package com.google.android.exoplayer2;

/**
 * Thrown when a non-recoverable playback failure occurs.
 */
public final class ExoPlaybackException extends Exception {

    /** The type of the playback failure. */
    public final int type;

    /** The index of the renderer at fault, or -1 when no renderer is. */
    public final int rendererIndex;

    ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }
}
