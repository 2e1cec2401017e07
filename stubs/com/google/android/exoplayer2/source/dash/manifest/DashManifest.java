/*
 * Stand-in for ExoPlayer 2 (renderer): the Dash manifest type; the stand-in parses none.
 */
package com.google.android.exoplayer2.source.dash.manifest;

/**
 * Represents a Dash manifest.
 */
public class DashManifest {
}
