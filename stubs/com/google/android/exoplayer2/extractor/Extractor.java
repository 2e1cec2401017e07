/*
 * Stand-in for ExoPlayer 2 (renderer): the extractor type; the stand-in extracts nothing.
 */
package com.google.android.exoplayer2.extractor;

/**
 * Extracts media data from a container format.
 */
public interface Extractor {
}
