/*
 * Stand-in for ExoPlayer 2 (renderer): the track selector type handed to ExoPlayerFactory.
 */
package com.google.android.exoplayer2.trackselection;

/**
 * Selects tracks to be consumed by the renderers of a player.
 */
public abstract class TrackSelector {
}
