/*
 * Stand-in for ExoPlayer 2 (renderer): the track selections of the renderers (one entry per renderer, null when none).
 */
package com.google.android.exoplayer2.trackselection;

/**
 * An array of {@link TrackSelection}s.
 */
public final class TrackSelectionArray {

    /** The length of this array. */
    public final int length;

    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.length = trackSelections.length;
    }

    /**
     * Returns the selection at the given index, or null.
     */
    public TrackSelection get(int index) {
        return trackSelections[index];
    }
}
