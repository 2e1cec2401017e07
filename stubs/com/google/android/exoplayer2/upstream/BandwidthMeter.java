/*
 * Stand-in for ExoPlayer 2 (renderer): the bandwidth meter type.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Provides estimates of the currently available bandwidth.
 */
public interface BandwidthMeter {
}
