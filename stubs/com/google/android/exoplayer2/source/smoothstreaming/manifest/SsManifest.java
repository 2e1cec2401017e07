/*
 * Stand-in for ExoPlayer 2 (renderer): the SmoothStreaming manifest type; the stand-in parses none.
 */
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

/**
 * Represents a SmoothStreaming manifest.
 */
public class SsManifest {
}
