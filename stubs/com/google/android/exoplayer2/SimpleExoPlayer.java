/*
 * Stand-in for ExoPlayer 2 (renderer): a player that reads and draws no media. It takes a media
 * source, keeps its state (idle/buffering/ready/ended), playWhenReady, the source's length and a
 * position that advances with SystemClock.elapsedRealtime while playing and ready, obeys
 * play/pause/seek/stop/release and reports to its listeners through the main looper.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A player with video and text outputs.
 */
public class SimpleExoPlayer implements Player {

    /**
     * A listener of video events.
     */
    public interface VideoListener extends com.google.android.exoplayer2.video.VideoListener {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<TextOutput> textOutputs = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<com.google.android.exoplayer2.video.VideoListener> videoListeners =
            new CopyOnWriteArraySet<>();
    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;

    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    /** The view the video would be drawn on; the stand-in draws nothing. */
    private View videoView;

    private long durationMs = C.TIME_UNSET;
    /** Position at clockBaseMs. */
    private long positionMs;
    /** SystemClock.elapsedRealtime() when positionMs was last taken. */
    private long clockBaseMs;

    /** The prepared source has been "loaded": its length is known and the player is ready. */
    private final Runnable sourceLoaded = new Runnable() {
        @Override
        public void run() {
            if (mediaSource == null) {
                return;
            }
            holdClock();
            durationMs = mediaSource.getDurationMs();
            positionMs = Math.min(positionMs, durationMs);
            setPlaybackState(STATE_READY);
        }
    };

    /** Playback has reached the end of the source. */
    private final Runnable sourceEnded = new Runnable() {
        @Override
        public void run() {
            holdClock();
            if (repeatMode != REPEAT_MODE_OFF) {
                positionMs = 0;
                runClock();
                notifyPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            } else {
                positionMs = durationMs;
                setPlaybackState(STATE_ENDED);
            }
        }
    };

    /**
     * Both arguments are only kept; no renderers or tracks are built from them.
     */
    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addTextOutput(TextOutput output) {
        textOutputs.add(output);
    }

    public void removeTextOutput(TextOutput output) {
        textOutputs.remove(output);
    }

    public void addVideoListener(com.google.android.exoplayer2.video.VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(com.google.android.exoplayer2.video.VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        videoView = surfaceView;
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceView != null && surfaceView == videoView) {
            videoView = null;
        }
    }

    public void setVideoTextureView(TextureView textureView) {
        videoView = textureView;
    }

    public void clearVideoTextureView(TextureView textureView) {
        if (textureView != null && textureView == videoView) {
            videoView = null;
        }
    }

    public void setVolume(float audioVolume) {
        // Only stored here; nothing is played, unlike ExoPlayer, which scales the audio output.
        volume = audioVolume;
    }

    /**
     * Prepares the player to play the source: the state goes to buffering, then to ready on the
     * main looper once the source's length is known.
     *
     * @param resetPosition Whether playback starts again from position 0.
     * @param resetState Whether the known length of the previous source is dropped.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        handler.removeCallbacks(sourceLoaded);
        holdClock();
        this.mediaSource = mediaSource;
        if (resetPosition) {
            positionMs = 0;
        }
        if (resetState) {
            durationMs = C.TIME_UNSET;
        }
        setPlaybackState(STATE_BUFFERING);
        // The length comes from getDurationMs on a later main-looper turn; ExoPlayer loads the
        // media to learn it.
        handler.post(sourceLoaded);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        holdClock();
        this.playWhenReady = playWhenReady;
        runClock();
        notifyPlayerStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Seeks to a position, kept within the source's length once it is known. A seek after the
     * end makes the player ready again.
     */
    @Override
    public void seekTo(long positionMs) {
        holdClock();
        long position = Math.max(0, positionMs);
        this.positionMs = durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
        runClock();
        notifyPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onSeekProcessed();
                }
            }
        });
        // Goes straight back to ready here; ExoPlayer buffers at the new position first.
        if (playbackState == STATE_ENDED) {
            setPlaybackState(STATE_READY);
        }
    }

    /**
     * Stops playback; the source, its length and the position are kept, the state goes to idle.
     */
    @Override
    public void stop() {
        handler.removeCallbacks(sourceLoaded);
        setPlaybackState(STATE_IDLE);
    }

    /**
     * Releases the player: pending reports are dropped and no listener hears from it again.
     */
    @Override
    public void release() {
        holdClock();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        textOutputs.clear();
        videoListeners.clear();
        mediaSource = null;
        videoView = null;
        playbackState = STATE_IDLE;
    }

    /**
     * The stand-in has no renderers.
     */
    @Override
    public int getRendererType(int index) {
        // Every index throws here; ExoPlayer returns the type of the renderer at that index.
        throw new IndexOutOfBoundsException("No renderer at index " + index);
    }

    /**
     * No renderer, so no track selections.
     */
    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        // Always empty here; ExoPlayer gives the selection made for each renderer.
        return new TrackSelectionArray();
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs;
        if (isClockRunning()) {
            position += SystemClock.elapsedRealtime() - clockBaseMs;
        }
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public boolean isPlayingAd() {
        return false;
    }

    private boolean isClockRunning() {
        return playWhenReady && playbackState == STATE_READY;
    }

    /** Takes the position reached so far; call before what the clock depends on changes. */
    private void holdClock() {
        positionMs = getCurrentPosition();
        clockBaseMs = SystemClock.elapsedRealtime();
        handler.removeCallbacks(sourceEnded);
    }

    /** Starts the clock again after a change, arming the end of the source while it runs. */
    private void runClock() {
        clockBaseMs = SystemClock.elapsedRealtime();
        handler.removeCallbacks(sourceEnded);
        if (isClockRunning()) {
            handler.postDelayed(sourceEnded, Math.max(0, durationMs - positionMs));
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState == state) {
            return;
        }
        holdClock();
        playbackState = state;
        runClock();
        notifyPlayerStateChanged();
    }

    private void notifyPlayerStateChanged() {
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
                }
            }
        });
    }

    private void notifyPositionDiscontinuity(final int reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener listener : listeners) {
                    listener.onPositionDiscontinuity(reason);
                }
            }
        });
    }
}
