/*
 * Builds the phone video screen in code and runs it. The screen is a details page (title bar, info
 * card, episode and recommendation lists) under an embedded player, and a full-screen player mode
 * that reuses the same player container with new sizes. One shared instance must be wired in
 * order: setViewImplement, initDetailsView with the root layout, initDetailsPlayerView, then
 * initPlayer. Data comes in through the update methods and ends by starting SyrerioKidsPlayer,
 * while clicks and player events go out through IKidsVideoPlayerView. Shared flags such as
 * mIsFullScreenMode, mIsCastPlaying and mIsTrialMode decide in many handlers whether a control
 * drives the local player or the cast target, and whether ad or trial overlays appear.
 */
package com.syrerio.kids.fin.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.adapter.KidsPlayerEpisodesAdapter;
import com.syrerio.kids.fin.bean.VideoParams;
import com.syrerio.kids.fin.commercials.KidsCommercialsManager;
import com.syrerio.kids.fin.commercials.SyrerioCommercialsConfigure;
import com.syrerio.kids.fin.commercials.SyrerioCommercialsInfoList;
import com.syrerio.kids.fin.commercials.OnSyrerioCommercialsEventListener;
import com.syrerio.kids.fin.commercials.widget.KidsCommercialsView;
import com.syrerio.kids.fin.decoration.SpacingItemDecoration;
import com.syrerio.kids.fin.extension.cyberlink.CastVideoInfo;
import com.syrerio.kids.fin.extension.cyberlink.DLNAManager;
import com.syrerio.kids.fin.jsonbean.GetTvInfoJsonData;
import com.syrerio.kids.fin.jsonbean.GetTvListInfoJsonData;
import com.syrerio.kids.fin.jsonbean.KidsEpisodeInfo;
import com.syrerio.kids.fin.jsonbean.KidsVideoSeasonInfo;
import com.syrerio.kids.fin.jsonbean.VideoRecommendInfo;
import com.syrerio.kids.fin.mediaplayer.SyrerioKidsPlayer;
import com.syrerio.kids.fin.mediaplayer.OnSyrerioKidsPlayerEventListener;
import com.syrerio.kids.fin.mediaplayer.widget.SyrerioKidsPlayerView;
import com.syrerio.kids.fin.ui.view.IKidsVideoPlayerView;
import com.syrerio.kids.fin.ui.view.KidsPlayerTimeBar;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.kids.fin.wifidisplay.WifiDisplayView;
import com.syrerio.kids.phone.adapter.KidsDetailsEpisodeListAdapter;
import com.syrerio.kids.phone.adapter.KidsDetailsRecommendsAdapter;
import com.syrerio.library.media.net.bean.QueryVideoFileBean;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StringUtils;

import java.util.List;

import static com.syrerio.kids.fin.app.Globals.gScale;

/**
 * The class is itself the player event listener, so SyrerioKidsPlayer calls the overrides below
 * directly. The commercials callback rebinds it to the player once an ad finishes. Each override
 * updates the details-mode and full-screen controls together, because both sets of views exist at
 * all times and only their visibility changes between modes.
 */
public class KidsVideoPlayerView implements OnSyrerioKidsPlayerEventListener {
    private static final String TAG = "KidsVideoPlayerView";
    private static final int MSG_LAYOUT_INFLATE = 8002;
    private static final int MSG_CAST_PLAY_STOP = 8003;

    /**
     * The sleep timer moves in steps of FIVE_MINUTE. updateSleepTime multiplies a picker index by
     * it and onSleepTimerClick divides the stored value back with integer division. Index 3
     * becomes 900, and 900 maps back to index 3.
     */
    private static final int FIVE_MINUTE = 300; // 5 minutes
    /**
     * These delays are in milliseconds, as passed to postDelayed and Animation.setDuration. The
     * trial tip stays centred for TIME_DELAY, then slides for TIME_ANIMATION. The favourite notice
     * is hidden COLLECT_NOTIFY_SHOW_TIME after it appears.
     */
    private static final int TIME_DELAY = 5000; // 5 seconds
    private static final int TIME_ANIMATION = 2000; // 2 seconds
    private static final int COLLECT_NOTIFY_SHOW_TIME = 3000; // 3 seconds
    private static final float CAST_BG_RADIO = 0.29629629629629628f; // 128/432
    /**
     * Every size below is a design value multiplied by the global gScale and truncated to whole
     * pixels when the class loads. With gScale 0.5, for example, 119 gives 59. The DETAILS_ values
     * size the embedded player and the details page.
     */
    private static final int DETAILS_TITLE_BAR_HEIGHT = (int) (119 * gScale);
    private static final int DETAILS_BACK_WIDTH = (int) (106 * gScale);
    private static final int DETAILS_BACK_HEIGHT = (int) (76 * gScale);
    private static final int DETAILS_BACK_LEFT = (int) (24 * gScale);
    private static final int DETAILS_TITLE_WIDTH = (int) (820 * gScale);
    private static final int DETAILS_PLAY_VIEW_CONTAINER_HEIGHT = (int) (698 * gScale);
    private static final int DETAILS_PLAY_VIEW_HEIGHT = (int) (608 * gScale);
    private static final int DETAILS_SCROLL_TOP_MARGIN = (int) (735 * gScale);
    private static final int DETAILS_SCROLL_PADDING = (int) (8 * gScale);
    private static final int DETAILS_SUBTITLE_CONTAINER_VERTICAL_PADDING = (int) (30 * gScale);
    private static final int DETAILS_COLLECT_RIGHT_MARGIN = (int) (55 * gScale);
    private static final int DETAILS_COLLECT_WIDTH_HEIGHT = (int) (68 * gScale);
    private static final int DETAILS_CHARACTER_LEFT_MARGIN = (int) (12 * gScale);
    private static final int DETAILS_SUBTITLE_RIGHT_MARGIN = (int) (12 * gScale);
    private static final int DETAILS_CHARACTER_WIDTH = (int) (263 * gScale);
    private static final int DETAILS_CHARACTER_HEIGHT = (int) (277 * gScale);
    private static final int DETAILS_INFO_HORIZONTAL_MARGIN = (int) (23 * gScale);
    private static final int DETAILS_INFO_CONTAINER_WIDTH = (int) (1064 * gScale);
    private static final int DETAILS_LIST_CONTAINER_WIDTH = (int) (1065 * gScale);
    private static final int DETAILS_EPISODE_CONTAINER_HEIGHT = (int) (388 * gScale);
    private static final int DETAILS_EPISODE_CONTAINER_TOP_MARGIN = (int) (19 * gScale);
    private static final int DETAILS_EPISODE_LIST_DIVIDER_WIDTH = (int) (3 * gScale);
    private static final int DETAILS_RECOMMENDS_CONTAINER_HEIGHT = (int) (374 * gScale);
    private static final int DETAILS_RECOMMENDS_CONTAINER_TOP_MARGIN = (int) (21 * gScale);
    private static final int DETAILS_RECOMMENDS_LIST_DIVIDER_WIDTH = (int) (12 * gScale);
    private static final int DETAILS_LIST_TOP_MARGIN = (int) (16 * gScale);
    private static final int DETAILS_PLAY_BUTTON_WIDTH = (int) (42 * gScale);
    private static final int DETAILS_PLAY_BUTTON_HEIGHT = (int) (54 * gScale);
    private static final int DETAILS_PLAY_BUTTON_LEFT_MARGIN = (int) (34 * gScale);
    private static final int DETAILS_FULLSCREEN_BUTTON_WIDTH_HEIGHT = (int) (56 * gScale);
    private static final int DETAILS_FULLSCREEN_BUTTON_RIGHT_MARGIN = (int) (24 * gScale);
    private static final int DETAILS_CONTROL_BAR_HEIGHT = (int) (90 * gScale);
    private static final int TIMEBAR_HORIZONTAL_MARGIN = (int) (11 * gScale);
    private static final int DETAILS_REMOTE_WIDTH_HEIGHT = (int) (120 * gScale);
    private static final int DETAILS_REMOTE_TOP_MARGIN = (int) (22 * gScale);
    private static final int DETAILS_REMOTE_RIGHT_MARGIN = (int) (24 * gScale);
    /**
     * The fractional trial sizes are still truncated after scaling. With gScale 1, 869.56522 gives
     * 869 pixels.
     */
    private static final int DETAILS_TRIAL_END_WIDTH = (int) (869.56522f * gScale);
    private static final int DETAILS_TRIAL_END_HEIGHT = (int) (362.6087f * gScale);
    private static final int DETAILS_TRIAL_END_TOP_MARGIN = (int) (183.47826f * gScale);
    private static final int DETAILS_TRIAL_END_BUTTON_TOP_MARGIN = (int) (81.73913f * gScale);
    private static final int DETAILS_TRIAL_TIP_RIGHT_MARGIN = (int) (20.869566f * gScale);
    private static final int DETAILS_LABEL_TOP_MARGIN = (int) (8 * gScale);

    /**
     * The PLAYER_ values size the full-screen mode. This covers the title and button bars, the
     * lock button, the pop-up episode strip and the larger trial-end panel.
     */
    private static final int PLAYER_TITLE_BAR_HEIGHT = (int) (133 * gScale);
    private static final int PLAYER_CTRL_BAR_HEIGHT = (int) (171 * gScale);
    private static final int PLAYER_BACK_WIDTH = (int) (133 * gScale);
    private static final int PLAYER_BACK_HEIGHT = (int) (109 * gScale);
    private static final int PLAYER_BACK_LEFT_MARGIN = (int) (20 * gScale);
    private static final int PLAYER_TITLE_ICON_WIDTH = (int) (78 * gScale);
    private static final int PLAYER_TITLE_ICON_HEIGHT = (int) (70 * gScale);
    private static final int PLAYER_TITLE_ICON_RIGHT_MARGIN = (int) (57 * gScale);
    private static final int PLAYER_TITLE_WIDTH = (int) (942 * gScale);
    private static final int PLAYER_SYSTEM_TIME_RIGHT_MARGIN = (int) (110 * gScale);
    private static final int PLAYER_LANGUAGE_WIDTH = (int) (327 * gScale);
    private static final int PLAYER_LANGUAGE_HEIGHT = (int) (90 * gScale);
    private static final int PLAYER_LANGUAGE_RIGHT_MARGIN = (int) (59 * gScale);
    private static final int PLAYER_PLAY_BUTTON_WIDTH_HEIGHT = (int) (154 * gScale);
    private static final int PLAYER_PLAY_BUTTON_LEFT_MARGIN = (int) (42 * gScale);
    private static final int PLAYER_NEXT_BUTTON_WIDTH_HEIGHT = (int) (104 * gScale);
    private static final int PLAYER_NEXT_BUTTON_LEFT_MARGIN = (int) (60 * gScale);
    private static final int PLAYER_LOCK_WIDTH_HEIGHT = (int) (139 * gScale);
    private static final int PLAYER_LOCK_LEFT_MARGIN = (int) (68 * gScale);
    private static final int PLAYER_EPISODES_CONTAINER_HEIGHT = (int) (376 * gScale);
    private static final int PLAYER_EPISODES_CONTAINER_BOTTOM_MARGIN = (int) (132 * gScale);
    private static final int PLAYER_EPISODE_LIST_WIDTH = (int) (1896 * gScale);
    private static final int PLAYER_EPISODE_LIST_HEIGHT = (int) (311 * gScale);
    private static final int PLAYER_EPISODE_LIST_TOP_MARGIN = (int) (9 * gScale);
    private static final int PLAYER_EPISODE_LIST_DIVIDER = (int) (15 * gScale);
    private static final int PLAYER_EPISODE_BUTTON_RIGHT_MARGIN = (int) (45 * gScale);
    private static final int PLAYER_TRIAL_END_WIDTH = (int) (1565.2174f * gScale);
    private static final int PLAYER_TRIAL_END_HEIGHT = (int) (459.13043f * gScale);
    private static final int PLAYER_TRIAL_END_TOP_MARGIN = (int) (382.6087f * gScale);
    private static final int PLAYER_TRIAL_END_BUTTON_TOP_MARGIN = (int) (113.04348f * gScale);
    private static final int PLAYER_TRIAL_TIP_TOP_MARGIN = (int) (6.9565215f * gScale);
    private static final int PLAYER_TRIAL_TIP_RIGHT_MARGIN = (int) (29.565218f * gScale);

    /**
     * These sizes do not change between modes. The trial buttons are resized once when the trial
     * layout is inflated, and the favourite notice always keeps the same width and height.
     */
    private static final int TRIAL_BUTTON_WIDTH = (int) (224.34782f * gScale);
    private static final int TRIAL_BUTTON_HEIGHT = (int) (65.21739f * gScale);
    private static final int TRIAL_BUTTON_HORIZONTAL_MARGIN = (int) (57.391304f * gScale);
    private static final int COLLECT_NOTIFY_WIDTH = (int) (610 * gScale);
    private static final int COLLECT_NOTIFY_HEIGHT = (int) (319 * gScale);
    private static final int COLLECT_NOTIFY_TOP_MARGIN = (int) (541 * gScale);
    private static final int CASTING_BUTTON_WIDTH = (int) (286 * gScale);
    private static final int CASTING_BUTTON_HEIGHT = (int) (116 * gScale);
    private static final int CASTING_DEVICE_TOP_MARGIN = (int) (114 * gScale);
    /**
     * updatePlayerCastLayoutParams uses the _LAND margins in full-screen mode. In details mode it
     * uses CASTING_DEVICE_TOP_MARGIN, CASTING_LABEL_TOP_MARGIN and the _PORT values.
     */
    private static final int CASTING_DEVICE_TOP_MARGIN_LAND = (int) (136 * gScale);
    private static final int CASTING_LABEL_TOP_MARGIN = (int) (31 * gScale);
    private static final int CASTING_LABEL_TOP_MARGIN_LAND = (int) (38 * gScale);
    private static final int CASTING_BUTTON_TOP_MARGIN = (int) (125 * gScale);
    private static final int CASTING_BUTTON_TOP_MARGIN_LAND = (int) (87 * gScale);
    private static final int CASTING_QUIT_LEFT_MARGIN = (int) (293 * gScale);
    private static final int CASTING_QUIT_LEFT_MARGIN_LAND = (int) (671 * gScale);
    private static final int CASTING_CHANGE_LEFT_MARGIN = (int) (7 * gScale);
    private static final int CASTING_BUTTON_TOP_MARGIN_PORT = (int) (120 * gScale);
    private static final int CASTING_QUIT_LEFT_MARGIN_PORT = (int) (250 * gScale);
    /**
     * Text sizes stay floats and are applied with TypedValue.COMPLEX_UNIT_PX, so they are raw
     * pixels scaled only by gScale and not by the user's font-size setting.
     */
    private static final float DETAILS_TITLE_TEXT_SIZE = 61 * gScale;
    private static final float DETAILS_SUB_TITLE_TEXT_SIZE = 55 * gScale;
    private static final float DETAILS_DESC_TEXT_SIZE = 42 * gScale;
    private static final float PLAYER_SYSTEM_TIME_TEXT_SIZE = 38 * gScale;
    private static final float PLAYER_SLEEP_TIME_TEXT_SIZE = 42 * gScale;
    private static final float TIP_TEXT_SIZE = 40 * gScale;
    private static final float CASTING_DEVICE_TEXT_SIZE = 64 * gScale;
    private static final float CASTING_LABEL_TEXT_SIZE = 42 * gScale;
    /**
     * This holds the single instance. getInstance creates it and destroy clears it, and every view
     * field below belongs to that instance.
     */
    private static KidsVideoPlayerView mInstance = null;
    /**
     * All requests to the hosting screen go through mViewImpl: back, full screen, payment, URLs,
     * info, reports. Each use is null-checked, so those requests are dropped until
     * setViewImplement has run.
     */
    private IKidsVideoPlayerView mViewImpl = null;
    /**
     * Only screenOrientationChanged assigns this flag. setPlayerMode and the layout updaters read
     * it to pick sizes and visibilities.
     */
    private boolean mIsFullScreenMode = false;
    private RelativeLayout mRootLayout = null;
    /**
     * The player container is the one region that is resized between modes. The details container
     * holds the title bar and the scrolling info below it and is hidden in full screen.
     */
    private RelativeLayout mDetailsPlayerContainerLayout = null;
    private RelativeLayout mPlayerContainerLayout = null;
    private RelativeLayout mDetailsContainerLayout = null;
    private RelativeLayout mPlayerTitleBar = null;
    private RelativeLayout mPlayerControlBar = null;
    private RelativeLayout mPlayerButtonsBar = null;
    private RelativeLayout mPlayerEpisodesLayout = null;
    private RelativeLayout mDetailsControlBar = null;
    private RelativeLayout mTrialLayout = null;
    private RelativeLayout mTrialEndLayout = null;
    private RelativeLayout mTrialEndFrameLayout = null;
    private RelativeLayout mTrialEndContainerLayout = null;
    private RelativeLayout mPlayerCastContainer = null;
    private LinearLayout mCastTextContainer = null;
    private ImageView mCastQuitButton = null;
    private ImageView mCastChangeButton = null;
    private TextView mCastDeviceNameView = null;
    private TextView mCastingLabelView = null;
    private RecyclerView mPlayerEpisodesView = null;
    private RecyclerView mDetailsEpisodesView = null;
    private RecyclerView mRecommendsView = null;
    private LinearLayoutManager mDetailsEpisodeLayoutManager = null;
    private KidsPlayerTimeBar mKidsPlayerTimeBar = null;
    private ImageView mCharacterView = null;
    private ImageView mDetailsPlayPauseView = null;
    private ImageView mDetailsFullscreenView = null;
    private ImageView mDetailsCollectView = null;
    private ImageView mPlayerPlayPauseView = null;
    private ImageView mPlayerNextView = null;
    private ImageView mPlayerCollectView = null;
    private ImageView mLanguageView = null;
    private ImageView mLockView = null;
    private ImageView mCollectNotifyView = null;
    private ImageView mDetailsRemoteView = null;
    private ImageView mPlayerRemoteButton = null;
    private ImageView mPlayerBackButton = null;
    private TextView mDetailsTitleView = null;
    private TextView mDetailsSubTitleView = null;
    private TextView mDetailsDescView = null;
    private TextView mDetailsEpisodeLabelView = null;
    private TextView mPlayerTitleView = null;
    private TextView mSystemTimeView = null;
    private TextView mSleepTimerView = null;
    private TextView mTrialTipView = null;
    private Button mPlayerEpisodeBtn = null;
    private SyrerioKidsPlayerView mPlayerView = null;
    private KidsCommercialsView mCommercialsView = null;
    private WifiDisplayView mWifiDisplayView = null;
    /**
     * The three adapters are created lazily, on the first data that needs them.
     * updateVideoInfoView dereferences the details and player episode adapters without checks.
     */
    KidsDetailsEpisodeListAdapter mDetailsEpisodeListAdapter = null;
    KidsDetailsRecommendsAdapter mDetailsRecommendsAdapter = null;
    KidsPlayerEpisodesAdapter mPlayerEpisodeListAdapter = null;
    private SyrerioKidsPlayer mPlayer = null;
    private KidsCommercialsManager mCommercialsManager = null;
    private long mDuration = 0L;
    /**
     * Only the value 1 counts as collected anywhere in this class. The starting value 2 therefore
     * shows as not collected until real data arrives.
     */
    private int mCollectState = 2;
    /**
     * Bar heights are read from AppUtils when the instance is built. They offset the player
     * container below the status bar, pad the scroll content above the navigation bar and push the
     * full-screen favourite icon in from the right edge.
     */
    private int mStatusBarHeight = AppUtils.gStatusBarHeight;
    private int mNavBarHeight = AppUtils.gNavigationBarHeight;
    /**
     * mIsTrialMode is true when the file's preview time is above zero. mIsTrialTimeUp is raised
     * once playback reaches the trial length and is cleared again by every updateVideoFileParams
     * call.
     */
    private boolean mIsTrialMode = false;
    private boolean mIsTipChanged = false;
    /**
     * mShouldSeek is a one-shot request from setVideoInfo to resume at the saved position.
     * updateVideoFileParams uses it and clears it, so later files in the same session start from
     * zero.
     */
    private boolean mShouldSeek = false;
    private boolean mIsTrialTimeUp = false;
    /**
     * mIsCastPlaying is raised in onCastPlayStart and cleared in onCastPlayStopAtPosition. While
     * it is true, play/pause and seek go to WifiDisplayView, and local position updates are not
     * shown.
     */
    private boolean mIsCastPlaying = false;
    private int mTrialDuration = 0;
    /**
     * mSeekToPosition holds the position before a language switch so that playback restarts there.
     * The local progress and duration are captured when casting starts and are written back to the
     * time bar when it stops.
     */
    private int mSeekToPosition = 0;
    private int mLocalProgress = 0;
    private int mLocalDuration = 0;
    /**
     * showTrialTip posts this runnable on the tip view and removes it when the tip is hidden. That
     * keeps a pending slide from running after trial mode ends.
     */
    private Runnable mTipTimer = new Runnable() {
        @Override
        public void run() {
            startTipAnimation();
        }
    };
    /**
     * This listener is attached to the time bar in initDetailsControlBar. Both modes share that
     * one bar, so seeking works the same in details and full screen.
     */
    private android.widget.SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new android.widget.SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek. Progress changes not made by touch arrive with fromUser
            // false and cause no seek, so position updates do not feed back into the player.
            if (fromUser) {
                // While casting, the drag seeks the TV playback. The paused local player is not
                // moved; onCastPlayStopAtPosition later seeks it to wherever the TV stopped.
                if (mIsCastPlaying && mWifiDisplayView != null) {
                    mWifiDisplayView.seekTo(progress);
                } else if (mPlayer != null) {
                    mPlayer.seekTo(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * initCommercialsView registers this listener on the ad view. Only onComplete and onPaused
     * act; the other events are ignored.
     */
    private OnSyrerioCommercialsEventListener mOnSyrerioCommercialsEventListener = new OnSyrerioCommercialsEventListener() {
        @Override
        public void onStart(int type) {
        }

        @Override
        public void onUserCanceled(int type) {
        }

        @Override
        public void onComplete(int type) {
            // Events arriving after onDestroy has cleared mPlayer are dropped.
            if (mPlayer == null) return;
            // For type 1 the shared player leaves commercials mode and gets the real player view
            // and this listener back. Then the URL of the current mParams video is requested, the
            // same request preVideoPlay makes directly when ads are off.
            if (type == 1) {
                LogUtils.d("onComplete: mPlayerView=" + mPlayerView);
                // Toggling and then hiding leaves the full-screen episode list hidden whichever
                // state it was in.
                showHidePlayerEpisodeList();
                mPlayer.setCommercialsMode(false);
                mPlayer.setPlayerView(mPlayerView);
                mPlayer.setOnPlayerEventListener(KidsVideoPlayerView.this);
                hidePlayerEpisodeList();
                // preVideoPlay hid the player view while ads ran. It is shown again before the
                // main video's URL is requested.
                if (mPlayerView != null) mPlayerView.setVisibility(View.VISIBLE);
                if (mViewImpl != null) {
                    mViewImpl.getVideoPlayUrl(mParams.getVideoId(), mParams.getVideoIdx());
                }
            } else if (type == 3) {
                mPlayer.setPlayerPlayPause();
            }
        }

        @Override
        public void onPaused(int type, int position) {
            // A pause whose reason equals PAUSED_REASON_PAYMENT opens payment for the current
            // video. It passes pay type 2, the same value onTrialVipClick sends.
            if (position == KidsCommercialsManager.PAUSED_REASON_PAYMENT && mViewImpl != null) {
                mViewImpl.requestPayment(mParams.getVideoId(), mParams.getVideoIdx(), 2);
            }
        }

        @Override
        public void onContinue(int type) {
        }
    };
    /**
     * mParams is created once and holds all per-video state: current id and index, season lists,
     * recommends, file parameters and language. Every handler reads the current video from here.
     */
    private VideoParams mParams = new VideoParams();

    /**
     * Package-private so that other code gets the instance through getInstance. The constructor
     * only caches the shared commercials manager.
     */
    KidsVideoPlayerView() {
        mCommercialsManager = KidsCommercialsManager.getInstance();
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. After destroy,
     * the next call builds a fresh instance with no views, so the whole init sequence has to run
     * again.
     */
    public static KidsVideoPlayerView getInstance() {
        if (mInstance == null) {
            mInstance = new KidsVideoPlayerView();
        }
        return mInstance;
    }

    /**
     * onDestroy runs before the reference is cleared, so its player and cast teardown happens on
     * the old instance.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.onDestroy();
            mInstance = null;
        }
    }

    /**
     * Tears down the shared player, stops a running TV cast and tells the ad view that video is no
     * longer playing. The view fields are left set, but destroy drops the whole instance right
     * after.
     */
    private void onDestroy() {
        SyrerioKidsPlayer.destroy();
        if (mPlayer != null) {
            mPlayer = null;
        }
        if (mIsCastPlaying && mWifiDisplayView != null) {
            mWifiDisplayView.stopCast();
        }
        if (mCommercialsView != null) {
            mCommercialsView.setVideoPlaying(false);
        }
    }

    public void setViewImplement(IKidsVideoPlayerView view) {
        mViewImpl = view;
    }

    /**
     * The root must be a RelativeLayout (it is cast) that holds player_container_id and
     * details_info_container_id. A null root leaves everything unbuilt, and every later init step
     * then does nothing.
     */
    public void initDetailsView(View rootLayout) {
        if (rootLayout != null) {
            mRootLayout = (RelativeLayout) rootLayout;
            initDetailsInfoView();
        }
    }

    /**
     * Needs initDetailsView first, because initPlayerContainerView only builds when
     * mPlayerContainerLayout is set. The root must also hold collect_notify_id and
     * wifi_display_id. The cast listener is set on the wifi display view without a null check.
     */
    public void initDetailsPlayerView() {
        if (mRootLayout != null) {
            initPlayerContainerView();
            mCollectNotifyView = (ImageView) mRootLayout.findViewById(R.id.collect_notify_id);
            mWifiDisplayView = (WifiDisplayView) mRootLayout.findViewById(R.id.wifi_display_id);
            mWifiDisplayView.setOnCastPlayListener(new WifiDisplayView.OnCastPlayListener() {
                @Override
                public CastVideoInfo onCastPlayStart() {
                    LogUtils.d("onCastPlayStart: mParams=" + mParams + ", mPlayer=" + mPlayer);
                    if (mParams != null && mPlayer != null) {
                        if (mDetailsRemoteView != null) {
                            mDetailsRemoteView.setVisibility(View.GONE);
                        }
                        if (mLockView != null) {
                            mLockView.setVisibility(View.GONE);
                        }
                        // The cast flag is raised only here, and only if local playback was
                        // running at that moment.
                        if (mPlayer.isPlayerPlaying()) {
                            mIsCastPlaying = true;
                            mPlayer.setPlayerPause();
                        }
                        // The local position and duration are captured here so that onCastPlayStop
                        // can put them back on the shared time bar, which shows TV progress in the
                        // meantime.
                        mLocalProgress = (int) mPlayer.getCurrentPosition();
                        mLocalDuration = (int) mPlayer.getDuration();
                        return new CastVideoInfo(mPlayer.getCurrentPosition(), mParams.getVideoUrl());
                    } else {
                        return null;
                    }
                }

                @Override
                public void onCastPlayStop(int lastPosition) {
                    onCastPlayStopAtPosition(lastPosition);
                    if (mIsFullScreenMode) {
                        if (mPlayerPlayPauseView != null) {
                            mPlayerPlayPauseView.setEnabled(true);
                        }
                        mLockView.setVisibility(View.VISIBLE);
                    } else {
                        if (mDetailsPlayPauseView != null) {
                            mDetailsPlayPauseView.setEnabled(true);
                        }
                        if (mDetailsRemoteView != null) {
                            mDetailsRemoteView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Puts back the time bar values captured at cast start, replacing the TV's
                    // last duration and progress.
                    if (mKidsPlayerTimeBar != null) {
                        mKidsPlayerTimeBar.setDuration(mLocalDuration);
                        mKidsPlayerTimeBar.setCurrentPosition(mLocalProgress);
                    }
                }

                @Override
                public void playNext() {
                    KidsVideoPlayerView.this.onNextClick();
                }

                @Override
                public void setPlayPauseEnable(boolean enable) {
                    LogUtils.d("setPlayPauseEnable: enabled=" + enable);
                    // Only buttons that drive the TV follow its connection: after a stop they are the phone's.
                    if (!mIsCastPlaying) return;
                    if (mIsFullScreenMode) {
                        if (mPlayerPlayPauseView != null) {
                            mPlayerPlayPauseView.setEnabled(enable);
                        }
                    } else {
                        if (mDetailsPlayPauseView != null) {
                            mDetailsPlayPauseView.setEnabled(enable);
                        }
                    }
                }

                @Override
                public void updateDuration(int duration) {
                    if (mKidsPlayerTimeBar != null) {
                        mKidsPlayerTimeBar.setDuration(duration);
                    }
                }

                @Override
                public void updateProgress(int progress) {
                    if (mKidsPlayerTimeBar != null) {
                        mKidsPlayerTimeBar.setCurrentPosition(progress);
                    }
                }

                @Override
                public void updatePlayPauseView(boolean isPlaying) {
                    setPlayPauseButton(isPlaying);
                }

                @Override
                public void onCastDeviceSelect(String deviceName) {
                    if (mWifiDisplayView != null) {
                        mWifiDisplayView.showDevicePicker(false);
                    }
                    updateCastPlayInfo(deviceName);
                }
            });
        }
    }

    /**
     * Runs once from initDetailsView. In details mode it sizes the player container to full width
     * and DETAILS_PLAY_VIEW_CONTAINER_HEIGHT tall, placed below the status and title bars. With
     * gScale 1 and a 60-pixel status bar, its top margin is 119 + 60 = 179.
     */
    private void initDetailsInfoView() {
        if (mRootLayout != null) {
            LogUtils.d("initDetailsInfoView: mStatusBarHeight=" + mStatusBarHeight + ", mNavBarHeight=" + mNavBarHeight);
            mPlayerContainerLayout = (RelativeLayout) mRootLayout.findViewById(R.id.player_container_id);
            if (!mIsFullScreenMode) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayerContainerLayout.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = DETAILS_PLAY_VIEW_CONTAINER_HEIGHT;
                layoutParams.topMargin = DETAILS_TITLE_BAR_HEIGHT + mStatusBarHeight;
                mPlayerContainerLayout.setLayoutParams(layoutParams);
            }
            mDetailsContainerLayout = (RelativeLayout) mRootLayout.findViewById(R.id.details_info_container_id);
            initDetailsTitleBar();
            initDetailsInfoScrollView();
            // This looks up the first view with the back id in the root. Its listener replaces any
            // set earlier on that view, and both versions call onDetailsBack.
            ImageView imageView = (ImageView) mRootLayout.findViewById(R.id.details_back_id);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewImpl != null) {
                        mViewImpl.onDetailsBack();
                    }
                }
            });
            // If the layout has its own scroll view with this id, initDetailsScrollView fills it
            // as well. That method reassigns the view fields, so the views from this later call
            // are the ones updated from then on.
            ScrollView scrollView = (ScrollView) mRootLayout.findViewById(R.id.details_info_scroll_id);
            initDetailsScrollView(scrollView);
        }
    }

    /**
     * Builds the details header inside the details container. A status-bar-tall filler image is
     * followed by a title bar placed BELOW it by id, both in the title bar colour. The back button
     * sits on the left, and a fixed-width, single-line, centred title is cut with an ellipsis.
     */
    private void initDetailsTitleBar() {
        if (mDetailsContainerLayout != null) {
            Context context = mDetailsContainerLayout.getContext();

            ImageView statusBarView = new ImageView(context);
            statusBarView.setId(R.id.status_bar_id);
            statusBarView.setBackgroundResource(R.color.colorDetailsTitleBar);
            RelativeLayout.LayoutParams statusBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mStatusBarHeight);
            mDetailsContainerLayout.addView(statusBarView, statusBarLayoutParams);

            RelativeLayout detailsTitleBar = new RelativeLayout(context);
            detailsTitleBar.setId(R.id.details_title_bar_id);
            detailsTitleBar.setBackgroundResource(R.color.colorDetailsTitleBar);

            ImageView backView = new ImageView(context);
            backView.setId(R.id.details_back_id);
            backView.setBackgroundResource(R.drawable.details_back_img);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mViewImpl != null) {
                        mViewImpl.onDetailsBack();
                    }
                }
            });
            RelativeLayout.LayoutParams backViewLayoutParams = new RelativeLayout.LayoutParams(DETAILS_BACK_WIDTH, DETAILS_BACK_HEIGHT);
            backViewLayoutParams.leftMargin = DETAILS_BACK_LEFT;
            backViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            detailsTitleBar.addView(backView, backViewLayoutParams);

            mDetailsTitleView = new TextView(context);
            mDetailsTitleView.setId(R.id.details_title_id);
            mDetailsTitleView.setGravity(Gravity.CENTER);
            mDetailsTitleView.setSingleLine();
            mDetailsTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mDetailsTitleView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(DETAILS_TITLE_WIDTH, RelativeLayout.LayoutParams.MATCH_PARENT);
            textViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            detailsTitleBar.addView(mDetailsTitleView, textViewLayoutParams);
            mDetailsTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DETAILS_TITLE_TEXT_SIZE);

            RelativeLayout.LayoutParams detailsTitleBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DETAILS_TITLE_BAR_HEIGHT);
            detailsTitleBarLayoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar_id);
            mDetailsContainerLayout.addView(detailsTitleBar, detailsTitleBarLayoutParams);
        }
    }

    /**
     * Puts the scrolling info BELOW the title bar and pushes it down by DETAILS_SCROLL_TOP_MARGIN
     * to clear the player container. With gScale 1 the container is 698 tall from the same top, so
     * a 37-pixel gap is left between the player and the first card (735 - 698).
     */
    private void initDetailsInfoScrollView() {
        if (mDetailsContainerLayout != null) {
            Context context = mDetailsContainerLayout.getContext();
            ScrollView scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            initDetailsScrollView(scrollView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = DETAILS_SCROLL_TOP_MARGIN;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.details_title_bar_id);
            mDetailsContainerLayout.addView(scrollView, layoutParams);
        }
    }

    /**
     * Fills the scroll view with one vertical column of three white cards: the info card
     * (character image, subtitle with favourite button, description), the episode strip and the
     * recommendation strip. The cards use fixed widths and are centred horizontally.
     */
    private void initDetailsScrollView(ScrollView scrollView) {
        if (scrollView != null) {
            Context context = scrollView.getContext();
            LinearLayout containerLayout = new LinearLayout(context);
            containerLayout.setOrientation(LinearLayout.VERTICAL);
            containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            scrollView.addView(containerLayout, new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams layoutParams;

            RelativeLayout detailsInfoLayout = new RelativeLayout(context);
            detailsInfoLayout.setBackgroundResource(R.drawable.shape_white_background);
            mCharacterView = new ImageView(context);
            mCharacterView.setId(R.id.details_image_id);
            // The character image is pinned left and centred vertically. The title row and the
            // description use RIGHT_OF on its id, so the text always starts after the image.
            layoutParams = new RelativeLayout.LayoutParams(DETAILS_CHARACTER_WIDTH, DETAILS_CHARACTER_HEIGHT);
            layoutParams.leftMargin = DETAILS_CHARACTER_LEFT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            detailsInfoLayout.addView(mCharacterView, layoutParams);

            RelativeLayout detailsTitleLayout = new RelativeLayout(context);
            detailsTitleLayout.setId(R.id.title_container_id);
            mDetailsCollectView = new ImageView(context);
            mDetailsCollectView.setId(R.id.details_collect_id);
            layoutParams = new RelativeLayout.LayoutParams(DETAILS_COLLECT_WIDTH_HEIGHT, DETAILS_COLLECT_WIDTH_HEIGHT);
            layoutParams.rightMargin = DETAILS_COLLECT_RIGHT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            detailsTitleLayout.addView(mDetailsCollectView, layoutParams);
            mDetailsCollectView.setBackgroundResource(R.drawable.selector_details_collect_button);
            // The stat sends whether this click will add a favourite (state not 1) before
            // onCollectClick asks for the toggle. The hosting screen then reports the new state
            // through onCollectStateChanged.
            mDetailsCollectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mParams != null) {
                        SyrerioUserBehaviorStat.sendDetailsFavoriteClickStat(mParams.getVideoId(), mParams.getVideoIdx(), mCollectState != 1);
                    }
                    KidsVideoPlayerView.this.onCollectClick();
                }
            });
            mDetailsSubTitleView = new TextView(context);
            mDetailsSubTitleView.setId(R.id.details_subtitle_id);
            // The subtitle is limited to two lines with an ellipsis and is laid LEFT_OF the
            // favourite icon, so long titles never run under the icon.
            mDetailsSubTitleView.setMaxLines(2);
            mDetailsSubTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mDetailsSubTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mDetailsSubTitleView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            mDetailsSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DETAILS_SUB_TITLE_TEXT_SIZE);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DETAILS_SUBTITLE_RIGHT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.details_collect_id);
            detailsTitleLayout.addView(mDetailsSubTitleView, layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.details_image_id);
            detailsInfoLayout.addView(detailsTitleLayout, layoutParams);
            mDetailsDescView = new TextView(context);
            mDetailsDescView.setId(R.id.desc_id);
            mDetailsDescView.setTextColor(context.getResources().getColor(R.color.colorLightDimGray));
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_container_id);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.details_image_id);
            layoutParams.rightMargin = DETAILS_INFO_HORIZONTAL_MARGIN;
            detailsInfoLayout.addView(mDetailsDescView, layoutParams);
            // Top and bottom padding on the info card keep the centred character image and the
            // text off the card's rounded edges.
            detailsInfoLayout.setPadding(0, DETAILS_SUBTITLE_CONTAINER_VERTICAL_PADDING, 0, DETAILS_SUBTITLE_CONTAINER_VERTICAL_PADDING);
            mDetailsDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DETAILS_DESC_TEXT_SIZE);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DETAILS_INFO_CONTAINER_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerLayout.addView(detailsInfoLayout, linearLayoutParams);

            RelativeLayout detailsEpisodeLayout = new RelativeLayout(context);
            detailsEpisodeLayout.setBackgroundResource(R.drawable.shape_white_background);
            detailsEpisodeLayout.setPadding(DETAILS_INFO_HORIZONTAL_MARGIN, 0, DETAILS_INFO_HORIZONTAL_MARGIN, 0);
            mDetailsEpisodeLabelView = new TextView(context);
            mDetailsEpisodeLabelView.setId(R.id.episode_list_title_id);
            mDetailsEpisodeLabelView.setSingleLine();
            mDetailsEpisodeLabelView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mDetailsEpisodeLabelView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DETAILS_LABEL_TOP_MARGIN;
            detailsEpisodeLayout.addView(mDetailsEpisodeLabelView, layoutParams);
            mDetailsEpisodeLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DETAILS_DESC_TEXT_SIZE);
            mDetailsEpisodesView = new RecyclerView(context);
            mDetailsEpisodesView.setHorizontalScrollBarEnabled(false);
            mDetailsEpisodesView.setId(R.id.episode_list_id);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DETAILS_LIST_TOP_MARGIN;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.episode_list_title_id);
            detailsEpisodeLayout.addView(mDetailsEpisodesView, layoutParams);
            // The episode layout manager is kept as a field because updateSeasonList later scrolls
            // it to put the playing episode at the left edge.
            mDetailsEpisodeLayoutManager = new LinearLayoutManager(mDetailsEpisodesView.getContext());
            mDetailsEpisodeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mDetailsEpisodesView.setLayoutManager(mDetailsEpisodeLayoutManager);
            mDetailsEpisodesView.addItemDecoration(new SpacingItemDecoration(1, 0, DETAILS_EPISODE_LIST_DIVIDER_WIDTH));
            linearLayoutParams = new LinearLayout.LayoutParams(DETAILS_LIST_CONTAINER_WIDTH, DETAILS_EPISODE_CONTAINER_HEIGHT);
            linearLayoutParams.topMargin = DETAILS_EPISODE_CONTAINER_TOP_MARGIN;
            containerLayout.addView(detailsEpisodeLayout, linearLayoutParams);

            RelativeLayout recommendsLayout = new RelativeLayout(context);
            recommendsLayout.setId(R.id.details_relative_container_id);
            recommendsLayout.setBackgroundResource(R.drawable.shape_white_background);
            recommendsLayout.setPadding(DETAILS_INFO_HORIZONTAL_MARGIN, 0, DETAILS_INFO_HORIZONTAL_MARGIN, 0);
            TextView textView = new TextView(context);
            textView.setId(R.id.relative_list_title_id);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            textView.setTextColor(context.getResources().getColor(R.color.colorBlack));
            textView.setSingleLine();
            // Only the recommendation label has fixed text. The episode label gets a formatted
            // title later from setTitle.
            textView.setText(R.string.stringDetailsRecommendsLabel);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DETAILS_LABEL_TOP_MARGIN;
            recommendsLayout.addView(textView, layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DETAILS_DESC_TEXT_SIZE);
            mRecommendsView = new RecyclerView(context);
            mRecommendsView.setId(R.id.relative_list_id);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DETAILS_LIST_TOP_MARGIN;
            layoutParams.addRule(RelativeLayout.BELOW, R.id.relative_list_title_id);
            recommendsLayout.addView(mRecommendsView, layoutParams);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mRecommendsView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecommendsView.setLayoutManager(layoutManager);
            mRecommendsView.addItemDecoration(new SpacingItemDecoration(1, 0, DETAILS_RECOMMENDS_LIST_DIVIDER_WIDTH));
            linearLayoutParams = new LinearLayout.LayoutParams(DETAILS_LIST_CONTAINER_WIDTH, DETAILS_RECOMMENDS_CONTAINER_HEIGHT);
            linearLayoutParams.topMargin = DETAILS_RECOMMENDS_CONTAINER_TOP_MARGIN;
            containerLayout.addView(recommendsLayout, linearLayoutParams);
            // Bottom padding adds the navigation bar height, so the last card can scroll fully
            // above the navigation bar.
            containerLayout.setPadding(0, 0, 0, DETAILS_SCROLL_PADDING + mNavBarHeight);
        }
    }

    /**
     * Builds the player area in a fixed child order: player view first (index 0), then title bar,
     * control bar, cast panel, remote button and lock button. Later children draw on top, and
     * initTrialLayout depends on the player view being child 0 when it inserts at index 1.
     */
    private void initPlayerContainerView() {
        if (mRootLayout != null && mPlayerContainerLayout != null) {
            Context context = mPlayerContainerLayout.getContext();
            mPlayerView = new SyrerioKidsPlayerView(context);
            RelativeLayout.LayoutParams layoutParams;
            mPlayerView.setId(R.id.player_frame_id);
            // Gestures on the player surface are enabled. A single tap goes to onPlayerViewClick,
            // which in full screen shows or hides the bars or the lock button.
            mPlayerView.setGestureControl(true);
            mPlayerView.setOnPlayerTouchEventListener(new SyrerioKidsPlayerView.OnPlayerTouchEventListener() {
                @Override
                public void onSingleTap() {
                    KidsVideoPlayerView.this.onPlayerViewClick();
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPlayerContainerLayout.addView(mPlayerView, layoutParams);
            initPlayerTitleBar();
            initDetailsPlayerControlBar();
            mDetailsRemoteView = new ImageView(context);
            mDetailsRemoteView.setId(R.id.details_remote_id);
            mDetailsRemoteView.setBackgroundResource(R.drawable.details_remote_icon);
            mDetailsRemoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KidsVideoPlayerView.this.onDlnaCastClick();
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(DETAILS_REMOTE_WIDTH_HEIGHT, DETAILS_REMOTE_WIDTH_HEIGHT);
            layoutParams.rightMargin = DETAILS_REMOTE_RIGHT_MARGIN;
            layoutParams.topMargin = DETAILS_REMOTE_TOP_MARGIN;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mPlayerContainerLayout.addView(mDetailsRemoteView, layoutParams);
            // The lock button is built here but only becomes visible in full screen, through
            // setPlayerMode. A plain click locks the screen and a long press unlocks it.
            mLockView = new ImageView(context);
            mLockView.setId(R.id.player_lock_id);
            mLockView.setBackgroundResource(R.drawable.selector_player_lock_button);
            mLockView.setLongClickable(true);
            mLockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KidsVideoPlayerView.this.onLockButtonClick();
                }
            });
            mLockView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    KidsVideoPlayerView.this.onUnlockButtonClick();
                    // Returning true consumes the long press, so the normal click handling does
                    // not run onLockButtonClick after the unlock.
                    return true;
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(PLAYER_LOCK_WIDTH_HEIGHT, PLAYER_LOCK_WIDTH_HEIGHT);
            layoutParams.leftMargin = PLAYER_LOCK_LEFT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mPlayerContainerLayout.addView(mLockView, layoutParams);

        }
    }

    /**
     * Builds the full-screen title bar, which setPlayerMode hides in details mode. The favourite
     * icon is pinned right with extra margin equal to the navigation bar height. The remote icon
     * sits LEFT_OF it, the clock LEFT_OF the remote, and the fixed-width title is centred in the
     * bar.
     */
    private void initPlayerTitleBar() {
        if (mPlayerContainerLayout != null) {
            Context context = mPlayerContainerLayout.getContext();
            mPlayerTitleBar = new RelativeLayout(context);
            mPlayerTitleBar.setId(R.id.player_title_bar_id);
            mPlayerTitleBar.setBackgroundResource(R.color.colorLightBlack);

            RelativeLayout.LayoutParams layoutParams;
            ImageView backView = new ImageView(context);
            backView.setId(R.id.player_back_id);
            backView.setBackgroundResource(R.drawable.player_back_img);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back only asks the hosting screen to leave full screen. The layout changes
                    // later, when screenOrientationChanged is called.
                    setFullScreen(false);
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(PLAYER_BACK_WIDTH, PLAYER_BACK_HEIGHT);
            layoutParams.leftMargin = PLAYER_BACK_LEFT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mPlayerTitleBar.addView(backView, layoutParams);
            mPlayerCollectView = new ImageView(context);
            mPlayerCollectView.setId(R.id.player_collect_id);
            mPlayerCollectView.setBackgroundResource(R.drawable.selector_player_collect_button);
            mPlayerCollectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mParams != null) {
                        SyrerioUserBehaviorStat.sendPlayerFavoriteClickStat(mParams.getVideoId(), mParams.getVideoIdx(), mCollectState != 1);
                    }
                    KidsVideoPlayerView.this.onCollectClick();
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(PLAYER_TITLE_ICON_WIDTH, PLAYER_TITLE_ICON_HEIGHT);
            layoutParams.rightMargin = PLAYER_TITLE_ICON_RIGHT_MARGIN + mNavBarHeight;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mPlayerTitleBar.addView(mPlayerCollectView, layoutParams);
            mPlayerRemoteButton = new ImageView(context);
            mPlayerRemoteButton.setId(R.id.player_remote_id);
            mPlayerRemoteButton.setBackgroundResource(R.drawable.player_remote_icon);
            mPlayerRemoteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KidsVideoPlayerView.this.onDlnaCastClick();
                }
            });
            layoutParams = new RelativeLayout.LayoutParams(PLAYER_TITLE_ICON_WIDTH, PLAYER_TITLE_ICON_HEIGHT);
            layoutParams.rightMargin = PLAYER_TITLE_ICON_RIGHT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.player_collect_id);
            mPlayerTitleBar.addView(mPlayerRemoteButton, layoutParams);
            mSystemTimeView = new TextView(context);
            mSystemTimeView.setId(R.id.sys_time_id);
            mSystemTimeView.setTextColor(context.getResources().getColor(R.color.colorLighterGray));
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = PLAYER_SYSTEM_TIME_RIGHT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.player_remote_id);
            mPlayerTitleBar.addView(mSystemTimeView, layoutParams);
            mSystemTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PLAYER_SYSTEM_TIME_TEXT_SIZE);
            mPlayerTitleView = new TextView(context);
            mPlayerTitleView.setId(R.id.player_title_id);
            mPlayerTitleView.setTextColor(Color.WHITE);
            mPlayerTitleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            mPlayerTitleView.setSingleLine();
            mPlayerTitleView.setGravity(Gravity.CENTER);
            mPlayerTitleView.setEllipsize(TextUtils.TruncateAt.END);
            layoutParams = new RelativeLayout.LayoutParams(PLAYER_TITLE_WIDTH, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mPlayerTitleBar.addView(mPlayerTitleView, layoutParams);
            mPlayerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DETAILS_SUB_TITLE_TEXT_SIZE);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PLAYER_TITLE_BAR_HEIGHT);
            mPlayerContainerLayout.addView(mPlayerTitleBar, layoutParams);
        }
    }

    /**
     * The outer control bar is pinned to the container bottom and holds two rows: the details row
     * (play, time bar, full screen) and below it the full-screen buttons row. The cast panel is
     * added after it because it is laid ABOVE the control bar's id, and the episode strip goes
     * into the root layout.
     */
    private void initDetailsPlayerControlBar() {
        if (mPlayerContainerLayout != null) {
            Context context = mPlayerContainerLayout.getContext();
            mPlayerControlBar = new RelativeLayout(context);
            mPlayerControlBar.setId(R.id.player_control_container_id);
            mPlayerControlBar.setBackgroundResource(R.color.colorPlayerCtrlBarBlack);
            initDetailsControlBar();
            initPlayerControlBar();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mPlayerContainerLayout.addView(mPlayerControlBar, layoutParams);
            initPlayerCastContainer();
            initPlayerEpisodeBar();
        }
    }

    /**
     * The details row holds the play/pause button on the left and the full-screen button on the
     * right, with the shared time bar stretched between them through RIGHT_OF and LEFT_OF.
     */
    private void initDetailsControlBar() {
        if (mPlayerContainerLayout != null && mPlayerControlBar != null) {
            Context context = mPlayerContainerLayout.getContext();
            mDetailsControlBar = new RelativeLayout(context);
            mDetailsControlBar.setId(R.id.details_control_bar);

            RelativeLayout.LayoutParams layoutParams;
            mDetailsPlayPauseView = new ImageView(context);
            mDetailsPlayPauseView.setId(R.id.details_play_pause_id);
            mDetailsPlayPauseView.setBackgroundResource(R.drawable.selector_details_play_pause_button);
            layoutParams = new RelativeLayout.LayoutParams(DETAILS_PLAY_BUTTON_WIDTH, DETAILS_PLAY_BUTTON_HEIGHT);
            layoutParams.leftMargin = DETAILS_PLAY_BUTTON_LEFT_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mDetailsControlBar.addView(mDetailsPlayPauseView, layoutParams);
            mDetailsPlayPauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While casting, the click toggles the TV. Otherwise the stat records whether
                    // the player was playing before the click, and then the local player is
                    // toggled.
                    if (mIsCastPlaying && mWifiDisplayView != null) {
                        mWifiDisplayView.setPlayPause();
                    } else {
                        if (mPlayer != null && mParams != null) {
                            SyrerioUserBehaviorStat.sendDetailsPlayPauseClickStat(mParams.getVideoId(), mParams.getVideoIdx(),
                                    mPlayer.isPlayerPlaying());
                        }
                        KidsVideoPlayerView.this.onPlayPauseClick();
                    }
                }
            });
            mDetailsFullscreenView = new ImageView(context);
            mDetailsFullscreenView.setId(R.id.fullscreen_id);
            mDetailsFullscreenView.setBackgroundResource(R.drawable.details_fullscreen_icon);
            layoutParams = new RelativeLayout.LayoutParams(DETAILS_FULLSCREEN_BUTTON_WIDTH_HEIGHT, DETAILS_FULLSCREEN_BUTTON_WIDTH_HEIGHT);
            layoutParams.rightMargin = DETAILS_FULLSCREEN_BUTTON_RIGHT_MARGIN;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mDetailsControlBar.addView(mDetailsFullscreenView, layoutParams);
            mDetailsFullscreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stat goes out first, then the hosting screen is asked to switch to full
                    // screen.
                    if (mParams != null) {
                        SyrerioUserBehaviorStat.sendDetailsFullScreenClickStat(mParams.getVideoId(), mParams.getVideoIdx());
                    }
                    KidsVideoPlayerView.this.setFullScreen(true);
                }
            });
            mKidsPlayerTimeBar = new KidsPlayerTimeBar(context);
            mKidsPlayerTimeBar.setId(R.id.time_bar_id);
            // The single time bar serves both modes. In full screen its row stays visible and only
            // setPlayerMode on the bar changes its look.
            mKidsPlayerTimeBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.details_play_pause_id);
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.fullscreen_id);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = layoutParams.rightMargin = TIMEBAR_HORIZONTAL_MARGIN;
            mDetailsControlBar.addView(mKidsPlayerTimeBar, layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPlayerControlBar.addView(mDetailsControlBar, layoutParams);
        }
    }

    /**
     * The buttons row goes BELOW the details row inside the same control bar, so in full screen
     * the time bar shows above play, next, sleep timer, language and episodes. It is
     * PLAYER_CTRL_BAR_HEIGHT tall, while the details row's height is changed per mode.
     */
    private void initPlayerControlBar() {
        if (mPlayerContainerLayout != null && mPlayerControlBar != null) {
            Context context = mPlayerContainerLayout.getContext();
            mPlayerButtonsBar = new RelativeLayout(context);
            mPlayerButtonsBar.setId(R.id.player_control_bar_id);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PLAYER_CTRL_BAR_HEIGHT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.details_control_bar);
            mPlayerControlBar.addView(mPlayerButtonsBar, layoutParams);
            mPlayerPlayPauseView = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams2;
            mPlayerPlayPauseView.setId(R.id.player_play_pause_id);
            mPlayerPlayPauseView.setBackgroundResource(R.drawable.selector_player_play_button);
            layoutParams2 = new RelativeLayout.LayoutParams(PLAYER_PLAY_BUTTON_WIDTH_HEIGHT, PLAYER_PLAY_BUTTON_WIDTH_HEIGHT);
            layoutParams2.leftMargin = PLAYER_PLAY_BUTTON_LEFT_MARGIN;
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            mPlayerButtonsBar.addView(mPlayerPlayPauseView, layoutParams2);
            mPlayerPlayPauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This has the same routing as the details play button. Cast playback gets the
                    // toggle directly, and local playback is recorded with its pre-click state
                    // first.
                    if (mIsCastPlaying && mWifiDisplayView != null) {
                        mWifiDisplayView.setPlayPause();
                    } else {
                        if (mPlayer != null && mParams != null) {
                            SyrerioUserBehaviorStat.sendPlayerPlayPauseClickStat(mParams.getVideoId(), mParams.getVideoIdx(),
                                    mPlayer.isPlayerPlaying());
                        }
                        KidsVideoPlayerView.this.onPlayPauseClick();
                    }
                }
            });
            mPlayerNextView = new ImageView(context);
            mPlayerNextView.setId(R.id.player_next_id);
            mPlayerNextView.setBackgroundResource(R.drawable.selector_player_next_button);
            layoutParams2 = new RelativeLayout.LayoutParams(PLAYER_NEXT_BUTTON_WIDTH_HEIGHT, PLAYER_NEXT_BUTTON_WIDTH_HEIGHT);
            layoutParams2.leftMargin = PLAYER_NEXT_BUTTON_LEFT_MARGIN;
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.player_play_pause_id);
            mPlayerButtonsBar.addView(mPlayerNextView, layoutParams2);
            mPlayerNextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KidsVideoPlayerView.this.onNextClick();
                }
            });
            mSleepTimerView = new TextView(context);
            mSleepTimerView.setId(R.id.timer_set_id);
            mSleepTimerView.setGravity(Gravity.CENTER);
            mSleepTimerView.setSingleLine();
            // The sleep timer is a text view so that it can show the remaining time.
            // setSleepTimeView fills it and selects it when a timer is set.
            mSleepTimerView.setTextColor(mSleepTimerView.getContext().getResources().getColor(R.color.colorPaidVideoTerminate));
            mSleepTimerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, PLAYER_SLEEP_TIME_TEXT_SIZE);
            mSleepTimerView.setBackgroundResource(R.drawable.selector_player_timer_button);
            layoutParams2 = new RelativeLayout.LayoutParams(PLAYER_NEXT_BUTTON_WIDTH_HEIGHT, PLAYER_NEXT_BUTTON_WIDTH_HEIGHT);
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.player_next_id);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.leftMargin = PLAYER_NEXT_BUTTON_LEFT_MARGIN;
            mPlayerButtonsBar.addView(mSleepTimerView, layoutParams2);
            mSleepTimerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KidsVideoPlayerView.this.onSleepTimerClick();
                }
            });

            // The episode picker button is pinned right. The language button is laid LEFT_OF its
            // id, so the button must exist with this id before the language button's rules are
            // resolved.
            Button button = new Button(context);
            button.setId(R.id.player_episode_id);
            button.setBackgroundResource(R.drawable.drawableTransparent);
            button.setTextColor(Color.WHITE);
            button.setText(R.string.stringPlayerEpisodePicker);
            layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            mPlayerButtonsBar.addView(button, layoutParams2);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mParams != null) {
                        SyrerioUserBehaviorStat.sendPlayerEpisodeButtonClickStat(mParams.getVideoId(), mParams.getVideoIdx());
                    }
                    KidsVideoPlayerView.this.onPlayerEpisodeButtonClick();
                }
            });
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DETAILS_TITLE_TEXT_SIZE);
            mLanguageView = new ImageView(context);
            mLanguageView.setId(R.id.player_language_id);
            mLanguageView.setBackgroundResource(R.drawable.selector_player_language_button);
            layoutParams2 = new RelativeLayout.LayoutParams(PLAYER_LANGUAGE_WIDTH, PLAYER_LANGUAGE_HEIGHT);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.player_episode_id);
            layoutParams2.rightMargin = PLAYER_LANGUAGE_RIGHT_MARGIN;
            mPlayerButtonsBar.addView(mLanguageView, layoutParams2);
            mLanguageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stat records whether the language was English before the switch that
                    // onLanguageClick then makes.
                    if (mParams != null) {
                        SyrerioUserBehaviorStat.sendPlayerLanguageClickStat(mParams.getVideoId(), mParams.getVideoIdx(),
                                mParams.isLanguageEnglish());
                    }
                    KidsVideoPlayerView.this.onLanguageClick();
                }
            });
        }
    }

    /**
     * Builds the cast panel: a black area filling the player above the control bar, hidden until a
     * device is chosen. A background strip holds the device name and a fixed label. Below it sit a
     * quit button that stops casting and a change button aligned to the quit button's top that
     * reopens the device picker.
     */
    private void initPlayerCastContainer() {
        if (mPlayerContainerLayout != null) {
            Context context = mPlayerContainerLayout.getContext();
            mPlayerCastContainer = new RelativeLayout(context);
            mPlayerCastContainer.setBackgroundColor(Color.BLACK);
            mPlayerCastContainer.setVisibility(View.GONE);

            mCastTextContainer = new LinearLayout(context);
            mCastTextContainer.setId(R.id.casting_info_container_id);
            mCastTextContainer.setOrientation(LinearLayout.VERTICAL);
            mCastTextContainer.setGravity(Gravity.CENTER_HORIZONTAL);
            mCastTextContainer.setBackgroundResource(R.drawable.casting_bg);

            mCastDeviceNameView = new TextView(context);
            mCastDeviceNameView.setId(R.id.casting_device_id);
            mCastDeviceNameView.setSingleLine();
            mCastDeviceNameView.setTextColor(Color.WHITE);
            mCastDeviceNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CASTING_DEVICE_TEXT_SIZE);
            mCastTextContainer.addView(mCastDeviceNameView);

            mCastingLabelView = new TextView(context);
            mCastingLabelView.setId(R.id.casting_label_id);
            mCastingLabelView.setText(R.string.stringCastingLabel);
            mCastingLabelView.setSingleLine();
            mCastingLabelView.setTextColor(Color.WHITE);
            mCastingLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CASTING_LABEL_TEXT_SIZE);
            mCastTextContainer.addView(mCastingLabelView);

            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mPlayerCastContainer.addView(mCastTextContainer, layoutParams);

            mCastQuitButton = new ImageView(context);
            mCastQuitButton.setId(R.id.casting_quit_id);
            mCastQuitButton.setBackgroundResource(R.drawable.casting_quit_button);
            mCastQuitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopCastPlay();
                }
            });

            layoutParams = new RelativeLayout.LayoutParams(CASTING_BUTTON_WIDTH, CASTING_BUTTON_HEIGHT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.casting_info_container_id);
            mPlayerCastContainer.addView(mCastQuitButton, layoutParams);

            mCastChangeButton = new ImageView(context);
            mCastChangeButton.setBackgroundResource(R.drawable.casting_change_button);
            mCastChangeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mWifiDisplayView != null) {
                        mWifiDisplayView.showDevicePicker(true);
                    }
                }
            });

            layoutParams = new RelativeLayout.LayoutParams(CASTING_BUTTON_WIDTH, CASTING_BUTTON_HEIGHT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.casting_quit_id);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.casting_quit_id);
            layoutParams.leftMargin = CASTING_CHANGE_LEFT_MARGIN;
            mPlayerCastContainer.addView(mCastChangeButton, layoutParams);

            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.player_control_container_id);
            mPlayerContainerLayout.addView(mPlayerCastContainer, layoutParams);
        }
    }

    /**
     * Resizes the cast panel for the current mode. The strip's height is CAST_BG_RADIO of the
     * longer screen side in full screen and of the shorter side in details mode. A 1080x1920
     * screen gives 1920 x 0.2963 = 568 pixels in full screen and roughly 320 in details mode.
     */
    private void updatePlayerCastLayoutParams() {
        if (mCastTextContainer != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCastTextContainer.getLayoutParams();
            int maxValue = mIsFullScreenMode ? Math.max(AppUtils.SCREEN_WIDTH, AppUtils.SCREEN_HEIGHT) : Math.min(AppUtils.SCREEN_WIDTH, AppUtils.SCREEN_HEIGHT);
            int viewHeight = (int) (maxValue * CAST_BG_RADIO);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = viewHeight;
            mCastTextContainer.setLayoutParams(layoutParams);
        }
        if (mCastDeviceNameView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCastDeviceNameView.getLayoutParams();
            layoutParams.topMargin = mIsFullScreenMode ? CASTING_DEVICE_TOP_MARGIN_LAND : CASTING_DEVICE_TOP_MARGIN;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mCastDeviceNameView.setLayoutParams(layoutParams);
        }
        if (mCastingLabelView != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCastingLabelView.getLayoutParams();
            layoutParams.topMargin = mIsFullScreenMode ? CASTING_LABEL_TOP_MARGIN_LAND : CASTING_LABEL_TOP_MARGIN;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mCastingLabelView.setLayoutParams(layoutParams);
        }
        // Only the quit button is moved. The change button follows it through RIGHT_OF and
        // ALIGN_TOP plus its fixed left margin.
        if (mCastQuitButton != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCastQuitButton.getLayoutParams();
            if (mIsFullScreenMode) {
                layoutParams.leftMargin = CASTING_QUIT_LEFT_MARGIN_LAND;
                layoutParams.topMargin = CASTING_BUTTON_TOP_MARGIN_LAND;
            } else {
                layoutParams.leftMargin = CASTING_QUIT_LEFT_MARGIN_PORT;
                layoutParams.topMargin = CASTING_BUTTON_TOP_MARGIN_PORT;
            }
            mCastQuitButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * The full-screen episode strip is added to the root layout, not the player container. It is
     * pinned to the bottom with PLAYER_EPISODES_CONTAINER_BOTTOM_MARGIN so it floats above the
     * buttons row, and it starts hidden.
     */
    private void initPlayerEpisodeBar() {
        if (mRootLayout != null) {
            Context context = mRootLayout.getContext();
            mPlayerEpisodesLayout = new RelativeLayout(context);
            mPlayerEpisodesLayout.setId(R.id.player_episode_layout_id);
            mPlayerEpisodesLayout.setBackgroundResource(R.drawable.player_episodes_bg);
            mPlayerEpisodesLayout.setVisibility(View.GONE);
            mPlayerEpisodesView = new RecyclerView(context);
            mPlayerEpisodesView.setId(R.id.player_episode_list_id);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mPlayerEpisodesView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mPlayerEpisodesView.setLayoutManager(layoutManager);
            mPlayerEpisodesView.addItemDecoration(new SpacingItemDecoration(1, 0, PLAYER_EPISODE_LIST_DIVIDER));

            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(PLAYER_EPISODE_LIST_WIDTH, PLAYER_EPISODE_LIST_HEIGHT);
            layoutParams.topMargin = PLAYER_EPISODE_LIST_TOP_MARGIN;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mPlayerEpisodesLayout.addView(mPlayerEpisodesView, layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PLAYER_EPISODES_CONTAINER_HEIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.bottomMargin = PLAYER_EPISODES_CONTAINER_BOTTOM_MARGIN;
            mRootLayout.addView(mPlayerEpisodesLayout, layoutParams);
        }
    }

    /**
     * Needs initDetailsPlayerView first, since it does nothing without mPlayerView. The listener
     * is attached before the player is initialized, and the view is bound afterwards.
     */
    public void initPlayer() {
        if (mPlayerView != null) {
            mPlayer = SyrerioKidsPlayer.getInstance();
            mPlayer.setOnPlayerEventListener(this);
            mPlayer.initializePlayer(mPlayerView.getContext());
            mPlayer.setPlayerView(mPlayerView);
        }
    }

    /**
     * Network changes only refresh the access point name shown by the cast view, and only while a
     * cast is running.
     */
    public void onWifiStatusChanged(int status) {
        if (mIsCastPlaying && mWifiDisplayView != null) {
            mWifiDisplayView.updateWifiApName();
        }
    }

    public void onWifiApChanged() {
        if (mIsCastPlaying && mWifiDisplayView != null) {
            mWifiDisplayView.updateWifiApName();
        }
    }

    public void fitSystemWindow(boolean isFullscreen) {
        if (mRootLayout != null) {
            mRootLayout.setFitsSystemWindows(isFullscreen);
        }
    }

    /**
     * Starts loading a video. The seek request is kept for updateVideoFileParams, details and the
     * related list are requested from the host, and preVideoPlay shows ads first or asks for the
     * play URL directly.
     */
    public void setVideoInfo(long vid, int vIdx, boolean shouldSeek) {
        mShouldSeek = shouldSeek;
        if (mParams != null) {
            mParams.setCurrentVideo(vid, vIdx);
        }
        if (mViewImpl != null) {
            mViewImpl.getVideoInfo(vid, vIdx, true);
            mViewImpl.getRelativeList(vid, vIdx);
        }
        preVideoPlay(vid, vIdx);
    }

    /**
     * A state equal to the current one is ignored, so no notice appears for repeats.
     * updateVideoInfo assigns the state without going through here, so loading a video never shows
     * the notice.
     */
    public void onCollectStateChanged(int collectState) {
        if (mCollectState != collectState) {
            mCollectState = collectState;
            updateCollectButton();
            showCollectStateChangeNotify();
        }
    }

    public void updateSleepTime(int timeIndex) {
        // The picker index is stored as timeIndex x FIVE_MINUTE. Index 0 stores 0, which
        // setSleepTimeView shows as no timer.
        SyrerioPlayerTimeManager.getInstance().setSleepTimeConfig(timeIndex * FIVE_MINUTE);
        setSleepTimeView();
    }

    /**
     * The clock is only refreshed in full screen, formatted as hours and minutes.
     * updatePlayerContainerLayoutParams also calls this when entering full screen so the clock is
     * current straight away.
     */
    public void updateSystemTime() {
        if (mIsFullScreenMode) {
            mSystemTimeView.setText(StringUtils.formatSystemTime(System.currentTimeMillis(), "HH:mm"));
        }
    }

    public boolean isPlayerMode() {
        return mIsFullScreenMode;
    }

    /**
     * Both the time-up flag and the end frame actually showing are required. isShown is also false
     * when the trial layout or any ancestor is hidden.
     */
    public boolean isTrialEndShown() {
        return mIsTrialTimeUp && mTrialEndFrameLayout != null && mTrialEndFrameLayout.isShown();
    }

    /**
     * Nothing changes unless mParams accepts the data for this vid. With data, the title,
     * description, character image and favourite state are filled. With updateList, the season
     * list is rebuilt and the details episode adapter is created on first use or refreshed.
     */
    public void updateVideoInfo(long vid, GetTvInfoJsonData data, boolean updateList) {
        if (mParams != null && mParams.setCurrentVideoInfo(vid, data)) {
            if (data != null) {
                setTitle(data.getName());
                mDetailsDescView.setText(data.getInfo());
                setCharacterImage(data.getCharacteImg());
                mCollectState = data.getCollect();
                updateCollectButton();
            }
            LogUtils.d("TRACE-EPISODE: updateVideoInfo, updateSeasonList=" + updateList + ", timeStamp=" + System.currentTimeMillis() + ", vid=" + vid + ", data=" + data);
            if (updateList) {
                mParams.resetSeasonList(vid, data);
                if (mDetailsEpisodeListAdapter == null) {
                    mDetailsEpisodeListAdapter = new KidsDetailsEpisodeListAdapter(mParams.getSeasonInfo());
                    mDetailsEpisodeListAdapter.setOnItemClickListener(new KidsDetailsEpisodeListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, long vid, int payType, Object object) {
                            KidsEpisodeInfo episodeInfo = (KidsEpisodeInfo) object;
                            if (episodeInfo != null) {
                                int vidx = episodeInfo.getIdx();
                                LogUtils.d("TRACE-EPISODE: vid=" + vid + ", vidx=" + vidx);
                                SyrerioUserBehaviorStat.sendDetailsEpisodeItemClickStat(vid, vidx);
                                changeToVideo(vid, payType, episodeInfo);
                            }
                        }
                    });
                    mDetailsEpisodesView.setAdapter(mDetailsEpisodeListAdapter);
                } else {
                    mDetailsEpisodeListAdapter.updateAdapter(mParams.getSeasonInfo());
                }
            }
        }
    }

    /**
     * Merges one season's episode list. The details strip is updated, and if this is the playing
     * video the full-screen strip and the current-episode marks are refreshed too. A return value
     * of 0 from mParams scrolls the details strip so the current episode sits at the left edge.
     */
    public void updateSeasonList(long vid, GetTvListInfoJsonData data) {
        if (mParams != null) {
            LogUtils.d("TRACE-EPISODE: updateSeasonList, vid=" + vid);
            int ret = mParams.updateSeasonList(vid, data);
            if (mDetailsEpisodeListAdapter != null) {
                mDetailsEpisodeListAdapter.updateSeasonEpisodeList(vid, data.getList());
            }
            if (vid == mParams.getVideoId()) {
                int vIdx = mParams.getVideoIdx();
                updatePlayerEpisodeList(vid, data);
                // Next is enabled when the current index is below the list size. With 10 episodes,
                // index 9 enables it and index 10 disables it.
                updateVideoInfoView(vid, vIdx, vIdx < data.getList().size());
            }
            if (ret == 0) {
                int position = mParams.getCurrentSeasonEpisodePosition();
                LogUtils.d("TRACE-EPISODE: updateSeasonList, position=" + position);
                if (mDetailsEpisodeLayoutManager != null) {
                    mDetailsEpisodeLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }
    }

    /**
     * The recommendation adapter and its click listener are created once. Each call stores the
     * list in mParams and replaces the adapter's list.
     */
    public void updateRecommends(long vid, List<VideoRecommendInfo> list) {
        if (mParams != null) {
            mParams.setRecommends(vid, list);
            if (mRecommendsView != null) {
                if (mDetailsRecommendsAdapter == null) {
                    mDetailsRecommendsAdapter = new KidsDetailsRecommendsAdapter();
                    mDetailsRecommendsAdapter.setOnItemClickListener(new KidsDetailsRecommendsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object object) {
                            VideoRecommendInfo movieInfo = (VideoRecommendInfo) object;
                            if (movieInfo != null) {
                                // The source video id is read before changeToVideo replaces the
                                // current video in mParams, so both stats report the page being
                                // left.
                                long fromVid = mParams == null ? 0L : mParams.getVideoId();
                                SyrerioUserBehaviorStat.sendDetailsRecommendsItemClickStat(movieInfo.getId(), fromVid);
                                changeToVideo(movieInfo.getId(), 0, null);
                                SyrerioUserBehaviorStat.sendRecommendDetailsOpenStat(movieInfo.getId(), fromVid);
                            }
                        }
                    });
                    mRecommendsView.setAdapter(mDetailsRecommendsAdapter);
                }
                mDetailsRecommendsAdapter.setList(list);
            }
        }
    }

    public KidsVideoSeasonInfo getSeasonInfo() {
        return mParams == null ? null : mParams.getSeasonInfo();
    }

    /**
     * Receives the playable file and starts playback. A preview time of 5 gives a trial length of
     * 5 x 60 x 1000 = 300000, compared later with playback positions in updateCurrentPosition. A
     * preview time of 0 turns trial mode off.
     */
    public void updateVideoFileParams(QueryVideoFileBean bean) {
        if (mParams != null) {
            mParams.setVideoFileParams(bean);
            mTrialDuration = mParams.getPreviewTime() * 60 * 1000;
            mIsTrialMode = mTrialDuration > 0;
            mIsTrialTimeUp = false;
            if (mIsTrialMode) {
                // The trial overlay is inflated only when a trial file first appears. showTrialTip
                // then shows the tip or hides an existing overlay.
                initTrialLayout();
            }
            showTrialTip(mIsTrialMode);
            updateLanguageButton();
            int seekToPosition = 0;
            // The saved resume position is used only when setVideoInfo asked for it and the file
            // is not a trial, so a trial always starts from zero. The request is used once either
            // way when allowed.
            if (mShouldSeek && !mIsTrialMode) {
                seekToPosition = mParams.getSeekToPosition();
                mShouldSeek = false;
            }
            if (mPlayer != null && mPlayerView != null) {
                mPlayer.startToPlay(mParams.getVideoParams(mPlayerView.getContext(), seekToPosition));
            }
        }
    }

    /**
     * Only asks the host to change mode. mIsFullScreenMode and the layout change when the host
     * calls screenOrientationChanged.
     */
    public void setFullScreen(boolean enabled) {
        if (mViewImpl != null) {
            mViewImpl.setFullScreen(enabled);
        }
    }

    /**
     * The single entry point for a mode change. It stores the flag and then applies all
     * mode-dependent sizes and visibilities.
     */
    public void screenOrientationChanged(boolean isFullScreen) {
        mIsFullScreenMode = isFullScreen;
        setPlayerMode();
    }

    @Override
    public void onBuffering(boolean isBuffering) {
        if (mPlayerView != null) {
            mPlayerView.showBufferingIcon(isBuffering);
        }
    }

    @Override
    public void onCompletion() {
        onNextClick();
    }

    @Override
    public void onCumulateTimeOut() {
        if (mPlayer != null) {
            mPlayer.stopPlayer();
        }
        setPlayPauseButton(false);
        if (mViewImpl != null) {
            mViewImpl.onCumulativeTimeOut();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onPause() {
        if (KidsCommercialsManager.gSyrerioAdvMode && !mIsTrialTimeUp && !mIsCastPlaying) {
            if (mCommercialsView != null) {
                mCommercialsView.setVideoPlaying(false);
                mCommercialsManager.getPauseVideoCommercialsInfo(mCommercialsView.getContext(), mParams.getVideoId(),
                        new KidsCommercialsManager.OnCommercialsInfoListener() {
                            @Override
                            public void onInfo(int code, Object object) {
                                if (mCommercialsView != null) {
                                    mCommercialsView.showPauseCommercials((SyrerioCommercialsInfoList) object);
                                }
                            }
                        });
            }
        }
        setPlayPauseButton(false);
    }

    @Override
    public void onPreparingTimeOut() {
    }

    @Override
    public void onPrepared(boolean autoPlay) {
        // The time bar takes the player's duration as soon as the media is ready, before the first
        // position update arrives.
        setDurationTime();
        LogUtils.d("onPrepared: mSeekToPosition=" + mSeekToPosition);
        setPlayPauseButton(autoPlay);
        // The first play after prepare comes here, not through onStart: the corner ad waits for it.
        if (KidsCommercialsManager.gSyrerioAdvMode && mCommercialsView != null) {
            mCommercialsView.setVideoPlaying(autoPlay);
        }
        // While a cast is active, the prepared local media also starts the TV-side cast.
        if (mIsCastPlaying && mWifiDisplayView != null) {
            mWifiDisplayView.startLeCast();
        }
    }

    @Override
    public void onSleepTimeOut() {
        LogUtils.d("onSleepTimeOut...");
        if (mViewImpl != null) {
            mViewImpl.onSleepTimeOut();
        }
    }

    @Override
    public void onStart() {
        if (KidsCommercialsManager.gSyrerioAdvMode && mCommercialsView != null) {
            mCommercialsView.setVideoPlaying(true);
        }
        setPlayPauseButton(true);
    }

    @Override
    public void onPlayerStop() {
        setPlayPauseButton(false);
        int cumulativeTime = (int) SyrerioPlayerTimeManager.getInstance().getPlayingTimerInterval() / 1000;
        if (mViewImpl != null) {
            mViewImpl.reportVideoTime(mParams.getVideoId(), mParams.getVideoIdx(), (int) mPlayer.getCurrentPosition(),
                    (int) mPlayer.getDuration(), cumulativeTime);
        }
    }

    @Override
    public void updateCurrentPosition(long currentTime) {
        if (!mIsCastPlaying || mWifiDisplayView == null) {
            updatePlayerTimeView(currentTime);
            setSleepTimeView();
            showTrialEndIfNeed((int) currentTime);
        }
    }

    /**
     * Hides the full-screen episode strip when a touch at x, y lands outside it. Nothing happens
     * when the strip is not showing.
     */
    public void hidePlayerEpisodeListIfNeed(int x, int y) {
        if (mPlayerEpisodesLayout != null && mPlayerEpisodesLayout.isShown()) {
            if (!AppUtils.isPointInView(mPlayerEpisodesLayout, x, y)) {
                hidePlayerEpisodeList();
            }
        }
    }

    /**
     * Selection drives the selector drawables of both favourite icons, so they always match
     * mCollectState.
     */
    private void updateCollectButton() {
        LogUtils.d("updateCollectButton: mCollectState=" + mCollectState);
        if (mDetailsCollectView != null) {
            mDetailsCollectView.setSelected(mCollectState == 1);
        }
        if (mPlayerCollectView != null) {
            mPlayerCollectView.setSelected(mCollectState == 1);
        }
    }

    /**
     * Shows the notice in its selected or unselected look and hides it COLLECT_NOTIFY_SHOW_TIME
     * later with a runnable posted on the notice view itself.
     */
    private void showCollectStateChangeNotify() {
        if (mCollectNotifyView != null) {
            mCollectNotifyView.setSelected(mCollectState == 1);
            mCollectNotifyView.setVisibility(View.VISIBLE);
            mCollectNotifyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCollectNotifyView.setVisibility(View.GONE);
                }
            }, COLLECT_NOTIFY_SHOW_TIME);
        }
    }

    /**
     * A stored sleep time of 0 means no timer: the view is unselected and its text cleared.
     * Otherwise the text shows the time manager's formatted sleep time.
     */
    private void setSleepTimeView() {
        if (SyrerioPlayerTimeManager.getInstance().getSleepTimeConfig() == 0) {
            mSleepTimerView.setSelected(false);
            mSleepTimerView.setText("");
        } else {
            mSleepTimerView.setSelected(true);
            mSleepTimerView.setText(SyrerioPlayerTimeManager.getInstance().getStringFormatOfSleepTime());
        }
    }

    /**
     * Selection flips both play buttons' selector drawables, so details and full-screen controls
     * always show the same state.
     */
    private void setPlayPauseButton(boolean playing) {
        LogUtils.d("TRACE-CAST-setPlayPauseButton: isPlaying=" + playing);
        if (mDetailsPlayPauseView != null) {
            mDetailsPlayPauseView.setSelected(playing);
        }
        if (mPlayerPlayPauseView != null) {
            mPlayerPlayPauseView.setSelected(playing);
        }
    }

    /**
     * Both remote buttons only open the device picker; casting starts from the picker's callbacks.
     */
    private void onDlnaCastClick() {
        if (mWifiDisplayView != null) {
            mWifiDisplayView.showDevicePicker(true);
        }
    }

    private void onPlayPauseClick() {
        LogUtils.d("onPlayPauseClick...");
        // A local toggle is skipped while casting; the click handlers send that case to
        // WifiDisplayView instead.
        if (!mIsCastPlaying && mPlayer != null) {
            mPlayer.setPlayerPlayPause();
        }
    }

    private void onLanguageClick() {
        // A stopped player ignores the switch. Otherwise the position is saved, the language in
        // mParams is flipped, the button updated, and playback restarted from the saved position
        // with the new language's parameters.
        if (mPlayer != null && !mPlayer.isPlayerStopped()) {
            mSeekToPosition = (int) mPlayer.getCurrentPosition();
            if (mParams != null) {
                mParams.changeLanguage();
                updateLanguageButton();
                if (mPlayer != null && mPlayerView != null) {
                    mPlayer.startToPlay(mParams.getVideoParams(mPlayerView.getContext(), mSeekToPosition));
                }
            }
        }
    }

    public void payFailed() {
    }

    private void onSleepTimerClick() {
        // The stored seconds are turned back into a picker index with integer division. 900 gives
        // 3, and a value of 1000 would also give 3.
        int time = SyrerioPlayerTimeManager.getInstance().getSleepTimeConfig();
        int timeIndex = time / FIVE_MINUTE;
        LogUtils.d("onSleepTimerClick: time=" + time + ", timeIndex=" + timeIndex);
        if (mViewImpl != null) {
            mViewImpl.onSleepTime(timeIndex);
        }
    }

    private void onCollectClick() {
        // The request is the opposite of the current state: state 1 asks to remove, any other
        // value asks to add. The button does not change until the host reports the result.
        boolean isCollected = (mCollectState == 1);
        long videoId = mParams.getVideoId();
        int videoIdx = mParams.getVideoIdx();
        boolean add = !isCollected;
        LogUtils.d("onCollectClick: vid=" + videoId + ", vidx=" + videoIdx + ", add=" + add);
        if (mViewImpl != null) {
            mViewImpl.setCollection(add, videoId, videoIdx);
        }
    }

    private void onNextClick() {
        // Plays the episode mParams gives as next, in the same video and with its pay type. A null
        // episode takes changeToVideo's last branch and loads index 1 of the current video id.
        changeToVideo(mParams.getVideoId(), mParams.getVideoPayType(), mParams.getNextEpisodeInfo());
    }

    private void onTrialVipClick() {
        if (mParams != null) {
            long videoId = mParams.getVideoId();
            int videoIdx = mParams.getVideoIdx();
            SyrerioUserBehaviorStat.sendTrialVipClickStat(videoId, videoIdx);
            if (mViewImpl != null) {
                // The VIP button at the trial's end opens payment for the current episode with pay
                // type 2.
                mViewImpl.requestPayment(videoId, videoIdx, 2);
            }
        }
    }

    private void onRetrialClick() {
        // The end panel is hidden first, then the stored file parameters are replayed.
        // updateVideoFileParams clears the time-up flag and, since trial mode skips seeking,
        // starts again from zero.
        showTrialEnd(false);
        restartPlayer();
    }

    private void onPlayerEpisodeButtonClick() {
        showHidePlayerEpisodeList();
    }

    private void onLockButtonClick() {
        // Locking works only in full screen and only when not already locked. It hides both bars
        // and the episode strip, so the controls cannot be reached.
        if (mIsFullScreenMode && mLockView != null && !mLockView.isSelected()) {
            mLockView.setSelected(true);
            setPlayerBarsVisible(false);
            hidePlayerEpisodeList();
        }
    }

    private void onUnlockButtonClick() {
        // Unlocking is the long-press path and brings both bars back. It is ignored outside full
        // screen or when already unlocked.
        if (mIsFullScreenMode && mLockView != null && mLockView.isSelected()) {
            mLockView.setSelected(false);
            setPlayerBarsVisible(true);
        }
    }

    private void onPlayerViewClick() {
        // Taps matter only in full screen. When locked they only show or hide the lock button.
        // When unlocked and not casting they toggle the bars.
        if (mIsFullScreenMode && mLockView != null) {
            if (mLockView.isSelected()) {
                showHideLockButton();
            } else if (!mIsCastPlaying){
                showHidePlayerBars();
            }
        }
    }

    private void startDlnaCast(boolean enable) {
        // Enabling starts the DLNA manager only when the cast view exists. Disabling always
        // destroys it.
        if (enable) {
            if (mWifiDisplayView != null) {
                DLNAManager.getInstance().init();
            }
        } else {
            DLNAManager.destroy();
        }
    }

    private void onCastPlayStopAtPosition(int lastPosition) {
        // Runs only while the cast flag is set, so a second stop event does nothing. It clears the
        // flag, toggles the paused local player back to playing, seeks to the TV's last position
        // and syncs the buttons to the result.
        if (mPlayer != null && mIsCastPlaying) {
            LogUtils.d("TRACE-CAST-onCastPlayStopAtPosition, position=" + lastPosition);
            mIsCastPlaying = false;
            mPlayer.setPlayerPlayPause();
            mPlayer.seekTo(lastPosition);
            LogUtils.d("TRACE-CAST-onCastPlayStopAtPosition, position=" + lastPosition + ", isPlaying=" + mPlayer.isPlayerPlaying());
            setPlayPauseButton(mPlayer.isPlayerPlaying());
        }
    }

    private void stopCastPlay() {
        // Hides the cast panel at once. The cast flag is only cleared when the cast view reports
        // the stop through onCastPlayStop.
        if (mWifiDisplayView != null) {
            mWifiDisplayView.stopCast();
        }
        if (mPlayerCastContainer != null) {
            mPlayerCastContainer.setVisibility(View.GONE);
        }
    }

    private void updateCastPlayInfo(String deviceName) {
        if (mPlayerCastContainer != null) {
            mPlayerCastContainer.setVisibility(View.VISIBLE);
        }
        if (mCastDeviceNameView != null) {
            // A null or empty device name clears the text, so a previous device name does not
            // linger.
            if (!TextUtils.isEmpty(deviceName)) {
                mCastDeviceNameView.setText(deviceName);
            } else {
                mCastDeviceNameView.setText("");
            }
        }
    }

    private void showHideLockButton() {
        if (mLockView != null) {
            // isShown checks ancestors too, so a lock button under a hidden parent counts as
            // hidden and gets set visible.
            if (mLockView.isShown()) {
                mLockView.setVisibility(View.GONE);
            } else {
                mLockView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showHidePlayerBars() {
        if (mPlayerTitleBar != null && mPlayerControlBar != null) {
            // If either bar is not showing, both are shown. Only when both are showing are both
            // hidden.
            if (mPlayerTitleBar.isShown() && mPlayerControlBar.isShown()) {
                setPlayerBarsVisible(false);
            } else {
                setPlayerBarsVisible(true);
            }
        }
    }

    private void setPlayerBarsVisible(boolean isVisible) {
        if (mPlayerTitleBar != null && mPlayerControlBar != null) {
            mPlayerTitleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            mPlayerControlBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void showHidePlayerEpisodeList() {
        if (mPlayerEpisodesLayout != null && mPlayerEpisodesView != null) {
            // Opening the strip sends an open stat; closing does not. Both the container and the
            // list are toggled together.
            if (mPlayerEpisodesLayout.isShown()) {
                mPlayerEpisodesLayout.setVisibility(View.GONE);
                mPlayerEpisodesView.setVisibility(View.GONE);
            } else {
                SyrerioUserBehaviorStat.sendPlayerEpisodeListsOpenStat();
                mPlayerEpisodesLayout.setVisibility(View.VISIBLE);
                mPlayerEpisodesView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hidePlayerEpisodeList() {
        if (mPlayerEpisodesLayout != null && mPlayerEpisodesView != null) {
            if (mPlayerEpisodesLayout.isShown()) {
                mPlayerEpisodesLayout.setVisibility(View.GONE);
                mPlayerEpisodesView.setVisibility(View.GONE);
            }
        }
    }

    private void restartPlayer() {
        // Replays the file parameters mParams already holds, which restarts playback and resets
        // the trial state.
        updateVideoFileParams(mParams.getVideoFileParams());
    }

    /**
     * Switches playback to episode vIdx of vid, or to index 1 when no episode info is given. A
     * playable episode (playable 1) stops the player and loads it. Otherwise payment is requested
     * with payType, after closing the cast picker if casting. With the same vid, only the current
     * marks change. With another video of the same season, the full-screen strip is refreshed and
     * info is fetched without a list. Any other vid fetches full info.
     */
    public void changeToVideo(long vid, int payType, KidsEpisodeInfo episodeInfo) {
        int vIdx = 1;
        if (episodeInfo != null) {
            vIdx = episodeInfo.getIdx();
            int isPlayable = episodeInfo.getPlayable();
            if (vid == mParams.getVideoId()) {
                if (isPlayable == 1) {
                    if (mPlayer != null) {
                        mPlayer.stopPlayer();
                    }
                    mParams.setCurrentVideo(vid, vIdx);
                    // Here vIdx != -1 is passed as the has-next flag, so the next button stays
                    // enabled for any real index.
                    updateVideoInfoView(vid, vIdx, vIdx != -1);
                    preVideoPlay(vid, vIdx);
                } else {
                    if (mIsCastPlaying && mWifiDisplayView != null) {
                        mWifiDisplayView.showDevicePicker(false);
                    }
                    if (mViewImpl != null) {
                        mViewImpl.requestPayment(vid, vIdx, payType);
                    }
                }
                return;
            }
            if (mParams.isSeasonVideo(vid)) {
                if (isPlayable == 1) {
                    if (mPlayer != null) {
                        mPlayer.stopPlayer();
                    }
                    mParams.setCurrentVideo(vid, vIdx);
                    updatePlayerEpisodeList(vid, mParams.getSeasonListInfo(vid));
                    updateVideoInfoView(vid, vIdx, vIdx != -1);
                    if (mViewImpl != null) {
                        mViewImpl.getVideoInfo(vid, vIdx, false);
                    }
                    preVideoPlay(vid, vIdx);
                } else {
                    if (mIsCastPlaying && mWifiDisplayView != null) {
                        mWifiDisplayView.showDevicePicker(false);
                    }
                    if (mViewImpl != null) {
                        mViewImpl.requestPayment(vid, vIdx, payType);
                    }
                }
                return;
            }
            if (isPlayable == 1) {
                if (mPlayer != null) {
                    mPlayer.stopPlayer();
                }
                mParams.setCurrentVideo(vid, vIdx);
                if (mViewImpl != null) {
                    mViewImpl.getVideoInfo(vid, vIdx, true);
                }
                preVideoPlay(vid, vIdx);
            } else {
                if (mIsCastPlaying && mWifiDisplayView != null) {
                    mWifiDisplayView.showDevicePicker(false);
                }
                if (mViewImpl != null) {
                    mViewImpl.requestPayment(vid, vIdx, payType);
                }
            }
        } else {
            // Without episode info, as for recommendations, the player stops and the new video
            // loads from index 1 with fresh details and a fresh related list.
            if (mPlayer != null) {
                mPlayer.stopPlayer();
            }
            mParams.setCurrentVideo(vid, vIdx);
            if (mViewImpl != null) {
                mViewImpl.getVideoInfo(vid, vIdx, true);
                mViewImpl.getRelativeList(vid, vIdx);
            }
            preVideoPlay(vid, vIdx);
        }
    }

    private void preVideoPlay(long vid, int vIdx) {
        // With ads on and no cast, the player view is hidden and pre-roll and corner ad data are
        // requested. The play URL is then requested in the commercials onComplete for type 1.
        // Otherwise the player view is shown and the URL requested at once.
        if (KidsCommercialsManager.gSyrerioAdvMode && !mIsCastPlaying) {
            initCommercialsView();
            getPreCornerCommercialsInfo(vid, vIdx);
            if (mPlayerView != null) mPlayerView.setVisibility(View.GONE);
        } else {
            if (mPlayerView != null) mPlayerView.setVisibility(View.VISIBLE);
            if (mViewImpl != null) {
                mViewImpl.getVideoPlayUrl(vid, vIdx);
            }
        }
    }

    private void updatePlayerEpisodeList(long videoId, GetTvListInfoJsonData data) {
        // The player episode adapter is created on first use. Its clicks go to changeToVideo like
        // the details list. Each call replaces its list for videoId.
        if (mPlayerEpisodeListAdapter == null) {
            mPlayerEpisodeListAdapter = new KidsPlayerEpisodesAdapter();
            mPlayerEpisodesView.setAdapter(mPlayerEpisodeListAdapter);
            mPlayerEpisodeListAdapter.setOnItemClickListener(new KidsPlayerEpisodesAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, long vid, int payType, Object object) {
                    KidsEpisodeInfo episodeInfo = (KidsEpisodeInfo) object;
                    if (episodeInfo != null) {
                        changeToVideo(vid, payType, episodeInfo);
                    }
                }
            });
        }
        mPlayerEpisodeListAdapter.setList(videoId, data);
    }

    /**
     * Marks the playing episode in both lists, retitles the full-screen bar with the index and
     * episode name, and enables or disables next. It expects both episode adapters and the next
     * button to exist already.
     */
    private void updateVideoInfoView(long vid, int vIdx, boolean hasNext) {
        mDetailsEpisodeListAdapter.setCurrentPlaying(vid, vIdx);
        setPlayerTitle(mParams.getEpisodeName(), vIdx);
        mPlayerEpisodeListAdapter.setCurrentPlaying(vIdx);
        mPlayerNextView.setEnabled(hasNext);
    }

    private void setTitle(String title) {
        // A null or empty title becomes the empty string. The details title, the subtitle and the
        // formatted episode label all use the same text.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        if (mDetailsTitleView != null) {
            mDetailsTitleView.setText(title);
        }
        if (mDetailsSubTitleView != null) {
            mDetailsSubTitleView.setText(title);
        }
        if (mDetailsEpisodeLabelView != null) {
            String strTitle = mDetailsEpisodeLabelView.getContext().getResources().getString(R.string.stringDetailsEpisodeLabel, title);
            mDetailsEpisodeLabelView.setText(strTitle);
        }
    }

    private void setDurationTime() {
        if (mPlayer != null) {
            int duration = (int)mPlayer.getDuration();
            if (mKidsPlayerTimeBar != null) {
                mKidsPlayerTimeBar.setDuration(duration);
                LogUtils.d("setDurationTime: duration=" + duration);
            }
        }
    }

    private void updatePlayerTimeView(long currentTime) {
        if (mKidsPlayerTimeBar != null) {
            mKidsPlayerTimeBar.setCurrentPosition((int) currentTime);
            LogUtils.d("TRACE_EXOPLAYER-updatePlayerTimeView: currentTime=" + currentTime);
        }
    }

    private void setPlayerTitle(String title, int vIdx) {
        // The full-screen title comes from a string resource formatted with the index first and
        // the episode name second.
        title = mPlayerTitleView.getContext().getResources().getString(R.string.stringPlayerTitle, vIdx, title);
        if (mPlayerTitleView != null) {
            mPlayerTitleView.setText(title);
        }
    }

    private void setCharacterImage(String url) {
        if (mCharacterView != null) {
            // Glide loads the character image asynchronously into the view, so it can appear after
            // the text is already filled.
            Glide.with(mCharacterView.getContext()).load(url).into(mCharacterView);
        }
    }

    private void setPlayerMode() {
        // Layout sizes are applied before the visibility switch, and the cast view is told the
        // orientation. Full screen hides the details page and the details-only buttons and shows
        // the title and button bars, plus the lock button unless casting. Details mode does the
        // reverse, and also unlocks and hides the lock button and the episode strip.
        updatePlayerContainerLayoutParams();
        if (mWifiDisplayView != null) {
            mWifiDisplayView.setScreenOrientation(mIsFullScreenMode);
        }
        if (mIsFullScreenMode) {
            SyrerioUserBehaviorStat.sendFullScreenPageOpenStat();
            mDetailsContainerLayout.setVisibility(View.GONE);
            mPlayerTitleBar.setVisibility(View.VISIBLE);
            mPlayerButtonsBar.setVisibility(View.VISIBLE);
            mDetailsPlayPauseView.setVisibility(View.GONE);
            mDetailsFullscreenView.setVisibility(View.GONE);
            if (!mIsCastPlaying) {
                mLockView.setVisibility(View.VISIBLE);
            }
            if (mPlayerControlBar != null) {
                LogUtils.d("mPlayerControlBar top=" + mPlayerControlBar.getTop());
            }
        } else {
            LogUtils.d("setPlayerMode: mIsFullScreenMode=" + mIsFullScreenMode);
            mDetailsContainerLayout.setVisibility(View.VISIBLE);
            mPlayerTitleBar.setVisibility(View.GONE);
            mPlayerButtonsBar.setVisibility(View.GONE);
            mDetailsPlayPauseView.setVisibility(View.VISIBLE);
            mDetailsFullscreenView.setVisibility(View.VISIBLE);
            mPlayerControlBar.setVisibility(View.VISIBLE);
            mLockView.setSelected(false);
            mLockView.setVisibility(View.GONE);
            if (mPlayerEpisodesLayout != null) {
                mPlayerEpisodesLayout.setVisibility(View.GONE);
            }
        }
        // The ad view follows the mode too, but only once ads have created it.
        if (mCommercialsView != null) {
            mCommercialsView.setFullScreenMode(mIsFullScreenMode);
        }
    }

    private void updatePlayerContainerLayoutParams() {
        // The defaults are the full-screen sizes: -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        // Details mode swaps in the fixed container, video and control heights and a top margin
        // below the status and title bars. Entering full screen also refreshes the clock.
        int containerHeight = -1;
        int scrollMarginTop = 0;
        int controlBarHeight = -2;
        int videoViewHeight = -1;
        if (!mIsFullScreenMode) {
            containerHeight = DETAILS_PLAY_VIEW_CONTAINER_HEIGHT;
            scrollMarginTop = DETAILS_TITLE_BAR_HEIGHT + mStatusBarHeight;
            controlBarHeight = DETAILS_CONTROL_BAR_HEIGHT;
            videoViewHeight = DETAILS_PLAY_VIEW_HEIGHT;
        } else {
            updateSystemTime();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayerContainerLayout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = containerHeight;
        layoutParams.topMargin = scrollMarginTop;
        mPlayerContainerLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams videoViewlayoutParams = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
        videoViewlayoutParams.height = videoViewHeight;
        mPlayerView.setLayoutParams(videoViewlayoutParams);
        // After the height change the player view resizes its video to the new fixed height.
        mPlayerView.resizeFixHeight();
        layoutParams = (RelativeLayout.LayoutParams) mDetailsControlBar.getLayoutParams();
        layoutParams.height = controlBarHeight;
        mDetailsControlBar.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) mCollectNotifyView.getLayoutParams();
        layoutParams.width = COLLECT_NOTIFY_WIDTH;
        layoutParams.height = COLLECT_NOTIFY_HEIGHT;
        // In full screen the favourite notice is centred vertically. In details mode, addRule with
        // 0 removes that rule and the notice moves to a fixed top margin.
        if (mIsFullScreenMode) {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.topMargin = 0;
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            layoutParams.topMargin = COLLECT_NOTIFY_TOP_MARGIN;
        }
        mCollectNotifyView.setLayoutParams(layoutParams);
        mKidsPlayerTimeBar.setPlayerMode(mIsFullScreenMode);
        // While casting, the details remote button keeps whatever visibility onCastPlayStart or
        // onCastPlayStop gave it.
        if (!mIsCastPlaying) {
            mDetailsRemoteView.setVisibility(mIsFullScreenMode ? View.GONE : View.VISIBLE);
        }
        updateTrialLayoutParams();
        updatePlayerCastLayoutParams();
    }

    /**
     * Inflates the trial overlay once, with the tip, the end frame and the retry and VIP buttons,
     * and sizes and wires both buttons. It starts hidden and goes just above the player view, so
     * the bars and buttons added later still draw over it.
     */
    private void initTrialLayout() {
        if (mTrialLayout == null && mPlayerContainerLayout != null) {
            LayoutInflater inflater = (LayoutInflater)mPlayerContainerLayout.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTrialLayout = (RelativeLayout)inflater.inflate(R.layout.layout_player_trial, null);
            mTrialEndFrameLayout = (RelativeLayout)mTrialLayout.findViewById(R.id.end_frame_id);
            mTrialEndContainerLayout = (RelativeLayout)mTrialLayout.findViewById(R.id.end_container_id);
            mTrialEndLayout = (RelativeLayout)mTrialLayout.findViewById(R.id.button_frame_id);
            mTrialTipView = (TextView)mTrialLayout.findViewById(R.id.tip_id);
            mTrialTipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TIP_TEXT_SIZE);
            Button button = (Button)mTrialLayout.findViewById(R.id.retrial_id);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = TRIAL_BUTTON_WIDTH;
            layoutParams.height = TRIAL_BUTTON_HEIGHT;
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KidsVideoPlayerView.this.onRetrialClick();
                }
            });
            button = (Button)mTrialLayout.findViewById(R.id.vip_id);
            layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = TRIAL_BUTTON_WIDTH;
            layoutParams.height = TRIAL_BUTTON_HEIGHT;
            layoutParams.leftMargin = TRIAL_BUTTON_HORIZONTAL_MARGIN;
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KidsVideoPlayerView.this.onTrialVipClick();
                }
            });
            mTrialLayout.setVisibility(View.GONE);
            // insert right above the player view when possible, otherwise append
            int index = 1 < mPlayerContainerLayout.getChildCount() ? 1 : -1;
            mPlayerContainerLayout.addView(mTrialLayout, index, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void updateTrialLayoutParams() {
        // Details sizes are the defaults and full screen swaps in the larger panel, margins and
        // background image. Nothing is applied until the trial layout has been inflated.
        int endWidth = DETAILS_TRIAL_END_WIDTH;
        int endHeight = DETAILS_TRIAL_END_HEIGHT;
        int endMarginTop = DETAILS_TRIAL_END_TOP_MARGIN;
        int buttonMarginTop = DETAILS_TRIAL_END_BUTTON_TOP_MARGIN;
        int tipMarginTop = 0;
        int resId = R.drawable.details_trial_end_image;
        if (mIsFullScreenMode) {
            endWidth = PLAYER_TRIAL_END_WIDTH;
            endHeight = PLAYER_TRIAL_END_HEIGHT;
            endMarginTop = PLAYER_TRIAL_END_TOP_MARGIN;
            buttonMarginTop = PLAYER_TRIAL_END_BUTTON_TOP_MARGIN;
            tipMarginTop = PLAYER_TRIAL_TIP_TOP_MARGIN;
            resId = R.drawable.player_trial_end_image;
        }
        if (mTrialLayout != null) {
            mTrialEndContainerLayout.setBackgroundResource(resId);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTrialTipView.getLayoutParams();
            layoutParams.topMargin = tipMarginTop;
            mTrialTipView.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams)mTrialEndContainerLayout.getLayoutParams();
            layoutParams.width = endWidth;
            layoutParams.height = endHeight;
            layoutParams.topMargin = endMarginTop;
            mTrialEndContainerLayout.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams)mTrialEndLayout.getLayoutParams();
            layoutParams.topMargin = buttonMarginTop;
            mTrialEndLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows a commercial's web page over the player, in the commercials view.
     */
    public void showCommercialWebView(int type, String url) {
        if (mCommercialsView != null) {
            mCommercialsView.showWebView(type, url, new KidsCommercialsView.OnWebViewEventListener() {
                @Override
                public void onDismiss() {
                    // Closing the page goes back to the video: a playing one hides the page and
                    // shows its corner ad again, a paused one plays on, as after the pause ad.
                    if (mPlayer != null && mPlayer.isPlayerPlaying()) {
                        mCommercialsView.setVideoPlaying(true);
                    } else if (mPlayer != null) {
                        mPlayer.setPlayerPlayPause();
                    }
                }
            });
        }
    }

    private void initCommercialsView() {
        // The ad view is created once, on the first ad-mode preVideoPlay. Added last, it covers
        // the whole player container above every earlier child, and it takes the current mode
        // right away.
        if (mCommercialsView == null && mPlayerContainerLayout != null) {
            mCommercialsView = new KidsCommercialsView(mPlayerContainerLayout.getContext());
            mCommercialsView.setVisibility(View.GONE);
            mPlayerContainerLayout.addView(mCommercialsView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mCommercialsView.setOnCommercialsEventListener(mOnSyrerioCommercialsEventListener);
            mCommercialsView.setFullScreenMode(mIsFullScreenMode);
        }
    }

    private void showTrialTip(boolean enable) {
        // Showing the tip makes the overlay visible with the end frame hidden, sets the centred
        // trial text, and schedules the slide after TIME_DELAY. Hiding removes the overlay, the
        // tip and any pending slide. Both do nothing until the trial layout exists.
        if (mTrialLayout != null) {
            if (enable) {
                mTrialLayout.setVisibility(View.VISIBLE);
                mTrialEndFrameLayout.setVisibility(View.GONE);
                mTrialTipView.setVisibility(View.VISIBLE);
                if (mTrialTipView != null) {
                    mIsTipChanged = false;
                    setTipText(true);
                    updateTipLayout(true);
                    mTrialTipView.postDelayed(mTipTimer, TIME_DELAY);
                }
            } else {
                mTrialLayout.setVisibility(View.GONE);
                mTrialTipView.setVisibility(View.GONE);
                if (mTrialTipView != null) {
                    mTrialTipView.removeCallbacks(mTipTimer);
                }
            }
        }
    }

    private void setTipText(boolean trialTip) {
        if (mTrialTipView != null) {
            Resources resource = mTrialTipView.getContext().getResources();
            String tips;
            // The trial text takes the preview time as its argument and is coloured in three fixed
            // character ranges: 0 to 7 white, 7 to 11 in the trial colour, 11 to the end white.
            // The other text is a fixed string drawn entirely in the trial colour.
            if (trialTip) {
                tips = resource.getString(R.string.stringTrialTip, mParams.getPreviewTime());
                LogUtils.d("setTipText: tip=" + tips);
                SpannableString spannableString = new SpannableString(tips);
                ForegroundColorSpan spanWhite = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(spanWhite, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan spanYellow = new ForegroundColorSpan(resource.getColor(R.color.colorTrialVip));
                spannableString.setSpan(spanYellow, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanWhite = new ForegroundColorSpan(Color.WHITE);
                spannableString.setSpan(spanWhite, 11, tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mTrialTipView.setText(spannableString);
            } else {
                tips = resource.getString(R.string.stringTrialVip);
                mTrialTipView.setText(tips);
                int color = resource.getColor(R.color.colorTrialVip);
                mTrialTipView.setTextColor(color);
            }
        }
    }

    private void updateTipLayout(boolean trialTip) {
        if (mTrialTipView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTrialTipView.getLayoutParams();
            // The trial tip is centred horizontally with no margin. The other tip has the centring
            // removed (addRule with 0) and is pinned to the right with the margin for the current
            // mode.
            if (trialTip) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = mIsFullScreenMode ? PLAYER_TRIAL_TIP_RIGHT_MARGIN : DETAILS_TRIAL_TIP_RIGHT_MARGIN;
            }
            mTrialTipView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Slides the tip from its centred spot toward its right-aligned one while swapping its text.
     * The new width is the old width minus the old text plus the new text. With container 1000,
     * margin 20, view width 400, old text 380 and new text 200, width becomes 220, newX is 760,
     * and the shift is 760 + 110 - 400 - 200 = 270.
     */
    private void startTipAnimation() {
        if (mTrialTipView != null) {
            mIsTipChanged = true;
            TranslateAnimation translateAnimation;
            int top = mTrialTipView.getTop();
            int x = mTrialTipView.getWidth();
            int width = mTrialTipView.getWidth();
            String tip = mTrialTipView.getText().toString();
            float[] widths = new float[tip.length()];
            mTrialTipView.getPaint().getTextWidths(tip, widths);
            int textWidth = getTextWidth(mTrialTipView.getText().toString());
            int newTextWidth = getTextWidth(mTrialTipView.getContext().getResources().getString(R.string.stringTrialVip));
            width = width - textWidth + newTextWidth;
            int windowWidth = mTrialLayout.getWidth();
            int newX = windowWidth - (mIsFullScreenMode ? PLAYER_TRIAL_TIP_RIGHT_MARGIN : DETAILS_TRIAL_TIP_RIGHT_MARGIN) - width;
            LogUtils.d("startTipAnimation: x=" + x + ", newX=" + newX + ", textWidth=" + textWidth + ", newTextWidth=" + newTextWidth + ", windowWidth=" + windowWidth);
            // slide the tip horizontally towards its right-aligned position
            translateAnimation = new TranslateAnimation(0, newX + width / 2 - x - x / 2, 0, 0);
            translateAnimation.setDuration(TIME_ANIMATION);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            // The text is swapped when the slide starts. When it ends, the layout rules switch to
            // right-aligned so the tip stays at the new side.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setTipText(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updateTipLayout(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mTrialTipView.startAnimation(translateAnimation);
        }
    }

    /**
     * Sums the per-character widths from the tip's paint. Each += converts back to int, so every
     * step truncates: 10.6 and 10.6 give 10, then 20. Empty text or no tip view returns 0.
     */
    private int getTextWidth(String text) {
        int width = 0;
        if (mTrialTipView != null && !TextUtils.isEmpty(text)) {
            int length = text.length();
            float[] widths = new float[length];
            mTrialTipView.getPaint().getTextWidths(text, widths);
            for (int index = 0; index < length; index++) {
                width += widths[index];
            }
        }
        return width;
    }

    private void showTrialEndIfNeed(int currentTime) {
        // Ends the trial once the position reaches the trial length. With a 300000 limit, a
        // position of 300000 triggers it and 299999 does not. It raises the time-up flag, toggles
        // the player, sends the trial-end stat and shows the end panel.
        if (mIsTrialMode && mTrialDuration <= currentTime) {
            mIsTrialTimeUp = true;
            if (mPlayer != null) {
                mPlayer.setPlayerPlayPause();
            }
            if (mParams != null) {
                SyrerioUserBehaviorStat.sendTrialEndStat(mParams.getVideoId(), mParams.getVideoIdx(), mIsFullScreenMode);
            }
            showTrialEnd(true);
        }
    }

    private void showTrialEnd(boolean flag) {
        if (flag) {
            // Showing the end panel also hides the tip, so only the retry and VIP choices remain
            // over the paused video. Hiding removes the whole overlay.
            mTrialLayout.setVisibility(View.VISIBLE);
            mTrialEndFrameLayout.setVisibility(View.VISIBLE);
            mTrialTipView.setVisibility(View.GONE);
        } else {
            mTrialLayout.setVisibility(View.GONE);
            mTrialEndFrameLayout.setVisibility(View.GONE);
        }
    }

    private void updateLanguageButton() {
        if (mParams != null) {
            // The language button is enabled only for bilingual videos and is selected when the
            // language type is 2.
            mLanguageView.setEnabled(mParams.isVideoBilingual());
            int languageType = mParams.getLanguageType();
            mLanguageView.setSelected(languageType == 2);
        }
    }

    private void getPreCornerCommercialsInfo(long vid, int vIdx) {
        // Tells the ad view which video follows, then requests the pre-roll list and the corner-ad
        // configuration for vid. Each result is handed to the ad view through its own listener
        // when it arrives.
        if (mCommercialsView != null) {
            mCommercialsView.setCurrentVideoInfo(vid, vIdx);
        }
        mCommercialsManager.getPreVideoCommercialsInfo(mCommercialsView.getContext(), vid,
                new KidsCommercialsManager.OnCommercialsInfoListener() {
                    @Override
                    public void onInfo(int type, Object object) {
                        if (mCommercialsView != null) {
                            mCommercialsView.showPreVideoCommercial((SyrerioCommercialsInfoList) object);
                        }
                    }
                });
        mCommercialsManager.getCornerConfigure(mCommercialsView.getContext(), vid, new KidsCommercialsManager.OnCommercialsInfoListener() {
            @Override
            public void onInfo(int type, Object object) {
                if (mCommercialsView != null) {
                    mCommercialsView.setCornerConfig((SyrerioCommercialsConfigure) object);
                }
            }
        });
    }

    /**
     * Reads the platform status_bar_height dimension, stores it in mStatusBarHeight and resizes
     * the details status-bar filler to it.
     */
    private void setStatusBarImage() {
        if (mDetailsContainerLayout != null) {
            ImageView statusBar = (ImageView) mDetailsContainerLayout.findViewById(R.id.status_bar_id);
            Resources resources = statusBar.getContext().getResources();
            int result = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
            mStatusBarHeight = result;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = result;
            statusBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reads the platform status_bar_height dimension, or returns 0 when the details container has
     * not been set.
     */
    private int getStatusBarHeight() {
        int height = 0;
        if (mDetailsContainerLayout != null) {
            Resources resources = mDetailsContainerLayout.getContext().getResources();
            height = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        }
        return height;
    }

    /**
     * Reads the platform navigation_bar_height dimension, or returns 0 when the details container
     * has not been set.
     */
    private int getNavigationBarHeight() {
        int height = 0;
        if (mDetailsContainerLayout != null) {
            Resources resources = mDetailsContainerLayout.getResources();
            height = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
        }
        return height;
    }

    public void setCurrentVolume(int volume) {

    }

    public void setCurrentVolume(int volume, int max) {

    }
}
