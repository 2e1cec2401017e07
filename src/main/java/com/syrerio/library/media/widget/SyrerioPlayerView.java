/*
 * A FrameLayout that plays one video at a time through an ExoPlayer SimpleExoPlayer and turns the
 * player's callbacks into OnPlayerListener events. setVideoPath creates the player on first use
 * and builds a media source whose kind is chosen from the path's extension, optionally read
 * through a disk cache shared by every instance. It then starts a 10-second preparing timeout and
 * prepares the player. ComponentListener receives state changes and routes them to private
 * helpers, which report buffering, preparation, completion and play/pause changes. The first READY
 * state applies any pending seek, cancels the timeout and hides the black overlay that covers the
 * video surface. The host calls onVideoViewPaused and onVideoViewResume from its own lifecycle and
 * onDestory to release the player.
 */
package com.syrerio.library.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.EventLogger;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SyrerioPlayerView extends FrameLayout {

    private static final String TAG = "SyrerioPlayerView";
    private static final int SURFACE_TYPE_NONE = 0;
    private static final int SURFACE_TYPE_SURFACE_VIEW = 1;
    private static final int SURFACE_TYPE_TEXTURE_VIEW = 2;
    /**
     * Holds the surface and keeps it at the stream's aspect ratio; onVideoSizeChanged updates the
     * ratio. It is null only in edit mode.
     */
    private final AspectRatioFrameLayout mContentFrame;
    /**
     * Black cover drawn above the content frame. It is visible from construction until onPrepared
     * sets it GONE, and it takes focus for key events while an ad plays.
     */
    private final FrameLayout mOverlayFrameLayout;
    /**
     * Created as a SurfaceView in the constructor. initializePlayer or setPlayer attaches the
     * player to it.
     */
    private final View mSurfaceView;
    /**
     * One instance is registered for player, text and video events, so setPlayer can remove
     * exactly the object that was added.
     */
    private final ComponentListener mComponentListener;

    private SimpleExoPlayer mPlayer;
    private DefaultTrackSelector mTrackSelector;
    private EventLogger mEventLogger;
    private TrackGroupArray mLastSeenTrackGroupArray;
    /**
     * Set only by onVideoViewPaused, so onVideoViewResume restarts only playback that it paused
     * itself; a pause made through pause() is left alone.
     */
    private boolean mIsPlayerPausedByVideoViewPaused;

    /**
     * Shared by all instances, so adaptive track selection and the data sources share one bitrate
     * estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * The last playWhenReady value already reported while READY; onPlayerStateChanged compares
     * against it so onPlayerStart/onPlayerPaused fire only on a real change.
     */
    private boolean mStatePlayWhenReady = false;
    /**
     * The last playback state seen by ComponentListener. It starts at IDLE, so the first BUFFERING
     * or READY counts as a transition.
     */
    private int mPlayerState = Player.STATE_IDLE;

    /**
     * True from setVideoPath until the next READY. It gates the one-time work in onPrepared, so
     * READY reached again after rebuffering does not re-seek or resend onPrepared.
     */
    private boolean mIsPreparing = false;
    /**
     * Time from prepare to READY in ms: if mTimeStamp was taken at 1000 and READY arrives at 3500,
     * this becomes 2500.
     */
    private long mPreparingTime = 0L;
    private long mTimeStamp = 0L;

    /**
     * Position in ms captured by onVideoViewPaused. It is used only when the player is found idle
     * on resume, and is reset to 0 after that.
     */
    private long mResumePosition = 0;
    /**
     * Pending start position in ms, applied once in onPrepared, and only when it is above 0 and
     * below the duration.
     */
    private long mSeekTime = 0;

    private String mVideoPath = null;
    private OnPlayerListener mOnPlayerListener = null;
    private boolean mIsDisallowInterceptTouchEvent = false;

    /**
     * Passed as the what argument of onInfo, with extra always 0. The values match Android
     * MediaPlayer's buffering info codes.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /**
     * Keeps buffering events paired: BUFFERING_END is sent only after a BUFFERING_START, and each
     * is sent once per episode.
     */
    private boolean mIsBuffering = false;

    /**
     * onError receives the ExoPlaybackException type and renderer index. onPreparingTimeOut comes
     * from mHandler when READY is not reached within 10 seconds.
     */
    public interface OnPlayerListener {
        public void onScreenShot(Bitmap bmp);
        public void onCompletion();
        public boolean onError(int what, int extra);
        public void onInfo(int what, int extra);
        public void onPreparingTimeOut();
        public void onPrepared();
        public void onPlayerStart();
        public void onPlayerPaused();
    }

    public SyrerioPlayerView(Context context) {
        this(context, null);
    }

    public SyrerioPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the view tree: an aspect-ratio frame holding the SurfaceView at index 0, then the
     * overlay added after it so it draws on top. In edit mode every final view field is left null
     * and nothing is built.
     */
    public SyrerioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            mContentFrame = null;
            mSurfaceView = null;
            mComponentListener = null;
            mOverlayFrameLayout = null;
            return;
        }

        mComponentListener = new ComponentListener();

        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // With a fixed width, the frame derives its height from the aspect ratio, which suits the
        // WRAP_CONTENT height it is given below.
        int aspectRatioResizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
        final int resizeMode = aspectRatioResizeMode;
        mContentFrame = new AspectRatioFrameLayout(context);
        if (mContentFrame != null) {
            setResizeModeRaw(mContentFrame, resizeMode);
        }

        View view = null;
        if (mContentFrame != null) {
            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view = new SurfaceView(context);
            view.setLayoutParams(params);
            mContentFrame.addView(view, 0);
        }
        mSurfaceView = view;
        
        int gravity = Gravity.CENTER;
        setForegroundGravity(gravity);
        setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        addView(mContentFrame,params);

        mOverlayFrameLayout = new FrameLayout(context);
        mOverlayFrameLayout.setBackgroundColor(Color.BLACK);
        params.height = LayoutParams.MATCH_PARENT;
        addView(mOverlayFrameLayout,params);
        // The overlay hides the surface until onPrepared, so no black or stale frame shows before
        // the first READY.
        mOverlayFrameLayout.setVisibility(VISIBLE);
    }
    
    public void setOnPlayerListener(OnPlayerListener onPlayerListener) {
        mOnPlayerListener = onPlayerListener;
    }
    
    public OnPlayerListener getPlayerListener() {
        return mOnPlayerListener;
    }
    
    public void closeVolume() {
        if (mPlayer != null) {
            mPlayer.setVolume(0);
        }
    }
    
    public long getPreparingTime() {
        return mPreparingTime;
    }

    /**
     * Compares by identity; a null argument never matches, because a null current listener returns
     * false first.
     */
    public boolean isCurrentPlayerListener(OnPlayerListener listener) {
        if (mOnPlayerListener != null && mOnPlayerListener == listener) {
            return true;
        }
        return false;
    }

    /**
     * While this is false, which is the default, every touch dispatch asks the parent not to
     * intercept. Set it to true to let a scrolling parent take the gesture.
     */
    public void setDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowInterceptTouchEvent = disallowIntercept;
    }
    
    /**
     * True whenever a player instance exists, whatever its playback state.
     */
    public boolean isMediaPlayerAvailable() {
        return isInPlaybackState();
    }

    /**
     * A null or empty path does nothing. Otherwise it creates the player if needed, starts the
     * timeout, builds the source, sets the repeat mode and prepares with both position and state
     * reset, so the previous item's position and timeline are dropped. Exceptions are only logged,
     * so a caller sees failure only as a missing onPrepared or a timeout.
     */
    public void setVideoPath(String path, int seek, boolean useCache, boolean loop) {

        try {
            if (!TextUtils.isEmpty(path)) {

                initializePlayer();
                final Uri uri = Uri.parse(path);
                if(null == uri) {
                    return;
                }

                LogUtils.d("setVideoPath: loop=" + loop + ", useCache=" + useCache + ", seek=" + seek + ", path="+path);
                mTimeStamp = System.currentTimeMillis();
                if(mHandler != null) {
                    // If READY is not reached within 10000 ms, mHandler calls onPreparingTimeOut;
                    // onPrepared removes this message.
                    mHandler.sendEmptyMessageDelayed(PREPARING_TIMEOUT_MSG, 10000);
                }
                MediaSource mediaSource = buildMediaSource(uri, useCache);
                if(loop) {
                    // REPEAT_MODE_ONE restarts the item at its end instead of entering
                    // STATE_ENDED, so onCompletion does not fire while looping.
                    mPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                } else {
                    mPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                }
                
                // Kept until READY because the duration used to bound the seek is not known before
                // preparation.
                mSeekTime = seek;

                mPlayer.setPlayWhenReady(true);
                mPlayer.prepare(mediaSource, true, true);
                mIsPreparing = true;
                // Stored so that restart and onVideoViewResume can rebuild the same source.
                mVideoPath = path;
            }
        } catch (Exception e) {
            LogUtils.e("setVideoPath exception: " + e);
        }
    }
    
    public void setVideoPath(String path) {
        setVideoPath(path, 0, false, false);
    }

    public void start() {
        setPlayPause(true);
    }

    public void restart() {
        restart(0, false);
    }

    public void restart(int seek) {
        restart(seek, false);
    }
    
    /**
     * Always replays with loop off, so an earlier looping setting is dropped. If no path was ever
     * set, setVideoPath does nothing.
     */
    public void restart(int seek, boolean useCache) {
        LogUtils.w("restart: current=" + seek + ", cached=" + useCache);
        setVideoPath(mVideoPath, seek, useCache, false);
    }

    /**
     * Moves a player between two SimpleExoPlayerView instances, attaching it to the new one before
     * detaching the old; passing the same view twice does nothing.
     */
    public static void switchTargetView(SimpleExoPlayer player, SimpleExoPlayerView oldView,
            SimpleExoPlayerView newView) {
        if (oldView == newView) {
            return;
        }
        if (newView != null) {
            newView.setPlayer(player);
        }
        if (oldView != null) {
            oldView.setPlayer(null);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Only pauses: the player stays prepared and keeps its position. It always returns true.
     */
    public boolean stop() {
        LogUtils.d("stop");
        pause();
        return true;
    }

    /**
     * player.stop() returns the player to IDLE but keeps the instance, so a later
     * onVideoViewResume takes the rebuild path.
     */
    public void forceStop() {
        LogUtils.d("forceStop");
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void pause() {
        setPlayPause(false);
    }

    public void pauseAfterPrepared() {
        setPlayPause(false);
    }

    /**
     * Records the position even without a player, in which case it stores 0.
     */
    public void onVideoViewPaused(){
        if (mPlayer != null) {
            LogUtils.e("onVideoViewPaused: state=" + mPlayer.getPlaybackState());
            mPlayer.setPlayWhenReady(false);
        }
        mResumePosition = getCurrentPosition();
        mIsPlayerPausedByVideoViewPaused = true;
    }

    /**
     * If the player is still prepared, it just resumes. If it is IDLE, the source is rebuilt from
     * the cache at the saved position: for example, paused at 42000 ms while idle gives
     * setVideoPath(path, 42000, true, false), and the seek is applied on READY. With no player,
     * neither branch has any effect.
     */
    public void onVideoViewResume(){
        if (mPlayer != null) {
            LogUtils.e("onVideoViewResume: state=" + mPlayer.getPlaybackState());
        }
        if(mIsPlayerPausedByVideoViewPaused){
            mIsPlayerPausedByVideoViewPaused = false;
            if (!isPlayerIdle()) {
                start();
            } else {
                setVideoPath(mVideoPath, (int)mResumePosition, true, false);
                mResumePosition = 0;
            }
        }
    }
    
    /**
     * The fields are cleared so the next setVideoPath creates a fresh player through
     * initializePlayer.
     */
    public void onDestory() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mTrackSelector = null;
            mEventLogger = null;
        }
    }

    /**
     * Requires both READY and playWhenReady, so it returns false while BUFFERING even when
     * playback is requested.
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState()
                == Player.STATE_READY;
    }

    public boolean isPaused() {
        return mPlayer != null && !mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState()
                == Player.STATE_READY;
    }
    
    /**
     * Returns false when there is no player.
     */
    public boolean isStopped() {
        boolean isStopped = false;
        if (mPlayer != null) {
            int state = mPlayer.getPlaybackState();
            if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                isStopped = true;
            }
        }
        return isStopped;
    }

    /**
     * The duration in ms, narrowed to int; 0 when there is no player.
     */
    public int getDuration() {
        int duration = 0;
        if (mPlayer != null) {
          duration = (int)mPlayer.getDuration();
        }
        return duration;
    }
    
    public int getCurrentPosition() {
        int current = 0;
        if (mPlayer != null) {
            current = (int)mPlayer.getCurrentPosition();
        }
        return current;
    }

    public void seekTo(int position) {
        seekToMediaPlayer(position);
    }

    /**
     * Moves the listener and the surface from the old player to the new one. The old player is not
     * released here, so the caller keeps ownership of it.
     */
    public void setPlayer(SimpleExoPlayer player) {
        if (mPlayer == player) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.removeListener(mComponentListener);
            mPlayer.removeTextOutput(mComponentListener);
            mPlayer.removeVideoListener(mComponentListener);
            if (mSurfaceView instanceof TextureView) {
                mPlayer.clearVideoTextureView((TextureView) mSurfaceView);
            } else if (mSurfaceView instanceof SurfaceView) {
                mPlayer.clearVideoSurfaceView((SurfaceView) mSurfaceView);
            }
        }
        mPlayer = player;
        if (player != null) {
            if (mSurfaceView instanceof TextureView) {
                player.setVideoTextureView((TextureView) mSurfaceView);
            } else if (mSurfaceView instanceof SurfaceView) {
                player.setVideoSurfaceView((SurfaceView) mSurfaceView);
            }
            player.addVideoListener(mComponentListener);
            player.addTextOutput(mComponentListener);
            player.addListener(mComponentListener);
            updateForCurrentTrackSelections();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The SurfaceView child gets the same visibility as this view.
        if (mSurfaceView instanceof SurfaceView) {
            mSurfaceView.setVisibility(visibility);
        }
    }

    public void setResizeMode(int resizeMode) {
        // Throws IllegalStateException in edit mode, where the content frame is null.
        Assertions.checkState(mContentFrame != null);
        mContentFrame.setResizeMode(resizeMode);
    }

    public void resizeFixHeight() {
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
    }

    public void resizeFill() {
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
    }

    public void resizeFit() {
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mIsDisallowInterceptTouchEvent) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While an ad is playing, key events go to the overlay.
        if (mPlayer != null && mPlayer.isPlayingAd()) {
            mOverlayFrameLayout.requestFocus();
            return super.dispatchKeyEvent(event);
        }
        // dispatchMediaKeyEvent returns false, so key events fall through to the default dispatch
        // and reach onKeyDown.
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        boolean handled = false;
        return handled;
    }

    public void getCurrentScreenShot(){
    }

    public View getVideoSurfaceView() {
        return mSurfaceView;
    }

    public FrameLayout getOverlayFrameLayout() {
        return mOverlayFrameLayout;
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    
    /**
     * Consumes every trackball event so none reach the parent.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, volume, menu and call keys are excluded so the system keeps handling them.
        final boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL;
        // Handled media keys return true even when no state changes: for example, MEDIA_PLAY while
        // playWhenReady is already true calls nothing and is still consumed.
        if (isInPlaybackState() && isKeyCodeSupported) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mPlayer.getPlayWhenReady()) {
                    pause();
                } else {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mPlayer.getPlayWhenReady()) {
                    start();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                    || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                if (mPlayer.getPlayWhenReady()) {
                    pause();
                }
                return true;
            } 
        }
        
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
    private boolean isPlayingAd() {
        return mPlayer != null && mPlayer.isPlayingAd() && mPlayer.getPlayWhenReady();
    }
    
    public void stopPlayback() {
    }
    
    private void updateForCurrentTrackSelections() {
        if (mPlayer == null) {
            return;
        }
        TrackSelectionArray selections = mPlayer.getCurrentTrackSelections();
        for (int i = 0; i < selections.length; i++) {
            if (mPlayer.getRendererType(i) == C.TYPE_VIDEO && selections.get(i) != null) {
                return;
            }
        }
    }

    /**
     * Receives ExoPlayer player, video-size and cue events and forwards them to the outer view's
     * helpers.
     */
    private final class ComponentListener extends Player.DefaultEventListener implements TextOutput,
            SimpleExoPlayer.VideoListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                float pixelWidthHeightRatio) {
            LogUtils.d("onVideoSizeChanged: width=" + width + ", height=" + height + ", pixelWidthHeightRatio=" + pixelWidthHeightRatio);
            if (mContentFrame != null) {
                // Width times pixel ratio, divided by height: 1920x1080 at ratio 1 gives 1.78, and
                // 1440x1080 at ratio 1.333 gives the same. A height of 0 yields 1, which avoids
                // dividing by zero.
                float aspectRatio = height == 0 ? 1
                        : (width * pixelWidthHeightRatio) / height;
                mContentFrame.setAspectRatio(aspectRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            updateForCurrentTrackSelections();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onCues(List<Cue> cues) {
        }

        /**
         * On a state change it reports BUFFERING as buffering start, READY as buffering end then
         * onPrepared, and ENDED as completion. When the state is unchanged, only a playWhenReady
         * flip while READY is reported: pausing during playback arrives as (false, READY) and
         * produces onPlayerPaused. Flips that happen while BUFFERING are not reported.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.d("onPlayerStateChanged: playWhenReady=" + playWhenReady + ", playbackState=" + playbackState + ", mPlayerState=" + mPlayerState);
            if (playbackState != mPlayerState) {
                mPlayerState = playbackState;
                if (mPlayerState == Player.STATE_READY) {
                    // Runs before onPrepared, so listeners receive BUFFERING_END before
                    // onPrepared.
                    onBufferingEnd();
                }
                switch(playbackState) {
                    case Player.STATE_BUFFERING:
                        onBufferingStart();
                        break;
                    case Player.STATE_READY:
                        onPrepared();
                        break;
                    case Player.STATE_ENDED:
                        onCompletion();
                        break;
                    default:
                        break;
                }
            } else {
                switch(playbackState) {
                    case Player.STATE_READY:
                        if (playWhenReady != mStatePlayWhenReady) {
                            onPlayPause(playWhenReady);
                            mStatePlayWhenReady = playWhenReady;
                        }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            super.onPlayerError(e);
            LogUtils.e("onPlayerError: " + e.getMessage());
            if(null != e) {
                // e.type becomes what and e.rendererIndex becomes extra.
                onError(e.type, e.rendererIndex);
            }
        }

    }

    private boolean isDpadKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    private static final int PREPARING_TIMEOUT_MSG = 1;
    
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view. Its only message is the preparing timeout.
     */
    private Handler mHandler = new Handler() {
             
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PREPARING_TIMEOUT_MSG:
                    if(mOnPlayerListener != null) {
                        mOnPlayerListener.onPreparingTimeOut();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks only that a player exists, not that it is prepared.
     */
    private boolean isInPlaybackState() {
        return mPlayer != null;
    }
    
    private void setPlayPause(boolean isPlayWhenReady) {
        if (isInPlaybackState()) {
            mPlayer.setPlayWhenReady(isPlayWhenReady);
        }
    }

    /**
     * Returns true even when there is no player to seek.
     */
    private boolean seekToMediaPlayer(int msec) {
        if ((mPlayer != null)) {
            mPlayer.seekTo(msec);
        }
        return true;
    }

    private void onCompletion() {
        if(mOnPlayerListener != null) {
            mOnPlayerListener.onCompletion();
        }
    }

    /**
     * The seek, timing, timeout removal and onPrepared callback run once per setVideoPath, while
     * the overlay is hidden on every READY. For example, seek 5000 with duration 60000 seeks to
     * 5000 ms, while seek 70000 is ignored and playback starts at 0.
     */
    private void onPrepared() {
        if(mIsPreparing) {
            if (mPlayer != null) {
                if (mSeekTime > 0 && mSeekTime < getDuration()) {
                    mPlayer.seekTo(mSeekTime);
                }
                mSeekTime = 0;
            }
            // Sets the baseline for play/pause change detection: READY with playWhenReady true
            // stores true, so only a later pause triggers a callback.
            mStatePlayWhenReady = isPlaying();
            mPreparingTime = System.currentTimeMillis() - mTimeStamp;
            if(mHandler != null) {
                mHandler.removeMessages(PREPARING_TIMEOUT_MSG);
            }
            if (mOnPlayerListener != null) {
                mOnPlayerListener.onPrepared();
            }
            mIsPreparing = false;
        }
        if (mOverlayFrameLayout != null && mOverlayFrameLayout.getVisibility() == VISIBLE) {
            mOverlayFrameLayout.setVisibility(GONE);
        }
    }

    private void onBufferingStart() {
        if (!mIsBuffering) {
            if(mOnPlayerListener != null) {
                mOnPlayerListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
            }
            mIsBuffering = true;
        }
    }

    private void onPlayPause(boolean isPlayWhenReady) {
        if (mOnPlayerListener != null) {
            if (isPlayWhenReady) {
                mOnPlayerListener.onPlayerStart();
            } else {
                mOnPlayerListener.onPlayerPaused();
            }
        }

    }

    private void onBufferingEnd() {
        if (mIsBuffering) {
            if(mOnPlayerListener != null) {
                mOnPlayerListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
            }
            mIsBuffering = false;
        }
    }
    
    private void onError(int what, int extra) {
        if (mOnPlayerListener != null) {
            mOnPlayerListener.onError(what, extra);
        }
    }
    
    private boolean isPlayerIdle() {
        return mPlayer != null && mPlayer.getPlaybackState() == Player.STATE_IDLE;
    }
    
    private static void setResizeModeRaw(AspectRatioFrameLayout aspectRatioFrame, int resizeMode) {
        aspectRatioFrame.setResizeMode(resizeMode);
    }

    /**
     * Does anything only while no player exists. It builds adaptive track selection on the shared
     * meter, prefers extension renderers over platform ones, and registers the listener and
     * surface in the same way setPlayer does.
     */
    @SuppressWarnings("ResourceType")
    private void initializePlayer() {
        if (mPlayer == null) {
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            mTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            mLastSeenTrackGroupArray = null;
            mEventLogger = new EventLogger(mTrackSelector);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getContext(), null, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

            mPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, mTrackSelector);
            mPlayer.addVideoListener(mComponentListener);

            mPlayer.addTextOutput(mComponentListener);
            mPlayer.addListener(mComponentListener);
            if (mSurfaceView instanceof TextureView) {
                mPlayer.setVideoTextureView((TextureView) mSurfaceView);
            } else if (mSurfaceView instanceof SurfaceView) {
                mPlayer.setVideoSurfaceView((SurfaceView) mSurfaceView);
            }
            updateForCurrentTrackSelections();
            mPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * The extension picks the source: a path ending in .m3u8 gives HLS, .mpd gives DASH, an .ism
     * manifest gives SmoothStreaming, and anything else is read as a progressive file by the
     * extractor source. The default branch is unreachable, because inferContentType returns only
     * those four types.
     */
    private MediaSource buildMediaSource(Uri uri, boolean useCache) {
        int type = inferContentType(uri);
        DataSource.Factory mediaDataSourceFactory = null;
        if (useCache) {
            mediaDataSourceFactory = buildCachedDataSourceFactory(BANDWIDTH_METER);
        } else {
            mediaDataSourceFactory = buildDataSourceFactory(BANDWIDTH_METER);
        }

        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory).setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), null)).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mediaDataSourceFactory).setManifestParser(new FilteringManifestParser<>(new SsManifestParser(), null)).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(null)).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(
                        mediaDataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * 100 MiB, that is 104,857,600 bytes; beyond that the least recently used cached data is
     * evicted.
     */
    private static final long MAX_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Static, so every view shares one cache instance over the one cache folder.
     */
    private static SimpleCache gSimpleCache = null;
    private DataSource.Factory buildCachedDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        DataSource.Factory factory = null;
        String cacheDir = getCacheFileDir();
        if(!TextUtils.isEmpty(cacheDir)) {
            File cacheFileDir = new File(cacheDir);
            if (gSimpleCache == null) {
                gSimpleCache = new SimpleCache(cacheFileDir, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE));
            }
            // BLOCK_ON_CACHE waits when the same data is locked by another reader or writer, and
            // IGNORE_CACHE_ON_ERROR falls back to upstream when the cache fails. The upstream is
            // the HTTP factory alone, so the cached path reads only http or https URIs.
            factory = new CacheDataSourceFactory(gSimpleCache, buildHttpDataSourceFactory(bandwidthMeter), CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        } else {
            // Used when no storage folder is available; playback then goes straight to the network
            // or local source.
            factory = buildDataSourceFactory(bandwidthMeter);
        }
        return factory;
    }

    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // DefaultDataSourceFactory serves file, asset and content URIs locally and sends the rest
        // to the HTTP factory.
        return new DefaultDataSourceFactory(getContext(), bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(AppUtils.getUserAgent(getContext()), bandwidthMeter);
    }

    private int inferContentType(Uri uri) {
        String path = uri.getPath();
        // Only the URI path is examined, so a query string does not matter: "/a/b.mpd?t=1" has the
        // path "/a/b.mpd" and gives DASH. A null path gives TYPE_OTHER.
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    private int inferContentType(String fileName) {
        // Lower-cases with Locale.US so "INDEX.M3U8" matches the same way in every device locale.
        fileName = toLowerInvariant(fileName);
        if (fileName.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (fileName.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        } else {
            return C.TYPE_OTHER;
        }
    }

    private String toLowerInvariant(String text) {
        return text == null ? null : text.toLowerCase(Locale.US);
    }

    /**
     * Resolved path of the form storage folder, app name, "exoCache", with a trailing separator.
     */
    private static String gCacheFileDir = null;

    // Cache folder is shared by all instances and resolved once.
    private String getCacheFileDir() {
        // An empty result from StorageUtils leaves this unset, so the lookup is tried again on the
        // next call.
        if(TextUtils.isEmpty(gCacheFileDir)) {
            String accessableStorageFolderFile = StorageUtils.getAccessableStorageFolderFile();
            if(!TextUtils.isEmpty(accessableStorageFolderFile)) {
                gCacheFileDir = accessableStorageFolderFile + File.separator + AppUtils.getAppName(getContext()) + File.separator + "exoCache" + File.separator;
            }
        }
        return gCacheFileDir;
    }
}
