/*
 * Stand-in for ExoPlayer 2 (renderer): the track groups of a source; the stand-in reads no tracks.
 */
package com.google.android.exoplayer2.source;

/**
 * An array of track groups.
 */
public final class TrackGroupArray {
}
