/*
 * Stand-in for ExoPlayer 2 (renderer): the default bandwidth meter; it measures nothing as the stand-in transfers nothing.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Estimates bandwidth by listening to data transfers.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {

    public DefaultBandwidthMeter() {
    }
}
