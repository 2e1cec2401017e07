/*
 * Stand-in for ExoPlayer 2 (renderer): a source of media for the stand-in player.
 */
package com.google.android.exoplayer2.source;

/**
 * Defines and provides media to be played by a player.
 */
public interface MediaSource {

    /**
     * Stand-in only: the length of the media in milliseconds, as the stand-in player plays it.
     */
    long getDurationMs();
}
