/*
 * Stand-in for ExoPlayer 2 (renderer): holds the adaptive selection factory, keeping the bandwidth meter it is given.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

/**
 * A bandwidth based adaptive {@link TrackSelection}.
 */
public final class AdaptiveTrackSelection implements TrackSelection {

    /**
     * Factory for {@link AdaptiveTrackSelection} instances.
     */
    public static final class Factory implements TrackSelection.Factory {

        private final BandwidthMeter bandwidthMeter;

        public Factory(BandwidthMeter bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }

    private AdaptiveTrackSelection() {
    }
}
