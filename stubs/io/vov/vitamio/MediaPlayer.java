/*
 * Stand-in for Vitamio (renderer): a player that reads and draws no media. It takes a path,
 * prepares it on the main looper, keeps its state, the source's length (a fixed length, as it
 * reads no media) and a position that advances with SystemClock.elapsedRealtime while playing,
 * obeys start/pause/seek/stop/release and reports prepared and completion to its listeners
 * through the main looper. It never stalls and never fails, so it sends no info and no error.
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Plays a media file or stream.
 */
public class MediaPlayer {

    /** The player paused playback to buffer more data. */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /** The player resumed playback after buffering. */
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /** The length every stand-in source plays for: 10 minutes. */
    static final long DEFAULT_DURATION_MS = 10 * 60 * 1000L;

    /** Called when the media source is ready for playback. */
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    /** Called when the end of the media source is reached during playback. */
    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    /** Called when an error has happened; returns true if it was handled. */
    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    /** Called to report information or a warning; returns true if it was handled. */
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;

    private String mPath;
    private boolean mPrepared = false;
    private boolean mPlaying = false;
    private long mDuration = 0;
    /** Position at mClockBase. */
    private long mPosition = 0;
    /** SystemClock.elapsedRealtime() when mPosition was last taken. */
    private long mClockBase = 0;

    private final Runnable mPreparedRunnable = new Runnable() {
        @Override
        public void run() {
            mPrepared = true;
            mDuration = DEFAULT_DURATION_MS;
            mPosition = 0;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(MediaPlayer.this);
            }
        }
    };

    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            holdClock();
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(MediaPlayer.this);
            }
        }
    };

    public MediaPlayer(Context ctx) {
        mContext = ctx;
    }

    public void setDataSource(String path) {
        mPath = path;
    }

    /**
     * Prepares the source; the prepared listener hears of it on the main looper.
     */
    public void prepareAsync() {
        mHandler.removeCallbacks(mPreparedRunnable);
        mHandler.post(mPreparedRunnable);
    }

    /**
     * Starts or resumes playback; after the end it starts again from the beginning.
     */
    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        holdClock();
        if (mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        runClock();
    }

    public void pause() {
        holdClock();
        mPlaying = false;
    }

    /**
     * Seeks to a position, kept within the source's length.
     */
    public void seekTo(long msec) {
        if (!mPrepared) {
            return;
        }
        holdClock();
        mPosition = Math.min(Math.max(0, msec), mDuration);
        runClock();
    }

    public void stop() {
        holdClock();
        mHandler.removeCallbacks(mPreparedRunnable);
        mPlaying = false;
        mPrepared = false;
    }

    /**
     * Releases the player; no listener hears from it again.
     */
    public void release() {
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mOnPreparedListener = null;
        mOnCompletionListener = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public long getCurrentPosition() {
        long position = mPosition;
        if (mPlaying) {
            position += SystemClock.elapsedRealtime() - mClockBase;
        }
        return Math.min(position, mDuration);
    }

    public long getDuration() {
        return mDuration;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /** Takes the position reached so far; call before what the clock depends on changes. */
    private void holdClock() {
        mPosition = getCurrentPosition();
        mClockBase = SystemClock.elapsedRealtime();
        mHandler.removeCallbacks(mCompletionRunnable);
    }

    /** Starts the clock again after a change, arming the end of the source while playing. */
    private void runClock() {
        mClockBase = SystemClock.elapsedRealtime();
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mPlaying) {
            mHandler.postDelayed(mCompletionRunnable, Math.max(0, mDuration - mPosition));
        }
    }
}
