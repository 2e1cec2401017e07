/*
 * Stand-in for ExoPlayer 2 (renderer): the player interface, its constants (documented values) and its listener.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * A media player.
 */
public interface Player {

    /** The player has no media to play (not prepared, or stopped). */
    int STATE_IDLE = 1;
    /** The player cannot play at once from the current position and is loading. */
    int STATE_BUFFERING = 2;
    /** The player can play at once from the current position. */
    int STATE_READY = 3;
    /** The player has finished playing the media. */
    int STATE_ENDED = 4;

    /** Normal playback without repetition. */
    int REPEAT_MODE_OFF = 0;
    /** The current window is repeated endlessly. */
    int REPEAT_MODE_ONE = 1;

    /** The position jumped because playback went on to the next period (or looped). */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** The position jumped because of a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    /**
     * Listener of changes in player state.
     */
    interface EventListener {

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onSeekProcessed() {
        }
    }

    /**
     * {@link EventListener} with empty methods, to override only those needed.
     */
    abstract class DefaultEventListener implements EventListener {
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    void seekTo(long positionMs);

    void stop();

    void release();

    int getRendererType(int index);

    TrackSelectionArray getCurrentTrackSelections();

    long getDuration();

    long getCurrentPosition();

    boolean isPlayingAd();
}
