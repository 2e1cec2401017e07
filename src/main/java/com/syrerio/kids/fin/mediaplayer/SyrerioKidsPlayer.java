/*
 * Wraps a single ExoPlayer instance behind a process-wide singleton that UI code drives.
 * initializePlayer must run first: it creates the player and registers ComponentListener, and
 * every later call depends on that player existing. startToPlay then builds a media source from
 * the URL, which may be cached on disk. ExoPlayer's state callbacks are turned into an internal
 * state (idle, preparing, playing, pause or error) plus a buffering flag, and each change is
 * forwarded to one OnSyrerioKidsPlayerEventListener. A Handler runs a one-second tick that feeds
 * SyrerioPlayerTimeManager and reports the play position or time-outs, and it also fires a
 * ten-second preparing time-out.
 */
package com.syrerio.kids.fin.mediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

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
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.syrerio.kids.fin.mediaplayer.widget.SyrerioKidsPlayerView;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.kids.fin.utils.SyrerioTimeInterval;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 自定义播放器类，UI 调用接口
 *
 */
public class SyrerioKidsPlayer {

	private static final String TAG = "SyrerioKidsPlayer";

	// Message Definition
	private static final int PLAYER_TIME_MSG = 5003;
	/**
	 * Posted by startToPlay and removed on the first READY while preparing, so the listener hears
	 * onPreparingTimeOut only when preparing takes longer than PREPARING_TIME_THRESHOLD.
	 */
	private static final int PREPARING_TIMEOUT_MSG = 5002;

	// Player States
	private static SyrerioKidsPlayer mInstance = null;
	/**
	 * Only mPlayerState holds these values; isPlayerStopped treats both IDLE and ERROR as stopped.
	 */
	private static final int PLAYER_STATE_IDLE = 0;
	private static final int PLAYER_STATE_PREPARING = 1;
	private static final int PLAYER_STATE_PLAYING = 2;
	private static final int PLAYER_STATE_PAUSE = 3;
	private static final int PLAYER_STATE_ERROR = 4;

    // Buffering start / end info codes
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END   = 702;

	// Cache Definition
	private static final long MAX_CACHE_SIZE = 100 * 1024 * 1024;

    /**
     * The same meter is passed to the adaptive track selection and to every HTTP data source, so
     * bandwidth measured while loading guides track choice.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

	// Cache Field Member
	private static String mCacheFileDir = null;
	/**
	 * Created lazily by buildCachedDataSourceFactory and kept static, so all instances and cached
	 * sources share one LRU cache; onDestroy does not touch it.
	 */
	private static SimpleCache mCache = null;
	// UI Field Member
	private SyrerioKidsPlayerView mPlayerView = null;
	private SimpleExoPlayer mPlayer = null;
	private DefaultTrackSelector mTrackSelector;
	private TrackGroupArray mLastSeenTrackGroupArray;
	private EventLogger mEventLogger;
	private OnSyrerioKidsPlayerEventListener mOnPlayerEventListener = null;
	/**
	 * Created once and reused, so a player rebuilt after onDestroy registers the same listener
	 * object.
	 */
	private ComponentListener mComponentListener;
	// Player Fields
	private int mPlayerState = PLAYER_STATE_IDLE;
	/**
	 * Kept apart from mPlayerState: buffering during playback leaves the state at PLAYING or PAUSE
	 * and only flips this flag.
	 */
	private boolean mIsPlayerBuffering = false;
	private boolean mIsCommercialsMode = false;

	// Play Parameters
	private SyrerioKidsPlayerParams mParams = null;
	private static final long PREPARING_TIME_THRESHOLD = 10 * 1000; // 10s
	private static final long PLAYER_TIME_DELAY = 1 * 1000; // 1s

    // THREAD Field Members
	private SyrerioTimeInterval mPreparingInterval = null;
	/**
	 * Null until the first startToPlay, which replaces it on every new video; the tick and
	 * stopPlayer check for null.
	 */
	private SyrerioPlayerTimeManager mTimerManager = null;
	/**
	 * A Handler built without an explicit Looper binds to the looper of the thread that creates
	 * the instance, so both messages and all listener callbacks sent from here run on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
            // Only notifies; the player keeps preparing, and the listener decides whether to stop
            // or retry.
            case PREPARING_TIMEOUT_MSG:
                if (mOnPlayerEventListener != null) {
                    mOnPlayerEventListener.onPreparingTimeOut();
                }
                return;
            // Each tick first syncs the time manager with the current state. Then, only while
            // PLAYING, it checks the cumulative limit, then the sleep timer, and otherwise reports
            // the position. A null manager counts as a cumulative time-out. Example: while
            // playing, under the limit and with updatSleepTimeLeft returning false, the listener
            // gets updateCurrentPosition with the current position in milliseconds.
            case PLAYER_TIME_MSG:
                setTimerState();
                if (mPlayerState == PLAYER_STATE_PLAYING) {
                    if (mTimerManager == null || mTimerManager.isCumulativePlayingTimeOut()) {
                        if (mOnPlayerEventListener != null) {
                            mOnPlayerEventListener.onCumulateTimeOut();
                        }
                    } else if (!mTimerManager.updatSleepTimeLeft()) {
                        updatePlayerTime();
                    } else {
                        if (mOnPlayerEventListener != null) {
                            mOnPlayerEventListener.onSleepTimeOut();
                        }
                    }
                }
                // Re-armed in every state, so the tick keeps running while paused or buffering
                // until stopPlayer or onPlayerError calls setTimer(false).
                setTimer(true);
                return;
			default:
				break;
			}
		}

	};

	/**
	 * Package-private; other code is expected to go through getInstance.
	 */
	SyrerioKidsPlayer() {
	}

	/**
	 * Creates the instance on first use; after destroy() the next call makes a fresh one with no
	 * player, so initializePlayer must run again.
	 */
	public static SyrerioKidsPlayer getInstance() {
		if (mInstance == null) {
			mInstance = new SyrerioKidsPlayer();
		}
		return mInstance;
	}

	/**
	 * Releases the player and drops the singleton; the static cache and cache directory stay for
	 * the next instance.
	 */
	public static void destroy() {
		if (mInstance != null) {
			mInstance.onDestroy();
			mInstance = null;
		}
	}

	/**
	 * Set on player event listener
	 * 
	 * @param listener
	 */
	public void setOnPlayerEventListener(OnSyrerioKidsPlayerEventListener listener) {
		mOnPlayerEventListener = listener;
	}

	/**
	 * Initialize player
	 */
	public void initializePlayer(Context context) {
        // Repeated calls do nothing while a player exists; a new player is only built after
        // onDestroy has set mPlayer to null.
        if (mPlayer == null) {

			// Adaptive selection switches between track variants using the shared bandwidth meter.
			AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            mTrackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            mLastSeenTrackGroupArray = null;
            mEventLogger = new EventLogger(mTrackSelector);
            // Create a simple exoPlayer
            mPlayer = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(context, null,
                            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER), mTrackSelector);

            if (mComponentListener == null) {
                mComponentListener = new ComponentListener();
            }
            // Text output and state events both go to ComponentListener; its onPlayerStateChanged
            // is what moves mPlayerState out of PREPARING.
            mPlayer.addTextOutput(mComponentListener);
            mPlayer.addListener(mComponentListener);

			// Set up the player to the view if available
			if (mPlayerView != null) {
				// Covers the case where a view was attached before the player existed, so its
				// surface is bound now.
				setPlayerSurface(mPlayerView);
				mPlayer.addVideoListener(mPlayerView);
			}
		}
	}

	public void setCommercialsMode(boolean isCommercialsMode) {
		mIsCommercialsMode = isCommercialsMode;
	}

	/**
	 * Detaches the old view's surface, video listener and player link before binding the new one;
	 * this uses mPlayer directly, so initializePlayer must have run first.
	 */
	public void setPlayerView(SyrerioKidsPlayerView playerView) {
		LogUtils.d("setPlayerView: view=" + playerView);
		// Clear previous surfaceView
        clearPlayerSurface();
		// Add surfaceView to the player
		if (playerView != null) {
			setPlayerSurface(playerView);
			// mPlayerView already refers to the new view here, because setPlayerSurface assigns
			// it.
			mPlayer.addVideoListener(mPlayerView);
		}

	}

	/**
	 * Starts a new main video: it arms the tick and the time-out, saves the last video's time,
	 * builds the source, prepares it and seeks. Any exception is logged and swallowed, leaving the
	 * state as it was before the failing step.
	 */
	public void startToPlay(SyrerioKidsPlayerParams params) {
		try {
			// Returns silently without a player or params, so callers get no error callback in
			// that case.
			if (!isPlayerAvailable() || params == null) {
				return;
			}

			String url = params.getUrl();
			LogUtils.d("startToPlay: timeStamp=" + System.currentTimeMillis() + ", url=" + url);
			// An empty URL does nothing: the state, params and timers stay untouched.
			if (!TextUtils.isEmpty(url)) {
				if (mPreparingInterval != null) {
					mPreparingInterval.reset();
				} else {
					mPreparingInterval = new SyrerioTimeInterval();
				}

                // removeMessages runs before each send, so a restart resets the ten-second window
                // instead of queueing a second time-out.
                setTimer(true);
                if (mHandler != null) {
                    mHandler.removeMessages(PREPARING_TIMEOUT_MSG);
                    mHandler.sendEmptyMessageDelayed(PREPARING_TIMEOUT_MSG, PREPARING_TIME_THRESHOLD);
                }

				// If start a new video: the last one's playing time goes into the day's total first
				if (mTimerManager != null) {
					mTimerManager.saveInstance(params.getContext());
				}
				mTimerManager = SyrerioPlayerTimeManager.getInstance();
				mTimerManager.reset();

				// Prepare to play
                MediaSource mediaSource = buildMediaSource(params.getContext(), Uri.parse(url), params.useCache());
                // REPEAT_MODE_ONE loops the current item, so ExoPlayer does not reach STATE_ENDED
                // and onCompletion is not fired while repeating.
                if (params.isRepeat()) {
                    mPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
                } else {
                    mPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
                }

                // Setting playWhenReady before prepare means the first READY arrives with
                // playWhenReady true, so the state becomes PLAYING unless a pause is requested
                // meanwhile.
                mPlayer.setPlayWhenReady(true);
                // Both flags true drop the previous position and timeline, so the seek below alone
                // decides where playback starts.
                mPlayer.prepare(mediaSource, true, true);
				final long seekTo = params.getSeekPosition();
				LogUtils.d("startToPlay: seekTo=" + seekTo);
                // The position is in milliseconds; ExoPlayer accepts a seek while still preparing.
                mPlayer.seekTo(seekTo);

				// Set the player state and params
				mPlayerState = PLAYER_STATE_PREPARING;
				// Saved only after a successful prepare; setPlayerPlayPause and setPlayerPlaying
				// replay these params when the player is stopped.
				mParams = params;
			}

		} catch (Exception e) {
			LogUtils.e("startToPlay error:" + e);
		}
	}

	/**
	 * A lighter path than startToPlay: it always uses the cache and never repeats or seeks. It
	 * arms neither the tick nor the preparing time-out, leaves the time manager alone and keeps
	 * mParams, so a later replay restarts the last main video.
	 */
	public void startToPlayCommercials(Context context, String url) {
		try {
			if (!isPlayerAvailable() || TextUtils.isEmpty(url)) {
				return;
			}
			LogUtils.d("startToPlayCommercials: timeStamp=" + System.currentTimeMillis() + ", url=" + url);
            // Prepare to play
            MediaSource mediaSource = buildMediaSource(context, Uri.parse(url), true);
            mPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            mPlayer.setPlayWhenReady(true);
            mPlayer.prepare(mediaSource, true, true);
			// Set the player state
			mPlayerState = PLAYER_STATE_PREPARING;
		} catch (Exception e) {
			LogUtils.e("startToPlay error:" + e);
		}
	}

	/**
	 * Acts only in PREPARING, PLAYING or PAUSE. The time manager is stopped and the listener told
	 * before the tick is cancelled and ExoPlayer stopped, and the state becomes IDLE last.
	 */
	public void stopPlayer() {
		if (isPlayerAvailable() && !isPlayerStopped()) {
			if (mTimerManager != null) {
				mTimerManager.stopLastTimer();
			}
			// Set stop state
			if (mOnPlayerEventListener != null) {
				mOnPlayerEventListener.onPlayerStop();
			}

			setTimer(false);
			// ExoPlayer then reports STATE_IDLE, which ComponentListener has no branch for, so
			// mPlayerState is set by hand below.
			mPlayer.stop();
			mPlayerState = PLAYER_STATE_IDLE;
		}
	}

	/** ************ Player control function ********************** */
	public void setPlayerPlayPause() {
		// Play and pause only flip playWhenReady; mPlayerState changes later, when ExoPlayer
		// reports READY to ComponentListener. While PREPARING this does nothing, and when stopped
		// it replays mParams, which startToPlay ignores if null.
		if (isPlayerPlaying()) {
            mPlayer.setPlayWhenReady(false);
		} else if (isPlayerPause()) {
            mPlayer.setPlayWhenReady(true);
		} else if (isPlayerStopped()) {
			startToPlay(mParams);
		}
	}

	/**
	 * Works in any state; called while preparing, the first READY arrives with playWhenReady
	 * false, so the state becomes PAUSE and onPrepared(false) is sent.
	 */
	public void setPlayerPause() {
		if (isPlayerAvailable()) {
            mPlayer.setPlayWhenReady(false);
		}
	}

	/**
	 * Does nothing while PREPARING or already PLAYING.
	 */
	public void setPlayerPlaying() {
		if (isPlayerPause()) {
            mPlayer.setPlayWhenReady(true);
		} else if (isPlayerStopped() && mParams != null) {
			startToPlay(mParams);
		}
	}

	/**
	 * Without a player this returns 0; otherwise it returns ExoPlayer's value, which is
	 * C.TIME_UNSET while the duration is unknown.
	 */
	public long getDuration() {
		return isPlayerAvailable() ? mPlayer.getDuration() : 0;
	}

	public long getCurrentPosition() {
		return isPlayerAvailable() ? mPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Ignored while IDLE or ERROR, since there is no prepared source to seek in.
	 */
	public void seekTo(long posistion) {
		if (isPlayerAvailable() && !isPlayerStopped()) {
            mPlayer.seekTo(posistion);
		}
	}

	/** ******************** Player state ******************** */
	private boolean isPlayerAvailable() {
		return mPlayer != null;
	}

	public boolean isPlayerPlaying() {
		return isPlayerAvailable() && mPlayerState == PLAYER_STATE_PLAYING;
	}

	public boolean isPlayerPause() {
		return isPlayerAvailable() && mPlayerState == PLAYER_STATE_PAUSE;
	}

	public boolean isPlayerPreparing() {
		return isPlayerAvailable() && mPlayerState == PLAYER_STATE_PREPARING;
	}

	/**
	 * ERROR counts as stopped, so play requests after a failure replay mParams from the start.
	 */
	public boolean isPlayerStopped() {
		return isPlayerAvailable() && (mPlayerState == PLAYER_STATE_IDLE || mPlayerState == PLAYER_STATE_ERROR);
	}

	public boolean isPlayerBuffering() {
		return isPlayerAvailable() && mIsPlayerBuffering;
	}

	public boolean isPlayerError() {
		return isPlayerAvailable() && mPlayerState == PLAYER_STATE_ERROR;
	}

	/**
	 * Order matters: the surface is cleared and stopPlayer run while mPlayer is still set, because
	 * both use it, and only then is the player released and nulled; 0 is PLAYER_STATE_IDLE.
	 */
	private void onDestroy() {
		if (mPlayer != null) {
            clearPlayerSurface();
			stopPlayer();
            mPlayer.release();
			mPlayerState = 0;
			mPlayer = null;
            mTrackSelector = null;
            mEventLogger = null;
		}
	}

	/**
	 * Needs both a player and a view. The surface is cleared by the same type check used to set
	 * it, so a TextureView and a SurfaceView are each released through their own call.
	 */
	private void clearPlayerSurface() {
		if (mPlayer != null && mPlayerView != null) {
            mPlayerView.setPlayer(null);
            // The view stops hearing of video sizes, so a view set later is the only listener.
            mPlayer.removeVideoListener(mPlayerView);
            View surfaceView = mPlayerView.getVideoSurfaceView();
            if (surfaceView instanceof TextureView) {
                mPlayer.clearVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                mPlayer.clearVideoSurfaceView((SurfaceView) surfaceView);
            }
		}
	}

	/**
	 * Binds a TextureView or SurfaceView surface as the video output; a view whose surface is
	 * neither type is still remembered and linked, but it gets no video.
	 */
	private void setPlayerSurface(SyrerioKidsPlayerView playerView) {
		if (mPlayer != null && playerView != null) {
            View surfaceView = playerView.getVideoSurfaceView();
            if (surfaceView instanceof TextureView) {
                mPlayer.setVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                mPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
            }
            // Remember the view and attach the player to it
            mPlayerView = playerView;
            mPlayerView.setPlayer(mPlayer);
		}
	}

	/**
	 * Picks the data source (cached or plain) from useCache, then the source type from the URI
	 * path. For example, a path ending in .m3u8 gives an HlsMediaSource and an .mp4 path gives an
	 * ExtractorMediaSource.
	 */
	private MediaSource buildMediaSource(Context context, Uri uri, boolean useCache) {
        @C.ContentType int type = inferContentType(uri);
        MediaSource mediaSource;
        DefaultBandwidthMeter bandwidthMeter = BANDWIDTH_METER;
        DataSource.Factory dataSourceFactory;
        if (useCache) {
            dataSourceFactory = buildCachedDataSourceFactory(context, bandwidthMeter);
        } else {
            dataSourceFactory = buildDataSourceFactory(context, bandwidthMeter);
        }
        switch (type) {
            case C.TYPE_DASH:
                mediaSource = new DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(new FilteringManifestParser<>(new DashManifestParser(), null))
                        .createMediaSource(uri);
                break;
            case C.TYPE_SS:
                mediaSource = new SsMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(new FilteringManifestParser<>(new SsManifestParser(),null))
                        .createMediaSource(uri);
                break;
            case C.TYPE_HLS:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(null))
                        .createMediaSource(uri);
                break;
            case C.TYPE_OTHER:
                mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
                break;
            default:
                // inferContentType returns only the four types above, and in either play method a
                // throw here would be caught and logged.
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;
	}

    /**
     * With no usable storage directory this falls back to the uncached factory. Its upstream is
     * the HTTP factory alone, while buildDataSourceFactory's DefaultDataSourceFactory also serves
     * file, asset and content URIs. FLAG_BLOCK_ON_CACHE waits for a locked cache span, and
     * FLAG_IGNORE_CACHE_ON_ERROR reads upstream after a cache error.
     */
    private DataSource.Factory buildCachedDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        String cacheFileDir = getCacheFileDir(context);
		if (!TextUtils.isEmpty(cacheFileDir)) {
            File tempFile = new File(cacheFileDir);
            // Create data source first with upstream, cache, flags
            if (mCache == null) {
                // The first directory seen fixes the cache location; the evictor keeps it under
                // 100 * 1024 * 1024 = 104,857,600 bytes, dropping the least recently used spans
                // first.
                mCache = new SimpleCache(tempFile, new LeastRecentlyUsedCacheEvictor(MAX_CACHE_SIZE));
            }
            return new CacheDataSourceFactory(
                    mCache,
                    buildHttpDataSourceFactory(context, bandwidthMeter),
                    CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
		} else {
			return buildDataSourceFactory(context, bandwidthMeter);
		}
	}

	private DataSource.Factory buildDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
		return new DefaultDataSourceFactory(context, bandwidthMeter,
				buildHttpDataSourceFactory(context, bandwidthMeter));
	}

	private HttpDataSource.Factory buildHttpDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
		String userAgent = AppUtils.getUserAgent(context);
		return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
	}

	/**
	 * Makes a best guess to infer the type from a {@link Uri}.
	 *
	 * @param uri
	 *            The {@link Uri}.
	 * @return The content type.
	 */
    @SuppressWarnings("ResourceType")
	private int inferContentType(Uri uri) {
		// getPath excludes the query, so a URL ending in a.m3u8?token=x is still seen as HLS.
		String path = uri.getPath();
		return path == null ? C.TYPE_OTHER : inferContentType(path);
	}

	/**
	 * Makes a best guess to infer the type from a file name.
	 *
	 * @param fileName
	 *            Name of the file. It can include the path of the file.
	 * @return The content type.
	 */
    @SuppressWarnings("ResourceType")
	private int inferContentType(String fileName) {
		// Lower-casing with Locale.US makes .MPD match, and the result does not depend on the
		// device locale.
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
		// The only caller passes a non-null path, so the null branch is not reached from here.
		return text == null ? null : text.toLowerCase(Locale.US);
	}

	/**
	 * The directory is computed once and kept in a static field; while storage is unavailable it
	 * stays empty and is retried on each call. The result has the form <storage dir>/<app
	 * name>/exoCache/ with a trailing separator.
	 */
	private String getCacheFileDir(Context context) {
		if (TextUtils.isEmpty(mCacheFileDir)) {
			String dir = StorageUtils.getAccessableStorageFolderFile();
			if (!TextUtils.isEmpty(dir)) {
				mCacheFileDir = dir + File.separator + AppUtils.getAppName(context) + File.separator + "exoCache" + File.separator;
			}
		}
		return mCacheFileDir;
	}

	/** *************** Notify the UI player events ************************* */
	private void onPlayerCompletion() {
		// The listener is told after the stop, so the state is already IDLE if it starts the next
		// video.
		stopPlayer();
        if (mOnPlayerEventListener != null) {
        	mOnPlayerEventListener.onCompletion();
        }
	}

	/**
	 * playing is ExoPlayer's playWhenReady at the first READY, so false means the video is ready
	 * but paused.
	 */
	private void onPlayerPrepared(boolean playing) {
		if (mOnPlayerEventListener != null) {
			mOnPlayerEventListener.onPrepared(playing);
		}
	}

	private void onPlayerBuffering(boolean start) {
		if (mOnPlayerEventListener != null) {
			mOnPlayerEventListener.onBuffering(start);
		}
	}

	private void onPlayerPlaying() {
		LogUtils.d("onPlayerPlaying...");
		if (mOnPlayerEventListener != null) {
			mOnPlayerEventListener.onStart();
		}
	}

	private void onPlayerPause() {
		if (mOnPlayerEventListener != null) {
			mOnPlayerEventListener.onPause();
		}
	}

	/** ********************* Timers ************************** */
	private void updatePlayerTime() {
		if (mPlayer != null) {
			long currentPosition = mPlayer.getCurrentPosition();
			if (mOnPlayerEventListener != null) {
				mOnPlayerEventListener.updateCurrentPosition(currentPosition);
			}
		}
	}

	/**
	 * Removing first keeps at most one pending tick, however often this is called.
	 */
	private void setTimer(boolean start) {
		mHandler.removeMessages(PLAYER_TIME_MSG);
		if (start) {
			mHandler.sendEmptyMessageDelayed(PLAYER_TIME_MSG, PLAYER_TIME_DELAY);
		}
	}

	/**
	 * Maps the current state to a time manager phase and starts a phase only when it is not
	 * already active, so repeated ticks don't restart it. Buffering during PLAYING or PAUSE is
	 * timed as that state, because those branches come first; the buffering timer starts only in
	 * other states while the flag is set.
	 */
	private void setTimerState() {
		if (mTimerManager != null) {
			if (mPlayerState == PLAYER_STATE_PLAYING) {
				if (!mTimerManager.isPlayingState()) {
					mTimerManager.startPlayingTimer();
				}
			} else if (mPlayerState == PLAYER_STATE_PAUSE) {
				if (!mTimerManager.isPauseState()) {
					mTimerManager.startPauseTimer();
				}
			} else {
				if (mIsPlayerBuffering && !mTimerManager.isBufferingState()) {
					mTimerManager.startBufferingTimer();
				}
			}
		}
	}

    /**
     * Returns error code 0 and the exception's message, logging the exception first.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = e.getMessage();
            LogUtils.e("getErrorMessage, error: " + e);
            int errorCode = 0;
            return Pair.create(errorCode, errorString);
        }
    }

    /**
     * Receives ExoPlayer events; only state changes and errors have effects, and the cue,
     * discontinuity and track callbacks are empty.
     */
    private final class ComponentListener extends Player.DefaultEventListener implements TextOutput {

        @Override
        public void onCues(List<Cue> cues) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        /**
         * Translates ExoPlayer states into mPlayerState. STATE_IDLE has no branch, so a stop or an
         * error leaves the state to the code that set it.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.d("VIENNETTA_EXOPLAYER" + "-onPlayerStateChanged: playWhenReady=" + playWhenReady
                    + ", playbackState=" + playbackState + ", mPlayerState=" + mPlayerState
                    + ", mIsPlayerBuffering=" + mIsPlayerBuffering);
            if (playbackState == Player.STATE_ENDED) {
                // STATE_ENDED can be reported again after the player has already been stopped or
                // has failed. This guard makes completion fire only once per playback.
                // onPlayerCompletion also calls stopPlayer, which runs only while the state is not
                // yet idle and leaves it idle before the listener may start the next source.
                if (mPlayerState != PLAYER_STATE_IDLE && mPlayerState != PLAYER_STATE_ERROR) {
                    onPlayerCompletion();
                }
            } else if (playbackState == Player.STATE_READY) {

                // The first READY after prepare ends preparing: the time-out is cancelled, the
                // state follows playWhenReady, buffering is reported as finished and onPrepared is
                // sent.
                if (mPlayerState == PLAYER_STATE_PREPARING) {
                    mHandler.removeMessages(PREPARING_TIMEOUT_MSG);
                    // Set the player initial state (pause/playing)
					mPlayerState = !playWhenReady ? PLAYER_STATE_PAUSE : PLAYER_STATE_PLAYING;
					// If the state is pause, onStart would not be notified
					mIsPlayerBuffering = false;
					onPlayerBuffering(mIsPlayerBuffering);
					onPlayerPrepared(playWhenReady);
				} else if (mIsPlayerBuffering) {
					// A READY that ends mid-play buffering only clears the flag; the state stays
					// as it was.
					mIsPlayerBuffering = false;
					onPlayerBuffering(mIsPlayerBuffering);
				} else {
					// Later READY reports come from playWhenReady changes, such as
					// setPlayerPlayPause. For example, PLAYING with playWhenReady false becomes
					// PAUSE and sends onPause.
					if (playWhenReady) {
						if (mPlayerState == PLAYER_STATE_PAUSE) {
							mPlayerState = PLAYER_STATE_PLAYING;
							onPlayerPlaying();
						}
					} else {
						if (mPlayerState == PLAYER_STATE_PLAYING) {
							mPlayerState = PLAYER_STATE_PAUSE;
							onPlayerPause();
						}
					}
				}

                } else if (playbackState == Player.STATE_BUFFERING) {
                    // Buffering while preparing is not reported, because the first READY already
                    // sends onBuffering(false) and onPrepared.
                    if (mPlayerState != PLAYER_STATE_PREPARING && !mIsPlayerBuffering) {
					mIsPlayerBuffering = true;
					onPlayerBuffering(mIsPlayerBuffering);
				}
			}
		}

        /* Handle player error */
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // ERROR is set before the listener is called, so inside onError both isPlayerError()
            // and isPlayerStopped() already return true.
            super.onPlayerError(e);
            String errorMsg = e.getMessage();
            LogUtils.e("onPlayerError: "+ errorMsg);
            mPlayerState = PLAYER_STATE_ERROR;
            if (mOnPlayerEventListener != null) {
                mOnPlayerEventListener.onError(0, e.getMessage());
            }
            stopPlayer();
            // stopPlayer does nothing in the error state, so timers and playback are stopped here.
            if (mTimerManager != null) {
                mTimerManager.stopLastTimer();
            }
            setTimer(false);
            if (mPlayer != null) {
                mPlayer.stop();
            }
        }
    }
}
