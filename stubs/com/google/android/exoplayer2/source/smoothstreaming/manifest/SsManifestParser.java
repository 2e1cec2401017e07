/*
 * Stand-in for ExoPlayer 2 (renderer): the SmoothStreaming manifest parser type; the stand-in parses nothing.
 */
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * A parser of SmoothStreaming manifests.
 */
public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
}
