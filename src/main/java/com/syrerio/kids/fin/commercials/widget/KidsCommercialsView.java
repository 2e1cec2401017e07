package com.syrerio.kids.fin.commercials.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.commercials.FrameAnimationLoader;
import com.syrerio.kids.fin.commercials.KidsCommercialsManager;
import com.syrerio.kids.fin.commercials.KidsCommercialsTimer;
import com.syrerio.kids.fin.commercials.SyrerioCommercialsConfigure;
import com.syrerio.kids.fin.commercials.SyrerioCommercialsInfo;
import com.syrerio.kids.fin.commercials.SyrerioCommercialsInfoList;
import com.syrerio.kids.fin.commercials.SyrerioCommercialsRecorder;
import com.syrerio.kids.fin.commercials.SyrerioCommercialsStat;
import com.syrerio.kids.fin.commercials.OnSyrerioCommercialsEventListener;
import com.syrerio.kids.fin.mediaplayer.SyrerioKidsPlayer;
import com.syrerio.kids.fin.mediaplayer.OnSyrerioKidsPlayerEventListener;
import com.syrerio.kids.fin.mediaplayer.widget.SyrerioKidsPlayerView;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view is the player's event listener while pre-roll clips play; of the callbacks, only
 * onCompletion and onPrepared act, driving the clip sequence and the countdown.
 */
public class KidsCommercialsView extends RelativeLayout implements OnSyrerioKidsPlayerEventListener
{
    
    /**
     * Tag
     */
    private static final String TAG = "KidsCommercialsView";
    
    //********************************************************[Message Define]*********************************************************************/
    private static final int MSG_PLAY_TIME = 6004;
    //********************************************************[Const Define]*********************************************************************/
    private static final int PLAYER_TIME_DELAY = 1000;
    
    private RelativeLayout mPreVideoCommercialsLayout = null;
    private RelativeLayout mPauseVideoCommercialsLayout = null;
    private Button mPreVideoSkipButton = null;
    private TextView mPreVideoCountDownView = null;
    private ImageView mPreVideoBannerView = null;
    private ImageView mPauseVideoCloseView = null;
    private ImageView mCornerVideoCommercialsView = null;
    private SyrerioKidsPlayerView mPreVideoView = null;
    private WebView mPauseVideWebView = null;
    private SyrerioKidsPlayer mPlayer = null;
    /**
     * Pre-roll entries with null entries removed; index-aligned with mPreVideoUrl and
     * mPreTimePassed, and indexed by mPreVideoIndex.
     */
    private List<SyrerioCommercialsInfo> mPreInfoLst = null;
    private List<String> mPreVideoUrl = null;
    /**
     * First entry of the last non-empty pause list; a later call with an empty or null list keeps
     * the earlier entry and reloads its page.
     */
    private SyrerioCommercialsInfo mPauseInfo = null;
    private SyrerioCommercialsConfigure mCornerConfigure = null;
    /**
     * Corner ad now being shown or waiting to be shown; the corner image's click handler reads it
     * for the click stat and the page to open.
     */
    private SyrerioCommercialsInfo mCornerInfo = null;
    private FrameAnimationLoader mAnimationLoader = null;
    /**
     * One URL means a static image loaded with Glide; more than one means frames loaded by
     * FrameAnimationLoader and played as an animation.
     */
    private List<String> mCornerImageUrlList = null;
    
    private long mVideoId = 0;
    private int mVideoIdx = 0;
    /**
     * Sum of getAdTimeLength over all clips; getCountDownTime subtracts the player position in
     * whole seconds from it, so it is read as seconds.
     */
    private int mPreCountDownTime = 0;
    private int mPreVideoIndex = 0;
    /**
     * Ad id sent with each corner request and with the corner stats; taken from the config, then
     * from each corner info whose id is positive.
     */
    private int mLastCornerId = 0;
    /**
     * Interval before the next corner request; first from the config time, then replaced by each
     * corner info's hide interval.
     */
    private int mCornerIntervalTime = 0;
    private int mCornerPlayTimes = 0;
    private int mCornerDisplayTime = 0;
    private int mAnimationFrameLength = 0;
    
    /**
     * Set when a corner ad is ready while the video is not playing; setVideoPlaying(true) clears
     * it and runs setCornerInfo again to show that ad.
     */
    private boolean mShowCornerAfterPauseCommercials = false;
    private boolean mIsFullScreen = false;
    /**
     * For each clip, the summed length of the clips before it. Lengths 15, 10 and 5 give [0, 15,
     * 25] with a total of 30.
     */
    private int[] mPreTimePassed = null;
    /**
     * Decoded corner frames keyed 0 to n-1; null means the frames for mCornerInfo still have to be
     * loaded.
     */
    private SparseArray<BitmapDrawable> mCornerAnimationList = null;
    private boolean mIsPlayerPlaying = false;
    /**
     * True while the pause layout shows a page from showWebView: link taps are not forwarded, and
     * the close button reports onDismiss instead of hiding the layout.
     */
    private boolean mIsWebViewMode = false;
    
    private KidsCommercialsTimer mCornerCommercialsTimer = null;
    
    private OnSyrerioCommercialsEventListener mOnSyrerioCommercialsEventListener = null;
    private OnWebViewEventListener mOnWebViewEventListener = null;
    
    /**
     * Each MSG_PLAY_TIME refreshes the countdown and then queues the next one a second later, so
     * the tick repeats until setPreVideoCommercialsTimer(false) removes the pending message.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == MSG_PLAY_TIME)
            {
                updatePreCountDown();
                setPreVideoCommercialsTimer(true);
            }
        }
    };
    
    private WebViewClient mWebViewClient = new WebViewClient()
    {
        @Override
        public void onPageFinished(WebView webView, String url)
        {
            LogUtils.e("onPageFinished: url=" + url);
            super.onPageFinished(webView, url);
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        // Returning true keeps the WebView from navigating by itself; for a pause ad the tapped
        // link goes to the manager with the pause ad's id, and in web-view mode the tap is
        // dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url)
        {
            if(!mIsWebViewMode)
            {
                KidsCommercialsManager.getInstance().showAdvPage(mPauseInfo.getAdId(), url);
            }
            return true;
        }
    };
    
    /**
     * Every constructor calls initView, whose guard builds the child views and the corner timer
     * once.
     */
    public KidsCommercialsView(Context context)
    {
        super(context);
        initView();
    }
    
    public KidsCommercialsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }
    
    public KidsCommercialsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }
    
    public KidsCommercialsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
    
    /**
     * Stored only; later stat reports and corner requests send these values, so they should be set
     * before ads are requested.
     */
    public void setCurrentVideoInfo(long videoId, int site)
    {
        mVideoId = videoId;
        mVideoIdx = site;
    }
    
    public void setOnCommercialsEventListener(OnSyrerioCommercialsEventListener listener)
    {
        mOnSyrerioCommercialsEventListener = listener;
    }
    
    /**
     * Reuses the pause-ad layout and WebView for an arbitrary page; the mode flag stays set until
     * the close button is tapped.
     */
    public void showWebView(int type, String url, OnWebViewEventListener listener)
    {
        mIsWebViewMode = true;
        mOnWebViewEventListener = listener;
        if(mPauseVideWebView != null)
        {
            mPauseVideWebView.loadUrl(url);
        }
        showPauseCommercialsView(true);
    }
    
    /**
     * A null list, a null ad list or a list with no non-null entries ends at once with
     * onComplete(1), so the caller can go straight on to the video.
     */
    public void showPreVideoCommercial(SyrerioCommercialsInfoList info)
    {
        if(info != null)
        {
            if(mPreInfoLst != null)
            {
                mPreInfoLst.clear();
            }
            mPreInfoLst = info.getAdList();
            if(mPreInfoLst != null)
            {
                // Null entries carry no clip and are dropped, so list indexes line up with URL
                // indexes and every URL handed to the player is a clip's.
                mPreInfoLst.removeAll(Collections.singleton(null));
                int listSize = mPreInfoLst.size();
                if(listSize > 0)
                {
                    if(mPreVideoUrl == null)
                    {
                        mPreVideoUrl = new ArrayList<String>();
                    }else
                    {
                        mPreVideoUrl.clear();
                    }
                    // Sized after the null entries are gone, so it lines up with the URL list
                    // built below.
                    mPreTimePassed = new int[listSize];
                    mPreCountDownTime = 0;
                    mPreVideoIndex = 0;
                    SyrerioCommercialsInfo adInfo;
                    String url;
                    for(int index = 0; index < listSize; index++)
                    {
                        adInfo = mPreInfoLst.get(index);
                        if(adInfo != null)
                        {
                            url = adInfo.getVideoUrl();
                            mPreVideoUrl.add(url);
                            // Each clip's offset is the total so far, taken before its own length
                            // is added; lengths 15, 10, 5 store 0, 15, 25 and leave a total of 30.
                            mPreTimePassed[index] = mPreCountDownTime;
                            mPreCountDownTime += adInfo.getAdTimeLength();
                        }
                    }
                    // The player is bound to this view and listener before the view shows and the
                    // first clip starts; the countdown tick only begins in onPrepared.
                    initPlayer();
                    showPreVideoView(true);
                    startPlayer();
                }else
                {
                    if(mOnSyrerioCommercialsEventListener != null)
                    {
                        mOnSyrerioCommercialsEventListener.onComplete(1);
                    }
                }
            }else
            {
                if(mOnSyrerioCommercialsEventListener != null)
                {
                    mOnSyrerioCommercialsEventListener.onComplete(1);
                }
            }
        }else
        {
            if(mOnSyrerioCommercialsEventListener != null)
            {
                mOnSyrerioCommercialsEventListener.onComplete(1);
            }
        }
    }
    
    /**
     * The layout is shown whether or not the list held an entry; the page loads only when a pause
     * entry is known from this or an earlier call.
     */
    public void showPauseCommercials(SyrerioCommercialsInfoList info)
    {
        if(info != null)
        {
            List<SyrerioCommercialsInfo> adList = info.getAdList();
            if(adList != null && adList.size() > 0)
            {
                mPauseInfo = adList.get(0);
            }
        }
        showPauseCommercialsView(true);
        if(mPauseInfo != null && mPauseVideWebView != null)
        {
            String url = mPauseInfo.getWebViewUrl();
            mPauseVideWebView.loadUrl(url);
        }
    }
    
    /**
     * A null config leaves the corner timer untouched, so no corner cycle starts.
     */
    public void setCornerConfig(SyrerioCommercialsConfigure config)
    {
        mCornerConfigure = config;
        if(mCornerConfigure != null)
        {
            mLastCornerId = mCornerConfigure.getAdId();
            mCornerIntervalTime = mCornerConfigure.getTime();
            LogUtils.d("onConerConfig: interval=" + mCornerIntervalTime + ", id=" + mLastCornerId);
            // The configure time is passed without scaling, as every caller of startIntervalTimer
            // does.
            startIntervalTimer(mCornerIntervalTime);
        }
    }
    
    public void setVideoPlaying(boolean isPlaying)
    {
        mIsPlayerPlaying = isPlaying;
        if(mCornerCommercialsTimer != null)
        {
            mCornerCommercialsTimer.pauseTimer(!isPlaying);
        }
        if(isPlaying)
        {
            // Resuming playback always hides the pause ad, before the corner ad is shown again, as
            // hiding it hides the whole container.
            showPauseCommercialsView(false);
            // A corner ad held back while paused goes through setCornerInfo again, which sends a
            // new request stat and resets its start time.
            if(mShowCornerAfterPauseCommercials)
            {
                mShowCornerAfterPauseCommercials = false;
                setCornerInfo();
            }else
            {
                // Only an ad that was in its display phase when paused is shown again; during the
                // interval phase nothing is visible.
                if(mCornerCommercialsTimer.isDisplayTimer())
                {
                    showCornerCommercialsView(true);
                }
            }
        }else
        {
            // Pausing hides the corner ad but keeps the display phase, whose timer is paused
            // above, so playback can bring the ad back.
            if(mCornerCommercialsTimer.isDisplayTimer())
            {
                showCornerCommercialsView(false);
            }
        }
    }
    
    /**********************************************************[ SyrerioKidsPlayer ]***********************************************************************/
    @Override
    public void onStart()
    {
    }
    
    @Override
    public void onPause()
    {
    }
    
    /**
     * The finished clip is reported before the index moves, so its stats go to the right entry.
     * With three clips, completions at index 0 and 1 start the next clip, and the one at index 2
     * ends the sequence.
     */
    @Override
    public void onCompletion()
    {
        reportPreVideoDisplay();
        if(isLastPreVideo())
        {
            onPreVideoComplete();
        }else
        {
            mPreVideoIndex++;
            startPlayer();
            // The tick stops between clips; the next clip's onPrepared starts it again.
            setPreVideoCommercialsTimer(false);
        }
    }
    
    @Override
    public void onPlayerStop()
    {
    }
    
    /**
     * Runs for each prepared clip, so a listener gets onStart(1) once per clip in the sequence.
     */
    @Override
    public void onPrepared(boolean isPaused)
    {
        setPreVideoCommercialsTimer(true);
        if(mOnSyrerioCommercialsEventListener != null)
        {
            mOnSyrerioCommercialsEventListener.onStart(1);
        }
    }
    
    @Override
    public void onPreparingTimeOut()
    {
    }
    
    @Override
    public void onBuffering(boolean isShow)
    {
    }
    
    @Override
    public void onSleepTimeOut()
    {
    }
    
    @Override
    public void onCumulateTimeOut()
    {
    }
    
    @Override
    public void updateCurrentPosition(long pos)
    {
    }
    
    @Override
    public void onError(int errorCode, String errorMsg)
    {
    }
    
    /**
     * Switches the banner and pause-layout sizes between the full-screen and details sets in
     * updateLayoutView.
     */
    public void setFullScreenMode(boolean mode)
    {
        mIsFullScreen = mode;
        updateLayoutView();
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The tick restarts only while the pre-roll layout is visible; detaching stops it, so no
        // messages stay queued for a detached view.
        if(mPreVideoCommercialsLayout != null && mPreVideoCommercialsLayout.getVisibility() == View.VISIBLE)
        {
            setPreVideoCommercialsTimer(true);
        }
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        setPreVideoCommercialsTimer(false);
        super.onDetachedFromWindow();
    }
    /************************************************************[ Private Methods ]************************************************************************/
    /**
     * Init the overall control UI.
     */
    private void initView()
    {
        // Set on the first call only, so the children are built and added once.
        if (mPreVideoCommercialsLayout == null)
        {
            mPreVideoCommercialsLayout = (RelativeLayout) View.inflate(getContext(), R.layout.layout_pre_video_commercials, null);
            
            mPreVideoSkipButton = (Button) mPreVideoCommercialsLayout.findViewById(R.id.skip_id);
            mPreVideoSkipButton.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    onPreSkipClick();
                }
            });
            // The cast requires the button's parent in the inflated layout to be a RelativeLayout.
            RelativeLayout.LayoutParams preSkipParams = (LayoutParams) mPreVideoSkipButton.getLayoutParams();
            preSkipParams.width = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_SKIP_WIDTH;
            preSkipParams.height = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_SKIP_HEIGHT;
            preSkipParams.rightMargin = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_SKIP_RIGHT_MARGIN;
            preSkipParams.topMargin = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_SKIP_TOP_MARGIN;
            mPreVideoSkipButton.setLayoutParams(preSkipParams);
            
            mPreVideoCountDownView = (TextView) mPreVideoCommercialsLayout.findViewById(R.id.countdown_id);
            RelativeLayout.LayoutParams preCountDownParams = (LayoutParams) mPreVideoCountDownView.getLayoutParams();
            preCountDownParams.width = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_COUNTDOWN_WIDTH_HEIGHT;
            preCountDownParams.height = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_COUNTDOWN_WIDTH_HEIGHT;
            preCountDownParams.rightMargin = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_COUNTDOWN_RIGHT_MARGIN;
            mPreVideoCountDownView.setLayoutParams(preCountDownParams);
            
            mPreVideoBannerView = (ImageView) mPreVideoCommercialsLayout.findViewById(R.id.banner_id);
            
            LayoutParams preVideoCommercialLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Added first, so the pause layout and the corner image added later draw on top of the
            // pre-roll layout.
            addView(mPreVideoCommercialsLayout, preVideoCommercialLayoutParams);
            mPreVideoCommercialsLayout.setVisibility(View.GONE);
            
            mPreVideoView = (SyrerioKidsPlayerView)mPreVideoCommercialsLayout.findViewById(R.id.commericals_player_id);
            mPreVideoView.resizeFixHeight();
            
            mPauseVideoCommercialsLayout = (RelativeLayout) View.inflate(getContext(), R.layout.layout_pause_video_commercials, null);
            mPauseVideoCommercialsLayout.setVisibility(View.GONE);
            mPauseVideWebView = (WebView) mPauseVideoCommercialsLayout.findViewById(R.id.webview_id);
            // Pages are fetched again on each load because of LOAD_NO_CACHE, and JavaScript runs
            // in them.
            WebSettings webSetting = mPauseVideWebView.getSettings();
            webSetting.setBuiltInZoomControls(true);
            webSetting.setAppCacheEnabled(true);
            webSetting.setDisplayZoomControls(true);
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setJavaScriptEnabled(true);
            mPauseVideWebView.setWebViewClient(mWebViewClient);
            
            mPauseVideoCloseView = (ImageView) mPauseVideoCommercialsLayout.findViewById(R.id.close_id);
            RelativeLayout.LayoutParams pauseCloseParams = (LayoutParams) mPauseVideoCloseView.getLayoutParams();
            pauseCloseParams.width = UiMeasureDefine.PLAYER_COMMERCIALS_PAUSE_CLOSE_WIDTH_HEIGHT;
            pauseCloseParams.height = UiMeasureDefine.PLAYER_COMMERCIALS_PAUSE_CLOSE_WIDTH_HEIGHT;
            mPauseVideoCloseView.setLayoutParams(pauseCloseParams);
            mPauseVideoCloseView.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    onPauseCloseClick();
                }
            });
            
            // Centered in this view; its width and height are set later by updateLayoutView.
            LayoutParams pauseVideoCommercialLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pauseVideoCommercialLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mPauseVideoCommercialsLayout, pauseVideoCommercialLayoutParams);
            
            // Added with no position rule, so the corner image sits at the top-left of this view.
            mCornerVideoCommercialsView = new ImageView(getContext());
            LayoutParams cornerLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mCornerVideoCommercialsView.setVisibility(View.GONE);
            mCornerVideoCommercialsView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The click stat goes out before the ad page opens; the image only becomes
                    // visible after setCornerInfo has set mCornerInfo.
                    SyrerioCommercialsStat.AdvEventStat(mLastCornerId, mVideoId, mCornerInfo.getActionUrl(), mCornerInfo.getStatFlag());
                    KidsCommercialsManager.getInstance().showAdvPage(mCornerInfo.getAdId(), mCornerInfo.getActionUrl());
                }
            });
            addView(mCornerVideoCommercialsView, cornerLayoutParams);
            
            // One timer serves both corner phases, told apart by the type passed to setTimer and
            // given back to onTimer.
            mCornerCommercialsTimer = new KidsCommercialsTimer();
            mCornerCommercialsTimer.setOnTimerListener(new KidsCommercialsTimer.OnTimerListener()
            {
                @Override
                public void onTimer(int type)
                {
                    // 2: display time elapsed, 1: interval time elapsed
                    if(type == 2)
                    {
                        onCornerCommercialsDisplayTimeOut();
                    }else if(type == 1)
                    {
                        getCornerInfo();
                    }
                }
            });
        }
    }
    
    /**
     * Needs the views from initView; the pause layout's params are the ones given to addView, so
     * changing them resizes it in place.
     */
    private void updateLayoutView()
    {
        RelativeLayout.LayoutParams bannerLayoutParams = (LayoutParams) mPreVideoBannerView.getLayoutParams();
        RelativeLayout.LayoutParams pauseLayoutParams = (LayoutParams) mPauseVideoCommercialsLayout.getLayoutParams();
        if(mIsFullScreen)
        {
            bannerLayoutParams.width = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_BANNER_WIDTH;
            bannerLayoutParams.height = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_BANNER_HEIGHT;
            bannerLayoutParams.leftMargin = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_BANNER_LEFT_MARGIN;
            bannerLayoutParams.topMargin = UiMeasureDefine.PLAYER_COMMERCIALS_PRE_BANNER_TOP_MARGIN;
            mPreVideoBannerView.setLayoutParams(bannerLayoutParams);
            
            pauseLayoutParams.width = UiMeasureDefine.PLAYER_COMMERCIALS_PAUSE_WIDTH;
            pauseLayoutParams.height = UiMeasureDefine.PLAYER_COMMERCIALS_PAUSE_HEIGHT;
            mPauseVideoCommercialsLayout.setLayoutParams(pauseLayoutParams);
        }else
        {
            bannerLayoutParams.width = UiMeasureDefine.DETAILS_COMMERCIALS_PRE_BANNER_WIDTH;
            bannerLayoutParams.height = UiMeasureDefine.DETAILS_COMMERCIALS_PRE_BANNER_HEIGHT;
            bannerLayoutParams.leftMargin = UiMeasureDefine.DETAILS_COMMERCIALS_PRE_BANNER_LEFT_MARGIN;
            bannerLayoutParams.topMargin = UiMeasureDefine.DETAILS_COMMERCIALS_PRE_BANNER_TOP_MARGIN;
            mPreVideoBannerView.setLayoutParams(bannerLayoutParams);
            
            pauseLayoutParams.width = UiMeasureDefine.DETAILS_COMMERCIALS_PAUSE_WIDTH;
            pauseLayoutParams.height = UiMeasureDefine.DETAILS_COMMERCIALS_PAUSE_HEIGHT;
            mPauseVideoCommercialsLayout.setLayoutParams(pauseLayoutParams);
        }
    }
    
    /**
     * The shared player is switched to commercial mode and rebound to this view's player surface
     * and listener before each pre-roll sequence.
     */
    private void initPlayer()
    {
        mPlayer = SyrerioKidsPlayer.getInstance();
        mPlayer.setCommercialsMode(true);
        mPlayer.initializePlayer(getContext());
        mPlayer.setPlayerView(mPreVideoView);
        mPlayer.setOnPlayerEventListener(this);
    }
    
    /**
     * Hiding also hides the whole container, which hides the pause layout and the corner image
     * with it.
     */
    private void showPreVideoView(boolean show)
    {
        LogUtils.d("showPreVideoView: show=" + show);
        if(show)
        {
            setVisibility(View.VISIBLE);
            mPreVideoView.setVisibility(View.VISIBLE);
            mPreVideoCommercialsLayout.setVisibility(View.VISIBLE);
            if(mPlayer != null)
            {
                mPlayer.setPlayerView(mPreVideoView);
            }
        }else
        {
            mPreVideoView.setVisibility(View.GONE);
            mPreVideoCommercialsLayout.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
        showBanner(show);
    }
    
    /**
     * Toggling the container here also hides or shows the corner image and the pre-roll layout
     * along with the pause layout.
     */
    private void showPauseCommercialsView(boolean show)
    {
        if(show)
        {
            setVisibility(View.VISIBLE);
            mPauseVideoCommercialsLayout.setVisibility(View.VISIBLE);
        }else
        {
            setVisibility(View.GONE);
            mPauseVideoCommercialsLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * As with the pause ad, hiding the corner image hides the whole container, pause layout
     * included.
     */
    private void showCornerCommercialsView(boolean show)
    {
        if(show)
        {
            setVisibility(View.VISIBLE);
            mCornerVideoCommercialsView.setVisibility(View.VISIBLE);
        }else
        {
            setVisibility(View.GONE);
            mCornerVideoCommercialsView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Called only through showPreVideoView, so on show it loads the image of the clip at the index
     * current at that moment.
     */
    private void showBanner(boolean show)
    {
        if(mPreVideoBannerView != null)
        {
            if(show)
            {
                if(mPreInfoLst != null)
                {
                    int listSize = mPreInfoLst.size();
                    if(mPreVideoIndex < listSize)
                    {
                        SyrerioCommercialsInfo info = mPreInfoLst.get(mPreVideoIndex);
                        if(info != null)
                        {
                            String url = info.getImgUrl();
                            // A clip with no banner image hides the banner instead of leaving the
                            // previous image visible.
                            if(TextUtils.isEmpty(url))
                            {
                                mPreVideoBannerView.setVisibility(View.GONE);
                            }else
                            {
                                Glide.with(getContext()).load(url).into(mPreVideoBannerView);
                                mPreVideoBannerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }else
            {
                mPreVideoBannerView.setVisibility(View.GONE);
            }
        }
    }
    
    private void startPlayer()
    {
        if(mPlayer != null)
        {
            // mPreVideoIndex must be a valid index into mPreVideoUrl. Callers keep it within the
            // info list, and the URL list has one entry per info entry.
            String url = mPreVideoUrl.get(mPreVideoIndex);
            LogUtils.d("startPlayer: mPreVideoIndex=" + mPreVideoIndex + ", url=" + url);
            // The stat start time is set just before playback is asked for, so the reported
            // display time covers loading as well as playing.
            startPreVideoStat();
            mPlayer.startToPlayCommercials(getContext(), mPreVideoUrl.get(mPreVideoIndex));
        }
    }
    
    /**
     * True for the last index, and also when the list is empty, since 0 >= -1. Size 3: index 2 is
     * last.
     */
    private boolean isLastPreVideo()
    {
        boolean result = false;
        if(mPreInfoLst != null)
        {
            int listSize = mPreInfoLst.size();
            result = mPreVideoIndex >= listSize - 1;
        }
        return result;
    }
    
    /**
     * Any pending tick is removed first, so at most one MSG_PLAY_TIME is ever queued.
     */
    private void setPreVideoCommercialsTimer(boolean start)
    {
        if(mHandler != null)
        {
            mHandler.removeMessages(MSG_PLAY_TIME);
            if(start)
            {
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIME, PLAYER_TIME_DELAY);
            }
        }
    }
    
    /**
     * The countdown view is made visible on the first tick, after the first clip is prepared.
     */
    private void updatePreCountDown()
    {
        if(mPreVideoCountDownView != null)
        {
            String countDownTime = getCountDownTime();
            mPreVideoCountDownView.setText(countDownTime);
            if(mPreVideoCountDownView.getVisibility() != View.VISIBLE)
            {
                mPreVideoCountDownView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Remaining time is the total minus the current clip's offset minus whole seconds played.
     * Lengths 15, 10, 5, second clip, position 4200 ms: 30 - 15 - 4 = 11. Without a player the
     * text is empty.
     */
    private String getCountDownTime()
    {
        String result = "";
        if(mPlayer != null)
        {
            int currentPos = (int)mPlayer.getCurrentPosition();
            int timePassed = 0;
            if(mPreTimePassed != null)
            {
                timePassed = mPreTimePassed[mPreVideoIndex];
            }
            int preCountDown = mPreCountDownTime - timePassed - currentPos / 1000;
            result = String.valueOf(preCountDown);
            LogUtils.d("getCountDownTime: mCountDownTime=" + mPreCountDownTime + ", timePassed=" + timePassed + ", current=" + currentPos);
        }
        return result;
    }
    
    /**
     * User type 1 ends the sequence at once, skipping the display report for the current clip; any
     * other user has playback paused and gets onPaused(1, 1) sent to the listener.
     */
    private void onPreSkipClick()
    {
        if(UserManager.gSyrerioUserType == 1)
        {
            onPreVideoComplete();
        }else
        {
            if(mPlayer != null && mPlayer.isPlayerPlaying())
            {
                mPlayer.setPlayerPause();
            }
            if(mOnSyrerioCommercialsEventListener != null)
            {
                mOnSyrerioCommercialsEventListener.onPaused(1, 1);
            }
        }
    }
    
    /**
     * In web-view mode only the flag is cleared and the listener is told; the listener is left to
     * hide the layout. A pause ad is hidden here and reported with onComplete(3).
     */
    private void onPauseCloseClick()
    {
        if(mIsWebViewMode)
        {
            mIsWebViewMode = false;
            if(mOnWebViewEventListener != null)
            {
                mOnWebViewEventListener.onDismiss();
            }
        }else
        {
            showPauseCommercialsView(false);
            if(mOnSyrerioCommercialsEventListener != null)
            {
                mOnSyrerioCommercialsEventListener.onComplete(3);
            }
        }
    }
    
    /**
     * Hides the pre-roll layout, stops the tick and tells the listener the pre-roll is done.
     */
    private void onPreVideoComplete()
    {
        showPreVideoView(false);
        setVisibility(View.GONE);
        setPreVideoCommercialsTimer(false);
        if(mOnSyrerioCommercialsEventListener != null)
        {
            mOnSyrerioCommercialsEventListener.onComplete(1);
        }
    }
    
    /**
     * Type 1 is the interval phase; when it ends the timer listener requests a new corner ad.
     */
    private void startIntervalTimer(int intervalTime)
    {
        if(mCornerCommercialsTimer != null)
        {
            mCornerCommercialsTimer.setTimer(1, intervalTime);
        }
    }
    
    /**
     * Type 2 is the display phase; when it ends the timer listener hides the ad and starts a new
     * interval.
     */
    private void startDisplayTimer(int displayTime)
    {
        if(mCornerCommercialsTimer != null)
        {
            mCornerCommercialsTimer.setTimer(2, displayTime);
        }
    }
    
    /**
     * The shown ad is reported before it is hidden, then the next request waits for the hide
     * interval taken from that ad.
     */
    private void onCornerCommercialsDisplayTimeOut()
    {
        reportAdvDisplay(mCornerInfo, mLastCornerId);
        showCornerCommercialsView(false);
        startIntervalTimer(mCornerIntervalTime);
    }
    
    /**
     * The request carries the last corner id; the result is cast to SyrerioCommercialsInfoList, so
     * the manager must hand back that type or null.
     */
    private void getCornerInfo()
    {
        KidsCommercialsManager.getInstance().getCornerCommercialsInfo(getContext(), mVideoId, mLastCornerId, new KidsCommercialsManager.OnCommercialsInfoListener()
        {
            @Override
            public void onInfo(int type, Object info)
            {
                onCornerInfo((SyrerioCommercialsInfoList)info);
            }
        });
        
    }
    
    /**
     * A null or empty result changes nothing and starts no timer, so the corner cycle pauses until
     * setCornerConfig runs again.
     */
    private void onCornerInfo(SyrerioCommercialsInfoList infoList)
    {
        if(infoList != null)
        {
            List<SyrerioCommercialsInfo> adList = infoList.getAdList();
            if(adList != null && adList.size() > 0)
            {
                mCornerInfo = adList.get(0);
                // Clearing the frames makes setCornerInfo load the new ad's images instead of
                // reusing the previous ad's frames.
                mCornerAnimationList = null;
                setCornerInfo();
            }
        }
    }
    
    /**
     * Sends a request stat and resets the start time on every call, including a replay after a
     * pause. A null image list shows nothing and only schedules the next interval.
     */
    private void setCornerInfo()
    {
        if(mCornerInfo != null)
        {
            int tempId = mCornerInfo.getAdId();
            // An id of zero or less keeps the previous id, so the next request still carries a
            // usable id.
            if(tempId > 0)
            {
                mLastCornerId = tempId;
            }
            mCornerImageUrlList = mCornerInfo.getImages();
            String logFlag = SyrerioCommercialsStat.getAdFlag(mLastCornerId);
            mCornerInfo.setStatFlag(logFlag);
            mCornerDisplayTime = mCornerInfo.getShowTimeLength();
            mCornerIntervalTime = mCornerInfo.getHideTimeInterval();
            mCornerPlayTimes = mCornerInfo.getPlayTimes();
            LogUtils.d("setCornerInfo: mLastCornerId=" + mLastCornerId + ", mCornerDisplayTime=" + mCornerDisplayTime
                    + ", mCornerIntervalTime=" + mCornerIntervalTime + ", mCornerPlayTimes=" + mCornerPlayTimes);
            int adId = mLastCornerId;
            String flag = SyrerioCommercialsStat.getAdFlag(adId);
            SyrerioCommercialsStat.AdvRequestStat(adId, flag, mVideoId, mVideoIdx);
            // Start time for the display duration that reportAdvDisplay computes when the ad is
            // reported.
            mCornerInfo.setStatStartTime(System.currentTimeMillis());
            if(mCornerImageUrlList != null)
            {
                if(mCornerImageUrlList.size() == 1)
                {
                    // The display timer starts only if enough video is left; the image is loaded
                    // and shown in either case.
                    if(mIsPlayerPlaying)
                    {
                        if(canCornelAdvDisplay())
                        {
                            startDisplayTimer(mCornerDisplayTime);
                        }
                        mCornerVideoCommercialsView.setImageDrawable(null);
                        Glide.with(getContext()).load(mCornerImageUrlList.get(0)).into(mCornerVideoCommercialsView);
                        showCornerCommercialsView(true);
                    }else
                    {
                        mShowCornerAfterPauseCommercials = true;
                    }
                }else
                {
                    // Frames are still held only when this is a replay after a pause, since
                    // onCornerInfo clears them for each new ad.
                    if(mCornerAnimationList != null)
                    {
                        showCornerAnimation();
                    }else
                    {
                        // The frame length is scaled by 1000 to milliseconds, so a value of 0.1
                        // gives 100 ms per frame.
                        mAnimationFrameLength = (int)(mCornerInfo.getFrameLength() * 1000);
                        createCornerAnimation();
                    }
                }
            }else
            {
                startIntervalTimer(mCornerIntervalTime);
            }
        }
    }
    
    /**
     * The pre-roll clip about to play gets its flag and start time, and its request is counted,
     * as setCornerInfo does for a corner ad.
     */
    private void startPreVideoStat()
    {
        // The index check keeps a stale index from reaching past the list.
        if(mPreInfoLst != null && mPreVideoIndex < mPreInfoLst.size() && mPreInfoLst.get(mPreVideoIndex) != null)
        {
            SyrerioCommercialsInfo info = mPreInfoLst.get(mPreVideoIndex);
            info.setStatFlag(SyrerioCommercialsStat.getAdFlag(info.getAdId()));
            SyrerioCommercialsStat.AdvRequestStat(info.getAdId(), info.getStatFlag(), mVideoId, mVideoIdx);
            info.setStatStartTime(System.currentTimeMillis());
        }
    }
    
    /**
     * The pre-roll clip that has played to its end is reported as shown and as completed.
     */
    private void reportPreVideoDisplay()
    {
        // Runs before the index moves in onCompletion, so it reports the clip that just ended.
        if(mPreInfoLst != null && mPreVideoIndex < mPreInfoLst.size() && mPreInfoLst.get(mPreVideoIndex) != null)
        {
            SyrerioCommercialsInfo info = mPreInfoLst.get(mPreVideoIndex);
            reportAdvDisplay(info, info.getAdId());
            SyrerioCommercialsStat.reportAdvComplete(info.getAdId());
        }
    }
    
    /**
     * An ad has been shown: its display time goes to the statistics with its flag, and today's
     * count of its displays, kept in the preferences, grows by one.
     */
    private void reportAdvDisplay(SyrerioCommercialsInfo info, int adId)
    {
        if(info != null)
        {
            info.setStatDisplayTime();
            SyrerioCommercialsStat.AdvDisplayStat(adId, info.getStatDisplayTime(), info.getStatFlag());
            SyrerioCommercialsRecorder.getInstance().updateAdvRecord(getContext(), adId, info.getPlayTimes());
        }
    }
    
    /**
     * True when the video has at least the display time left, with no unit conversion between
     * display time and player positions. Duration 600000, position 595000 and display time 8000
     * leave 5000, so false. Without a player it is true.
     */
    private boolean canCornelAdvDisplay()
    {
        boolean result = true;
        SyrerioKidsPlayer player = SyrerioKidsPlayer.getInstance();
        if(player != null)
        {
            int currPosition = (int)player.getCurrentPosition();
            int totalLength = (int)player.getDuration();
            result = totalLength - currPosition >= mCornerDisplayTime;
        }
        return result;
    }

    /**
     * The loader and its listener are made once and reused; old frames are dropped before new URLs
     * load, and a null result leaves the corner ad unshown.
     */
    private void createCornerAnimation()
    {
        if (mAnimationLoader == null)
        {
            mAnimationLoader = new FrameAnimationLoader();
            mAnimationLoader.setOnCompleteListener(new FrameAnimationLoader.OnCompleteListener()
            {
                @Override
                public void onComplete(SparseArray<BitmapDrawable> drawables)
                {
                    if (drawables != null)
                    {
                        mCornerAnimationList = drawables;
                        showCornerAnimation();
                    }
                }
            });
        }
        if (mCornerAnimationList != null)
        {
            mCornerAnimationList.clear();
            mCornerAnimationList = null;
        }
        mAnimationLoader.setUrls(getContext(), mCornerImageUrlList);
    }
    
    /**
     * Frames are added in key order 0 to size-1 with equal length; the animation plays once and
     * rests on the last frame as the background. When paused, the ad is held back for
     * setVideoPlaying(true).
     */
    private void showCornerAnimation()
    {
        if(mIsPlayerPlaying)
        {
            if(canCornelAdvDisplay())
            {
                if (mCornerVideoCommercialsView != null)
                {
                    LogUtils.d("showCornerAnimation...");
                    mCornerVideoCommercialsView.setBackgroundDrawable(null);
                    AnimationDrawable anim = new AnimationDrawable();
                    int length = mCornerAnimationList.size();
                    for (int id = 0; id < length; id++)
                    {
                        anim.addFrame(mCornerAnimationList.get(id), mAnimationFrameLength);
                    }
                    mCornerVideoCommercialsView.setImageDrawable(null);
                    anim.setVisible(true, false);
                    anim.setOneShot(true);
                    mCornerVideoCommercialsView.setBackgroundDrawable(anim);
                    anim.start();
                    showCornerCommercialsView(true);
                    // The display phase starts only after the animation is shown, so the time runs
                    // from the first frame.
                    startDisplayTimer(mCornerDisplayTime);
                }
            }
        }else
        {
            mShowCornerAfterPauseCommercials = true;
        }
    }
    /**************************************************[ Defined Interfaces ]********************************************************************/
    public interface OnWebViewEventListener
    {
        /**
         * Called when the close button is tapped in web-view mode, after the mode flag is cleared.
         */
        public void onDismiss();
    }
}
