/*
 * Stand-in for ExoPlayer 2 (renderer): the renderers factory type handed to ExoPlayerFactory.
 */
package com.google.android.exoplayer2;

/**
 * Builds the renderers of a player.
 */
public interface RenderersFactory {
}
