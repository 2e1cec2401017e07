/*
 * Stand-in for ExoPlayer 2 (renderer): the Dash manifest parser type; the stand-in parses nothing.
 */
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * A parser of Dash manifests.
 */
public class DashManifestParser implements ParsingLoadable.Parser<DashManifest> {
}
