/*
 * Stand-in for ExoPlayer 2 (renderer): the default track selector, keeping the selection factory it is given.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * A default {@link TrackSelector}.
 */
public class DefaultTrackSelector extends TrackSelector {

    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
