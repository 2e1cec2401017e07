/*
 * Stand-in for ExoPlayer 2 (renderer): the track selection type and its factory type; the stand-in selects no tracks.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * A selection of tracks from a track group.
 */
public interface TrackSelection {

    /**
     * Factory for {@link TrackSelection} instances.
     */
    interface Factory {
    }
}
