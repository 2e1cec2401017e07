/*
 * Stand-in for ExoPlayer 2 (renderer): a subtitle cue; the stand-in reads no subtitles.
 */
package com.google.android.exoplayer2.text;

/**
 * Contains information about a specific cue, including textual content and formatting data.
 */
public class Cue {
}
