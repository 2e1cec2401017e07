/*
 * Stand-in for ExoPlayer 2 (renderer): the event logger; nothing registers it, so it logs nothing.
 */
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Logs player events.
 */
public class EventLogger {

    private final TrackSelector trackSelector;

    public EventLogger(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }
}
