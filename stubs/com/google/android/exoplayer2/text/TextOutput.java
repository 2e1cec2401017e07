/*
 * Stand-in for ExoPlayer 2 (renderer): the subtitle output; the stand-in reads no subtitles, so it reports no cues.
 */
package com.google.android.exoplayer2.text;

import java.util.List;

/**
 * Receives text output.
 */
public interface TextOutput {

    void onCues(List<Cue> cues);
}
