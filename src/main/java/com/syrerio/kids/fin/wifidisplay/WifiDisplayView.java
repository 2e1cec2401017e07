/*
 * Shows a device picker overlay for casting the host's video to network receivers through
 * LelinkHelper, and relays playback state back to the host through OnCastPlayListener. Making the
 * view visible gets the helper, registers the state and connection listeners, and starts a search.
 * Search results arrive as state codes, are held back for a second through mHandler, and then fill
 * WifiDisplayDeviceAdapter. Tapping a device connects it, and the connect callback asks the host
 * for the current video and starts remote playback. Progress and play/pause states then flow back
 * through the state listener into the host callbacks. Positions are kept in seconds inside the
 * view and turned into milliseconds for the host.
 */
package com.syrerio.kids.fin.wifidisplay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaRouter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.extension.cyberlink.CastPlayController;
import com.syrerio.kids.fin.extension.cyberlink.CastVideoInfo;
import com.syrerio.kids.fin.wifidisplay.lecast.IUIUpdateListener;
import com.syrerio.kids.fin.wifidisplay.lecast.LelinkHelper;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds one inflated child that fills the whole view; all four constructors end in initView.
 */
public class WifiDisplayView extends RelativeLayout {

	private static final String TAG = "WifiDisplayView";

    private RelativeLayout mContainerLayout = null;
    private RelativeLayout mMaskLayout = null;

	private RecyclerView mDeviceListView = null;
	private Button mCancelButton = null;
    private ImageView mMaskImage = null;

	private WifiDisplayDeviceAdapter mDeviceAdapter = null;
	private LelinkHelper mLelinkHelper = null;

	/**
	 * Secondary-screen presentation, managed only by updatePresentation; it is cleared when
	 * dismissed or when showing fails.
	 */
	private SyrerioKidsPresentation mPresentation = null;

	/**
	 * True in portrait; chooses which set of margins and sizes updateViewLayout applies.
	 */
	private boolean mIsPortScreen = false;
	/**
	 * Set by the start-of-play state and cleared on pause, error, end, completion or stop; decides
	 * whether setPlayPause pauses or resumes.
	 */
	private boolean mIsCastPlaying = false;
	/**
	 * Pending resume point in seconds, taken from the host's position when casting starts and
	 * applied once on the first start-of-play event.
	 */
	private int mCastingSeekPosition = 0;

	/**
	 * Last known remote duration and position in seconds; both are reset to 0 when casting stops.
	 */
	private int mDuration = 0;
	private int mPosition = 0;
	private long mLastUpdateTime;

    /**
     * Handler codes for the polling and callback hops; mHandler also receives 1 and 2 as
     * search-result signals from the state listener.
     */
    private static final int MSG_CASTING_PROGRESS = 9011; 
    private static final int MSG_CASTING_DURATION = 9012; 
    private static final int MSG_CASTING_POSITION = 9013; 
    private static final int MSG_GET_CASTING_DURATION = 9014; 

	/**
	 * Milliseconds between progress polls in updateDlnaCastPosition.
	 */
	private static final int PROGRESS_DELAY_TIME = 1000;

	/**
	 * Pixel sizes scaled by Globals.gScale and truncated to int, computed once when the class is
	 * initialized; with a scale of 1.5, TITLE_HEIGHT is (int) 97.5 = 97.
	 */
	private static final int TITLE_HEIGHT = (int) (Globals.gScale * 65);
	private static final int TITLE_LEFT_MARGIN = (int) (Globals.gScale * 18);
	private static final int DIVIDER_HEIGHT = (int) (Globals.gScale * 40);
	private static final int LIST_HEIGHT = (int) (Globals.gScale * 212);
	private static final int ICON_WIDTH = (int) (Globals.gScale * 74);
	private static final int ICON_HEIGHT = (int) (Globals.gScale * 68);

	private static final int SEARCHING_HEIGHT = (int) (Globals.gScale * 119);
    private static final int SEARCHING_PROGRESS_WIDTH_HEIGHT = (int) (Globals.gScale * 56);

	private static final int DETAILS_CASTING_PLAY_PAUSE_BUTTON_WIDTH = 
            (int) (Globals.gScale * 45);
    private static final int DETAILS_CASTING_PLAY_PAUSE_BUTTON_HEIGHT = 
            (int) (Globals.gScale * 54);
    private static final int PLAYER_CASTING_PLAY_PAUSE_BUTTON_WIDTH_HEIGHT = 
            (int) (Globals.gScale * 154);

    private static final int TIPS_TOP_MARGIN = (int) (Globals.gScale * 29);
	private static final int TIP_HORIZONTAL_MARGIN = (int) (Globals.gScale * 100);
	private static final int TIPS_IMAGE_TOP_MARGIN = (int) (Globals.gScale * 54);

	private static final int CANCEL_HEIGHT = (int) (Globals.gScale * 92);

	private static final int TIPS_IMAGE_WIDTH = (int) (Globals.gScale * 585);
	private static final int TIPS_IMAGE_HEIGHT = (int) (Globals.gScale * 236);

    /**
     * Control area heights per orientation; mControlHeight starts at the landscape value and can
     * be replaced through setCtrlHeight.
     */
    private static final int CONTROL_HEIGHT_PORT = (int) (Globals.gScale * 808); 
	private static final int CONTROL_HEIGHT_LAND = (int) (Globals.gScale * 833); 

	private int mControlHeight = CONTROL_HEIGHT_LAND;

	/**
	 * In landscape this is the device container's left margin, so the picker sits to the right of
	 * a region this wide.
	 */
	private static final int CONTROL_WIDTH = (int) (Globals.gScale * 1164); 

    private static final int CASTING_INFO_WIDTH = (int) (Globals.gScale * 1296); 
	private static final int CASTING_INFO_HEIGHT = (int) (Globals.gScale * 384); 
    private static final int CASTING_INFO_HEIGHT_LAND = (int) (Globals.gScale * 569); 

	private static final int CASTING_DEVICE_TOP_MARGIN =  
            (int) (Globals.gScale * 114); 
    private static final int CASTING_DEVICE_TOP_MARGIN_LAND = 
            (int) (Globals.gScale * 136); 
	private static final int CASTING_LABEL_TOP_MARGIN = 
            (int) (Globals.gScale * 31); 
    private static final int CASTING_LABEL_TOP_MARGIN_LAND = 
            (int) (Globals.gScale * 38); 
	private static final int CASTING_BUTTON_WIDTH = (int) (Globals.gScale * 286); 
	private static final int CASTING_BUTTON_HEIGHT = (int) (Globals.gScale * 116); 
	private static final int CASTING_BUTTON_TOP_MARGIN = 
            (int) (Globals.gScale * 125); 
    private static final int CASTING_BUTTON_TOP_MARGIN_LAND = 
            (int) (Globals.gScale * 87); 

	private static final int CASTING_QUIT_LEFT_MARGIN = (int) (Globals.gScale * 293); 
    private static final int CASTING_QUIT_LEFT_MARGIN_LAND = 
            (int) (Globals.gScale * 671); 
	private static final int CASTING_CHANGE_LEFT_MARGIN = (int) (Globals.gScale * 7); 

	private static final int DEVICE_TOP_MARGIN_PORT = (int) (Globals.gScale * 886); 
	private static final int CASTING_BUTTON_TOP_MARGIN_PORT = 
            (int) (Globals.gScale * 120); 

    private static final int CASTING_QUIT_LEFT_MARGIN_PORT = 
            (int) (Globals.gScale * 250); 

	private static final int CANCEL_HEIGHT_PORT = (int) (Globals.gScale * 139);

	private static final int TIPS_IMAGE_WIDTH_PORT = (int) (Globals.gScale * 840);
	private static final int TIPS_IMAGE_HEIGHT_PORT = (int) (Globals.gScale * 345);

	private static final int CASTING_CTRL_BAR_HEIGHT_PORT = (int) (Globals.gScale * 78); 
	private static final int CASTING_CTRL_BAR_MARGIN = (int) (Globals.gScale * 11); 

	/**
	 * Text sizes in pixels, applied with TypedValue.COMPLEX_UNIT_PX so no further density scaling
	 * happens.
	 */
	private static final float TITLE_TEXT_SIZE = Globals.gScale * 48;
	private static final float TIPS_LABEL_TEXT_SIZE = Globals.gScale * 57;
	private static final float TIPS_TEXT_SIZE = Globals.gScale * 48;
	private static final float CANCEL_TEXT_SIZE_PORT = Globals.gScale * 64;

	private static final float SEARCH_TEXT_SIZE = Globals.gScale * 54;
    private static final float CASTING_DEVICE_TEXT_SIZE = Globals.gScale * 63; 
    private static final float CASTING_LABEL_TEXT_SIZE = Globals.gScale * 42; 

	/**
	 * Host callbacks; every time value passed out is in milliseconds, converted from the seconds
	 * used inside this view, so a 42 s position arrives as 42000.
	 */
	public interface OnCastPlayListener{
		public void playNext();
		public void updateDuration(int duration);
		public void updateProgress(int progress);
		public void updatePlayPauseView(boolean play);
		public void setPlayPauseEnable(boolean enable);

		/**
		 * 当前视频的相关信息
		 */
		public CastVideoInfo onCastPlayStart();

		/**
		 * position: 毫秒
		 */
		public void onCastPlayStop(int position);
		public void onCastDeviceSelect(String name);
	}

	private OnCastPlayListener mOnCastPlayListener = null;

	public WifiDisplayView(Context context) {
		super(context);

		initView();
	}

	public WifiDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public WifiDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	public WifiDisplayView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		initView();
	}

	/**
	 * Does nothing until a helper exists, which first happens when the view is shown; the toggle
	 * direction follows the last reported play state.
	 */
	public void setPlayPause() {
		if (mLelinkHelper != null) {
            LogUtils.d("setPlayPause: mIsCastPlaying=" + mIsCastPlaying);
			if (mIsCastPlaying) {
                mLelinkHelper.pause();
            } else
    			mLelinkHelper.resume();
		}
	}

	/**
	 * Takes milliseconds from the host and seeks in whole seconds, so 90500 ms becomes 90.
	 */
	public void seekTo(int position) {
		onDlnaCastSeek(position / 1000);
	}

	/**
	 * Refreshes the network name shown in the picker.
	 */
	public void updateWifiApName() {
        updateTitle();
	}

	/**
	 * Goes through the overridden setVisibility, so showing also restarts the device search.
	 */
	public void showDevicePicker(boolean show) {
		setVisibility(show? VISIBLE : GONE);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		LogUtils.d("VIENNETTA-CAST-setVisibility:visibility=" + visibility);

		if (visibility == VISIBLE) {

			if (mContainerLayout != null)
				mContainerLayout.setVisibility(VISIBLE);

			// The helper is obtained on the first show; later shows reuse the same helper and
			// listeners.
			if (mLelinkHelper == null) {
				mLelinkHelper = LelinkHelper.getInstance(getContext());
				mLelinkHelper.setUIUpdateListener(mUIUpdateListener);
				mLelinkHelper.setActivityConenctListener(iConnectListener);
			}

			// Each show restarts the search and turns on the searching indicator.
			onSearchButton();

			mIsPortScreen = isCurrentOrientationPort();
			updateViewLayout();
			updateTitle();

			if (mDeviceAdapter != null)
				mDeviceAdapter.notifyDataSetChanged();
		} else {
			// Hiding only clears the searching indicator; an ongoing cast and its connection stay
			// in place.
			setSearchText(false);
		}
	}

	public void startLeCast() {
		startCastPlay(true);
	}

	/**
	 * Only hides the picker; stopCast is what ends playback and connections.
	 */
	public void onDestroy () {
		onCancelClick();
	}

	public void setOnCastPlayListener(OnCastPlayListener listener) {
		mOnCastPlayListener = listener;
	}

	/**
	 * Overrides the detected orientation until the next show, which reads the configuration again.
	 */
	public void setScreenOrientation(boolean isLandOrientation) {
		mIsPortScreen = !isLandOrientation;
		updateViewLayout();
	}

	public void setCtrlHeight(int height) {
		mControlHeight = height;
	}

    @Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
	}

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		isCurrentOrientationPort();
	}

	/**
	 * Stops playback first so the last position is reported while it is still known, then
	 * disconnects every connected device and clears the list selection.
	 */
	public void stopCast() {
		startCastPlay(false);

		disconnect();

		if (mDeviceAdapter != null)
			mDeviceAdapter.setSelectInfo(null);
	}

	/**
	 * Mirrors whether a receiver is connected; set from the connect and disconnect callbacks and
	 * pushed to the host's play/pause enable state.
	 */
	private boolean mIsLecastConnectted = false;
	private void setPlayControlEnable(boolean enabled) {

		mIsLecastConnectted = enabled;

		if (mOnCastPlayListener != null)
			mOnCastPlayListener.setPlayPauseEnable(mIsLecastConnectted);
	}

	/**
	 * The mContainerLayout check keeps repeated calls from inflating a second copy; tapping the
	 * mask or the cancel button only hides the picker.
	 */
	private void initView() {

		if (mContainerLayout == null) {

			LogUtils.d("VIENNETTA-initView");

			View view = View.inflate(getContext(), R.layout.layout_wifi_display_view, null);

			if (view != null) {

                mMaskLayout = (RelativeLayout) view.findViewById(R.id.mask_layout_id);
                mMaskImage = (ImageView) view.findViewById(R.id.mask_id);
                mMaskImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        onCancelClick();
                    }
                });

				mContainerLayout = (RelativeLayout) view.findViewById(R.id.device_container_id);

				mDeviceListView = (RecyclerView) view.findViewById(R.id.device_list_id);
				LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				mDeviceListView.setLayoutManager(layoutManager);

				mCancelButton = (Button) view.findViewById(R.id.device_cancel_id);
				mCancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						onCancelClick();
					}
				});

				mDeviceAdapter = new WifiDisplayDeviceAdapter();
				mDeviceListView.setAdapter(mDeviceAdapter);

				// Item clicks carry a LelinkServiceInfo as Object, and onSearch restarts browsing
				// from the adapter.
				mDeviceAdapter.setOnItemClickListener(new WifiDisplayDeviceAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(int position, Object obj) {
						LogUtils.d("onItemClick: position="+position+", value="+obj);
						onDlnaItemClick(position, (LelinkServiceInfo) obj);
					}

					@Override
					public void onSearch() {
						onSearchButton();
					}
				});

				addView(view, new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	private void setSearchText(boolean visible) {
		if (mDeviceAdapter != null)
			mDeviceAdapter.updateSearchingState(visible);
	}

	/**
	 * Portrait drops the device container by a top margin at full width and enlarges the cancel
	 * button; landscape shifts the container right by CONTROL_WIDTH. The adapter is told the mode
	 * even when no layout was inflated.
	 */
	private void updateViewLayout() {

		if (mContainerLayout != null) {

			LogUtils.d("VIENNETTA-updateViewLayout: mIsPortScreen=" + mIsPortScreen);

			if (mIsPortScreen) {
				RelativeLayout.LayoutParams containerParams 
                    = (RelativeLayout.LayoutParams) 
                    mContainerLayout.getLayoutParams();
				containerParams.leftMargin = 0;
				containerParams.topMargin = DEVICE_TOP_MARGIN_PORT;
				mContainerLayout.setLayoutParams(containerParams);

				RelativeLayout.LayoutParams cancelParams 
                    = (RelativeLayout.LayoutParams) 
                    mCancelButton.getLayoutParams();
				cancelParams.height = CANCEL_HEIGHT_PORT;

				// The bottom margin equals the navigation bar height only while the bar is shown,
				// so the button is not covered by it.
				if (AppUtils.isNavigationBarShow(getContext()))
					cancelParams.bottomMargin = AppUtils.getNavigationBarHeight(getContext());
				else
					cancelParams.bottomMargin = 0;

				mCancelButton.setLayoutParams(cancelParams);
				mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
                            CANCEL_TEXT_SIZE_PORT);
			} else {

				if (mContainerLayout != null && mContainerLayout.isShown()) {
				}

				RelativeLayout.LayoutParams containerParams 
                    = (RelativeLayout.LayoutParams)
                    mContainerLayout.getLayoutParams();
				containerParams.leftMargin = CONTROL_WIDTH;
				containerParams.topMargin = 0;
				mContainerLayout.setLayoutParams(containerParams);

				RelativeLayout.LayoutParams cancelParams 
                    = (RelativeLayout.LayoutParams)
                    mCancelButton.getLayoutParams();
				cancelParams.height = CANCEL_HEIGHT;
				cancelParams.bottomMargin = 0;
				mCancelButton.setLayoutParams(cancelParams);
				mCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        TITLE_TEXT_SIZE);
			}
		}

		if (mDeviceAdapter != null)
			mDeviceAdapter.setLandMode(!mIsPortScreen);
	}

	/**
	 * Reads the current resource configuration; any orientation other than portrait, undefined
	 * included, counts as landscape.
	 */
	private boolean isCurrentOrientationPort() {
		Configuration config = getContext().getResources().getConfiguration();
		if (config != null && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		} else {
			return false;
		}
	}

	private void onCancelClick() {
		showDevicePicker(false);
	}
	
	private void onCastingQuit() {
		setVisibility(GONE);
	}
	
	private void onCastingChange() {
		setDevicesContainerVisible(true);
	}

	private void updatePlayPauseView(boolean showPause) {
		if (mOnCastPlayListener != null)
			mOnCastPlayListener.updatePlayPauseView(showPause);
	}

	/**
	 * Expects seconds and passes them to the helper; ignored before the helper exists.
	 */
	private void onDlnaCastSeek(int seekPosition) {
        if (mLelinkHelper != null) {
            mLelinkHelper.seekTo(seekPosition);
        }
	}

	private void setDevicesContainerVisible(boolean visible) {

		if (mIsPortScreen) {
		}
		else {
		}

		if (mContainerLayout != null) {
			LogUtils.d("VIENNETTA-- visible=" + visible);
			mContainerLayout.setVisibility(visible? VISIBLE : GONE);
		}
	}

	/**
	 * Restarts discovery and shows the searching state, which clears when onLecastSearchSuccess
	 * handles the delayed result.
	 */
	private void onSearchButton() {
		browse();
		setSearchText(true);
	}

	/**
	 * Connects before marking the selection; both happen only if the adapter exists.
	 */
	private void onDlnaItemClick(int position, LelinkServiceInfo info) {

		if (mDeviceAdapter != null) {
			connect(info);
			mDeviceAdapter.setSelectInfo(info);
		}
	}

	/**
	 * With cast true, asks the host for the current video, records its position in seconds for a
	 * later seek, and plays its path; a null info aborts. With cast false, reports the last
	 * position in milliseconds if one was seen, resets the counters and stops the helper. Without
	 * a host listener neither branch runs.
	 */
	private void startCastPlay(boolean cast) {

		if (mOnCastPlayListener != null)  {

			if (cast) {

				CastVideoInfo info = mOnCastPlayListener.onCastPlayStart();
				if (info == null)
					return;

				LogUtils.d("VIENNETTA-CAST-startCastPlay : current=" + 
                        info.getCurrentPosition() + ", url=" + info.getPath());

				// The cast applies before the division, so a 65400 ms position becomes 65 s and
				// the fraction is dropped.
				mCastingSeekPosition = (int) info.getCurrentPosition()/1000;

                if (mLelinkHelper != null) {
                    mLelinkHelper.playNetMedia(info.getPath(), 102, null);                
                }

			} else {

				// A position of 0 means no progress event arrived, so nothing is reported to the
				// host.
				if (mPosition > 0 && mOnCastPlayListener != null) {
					LogUtils.d("VIENNETTA-CAST-stop, position=" + mPosition);
					mOnCastPlayListener.onCastPlayStop(mPosition * 1000);
				}

				mDuration = 0;
				mPosition = 0;
                if (mLelinkHelper != null) {
                    mLelinkHelper.stop();                
                }
				mIsCastPlaying = false;
			}
		}
	}

	/**
	 * Polling loop: removing the pending tick first keeps a single loop running. Each tick
	 * requests the position, whose reply is posted back to mHandler, and schedules the next tick
	 * one second later. Passing false only stops the loop.
	 */
	private void updateDlnaCastPosition(boolean start) {

		if (mHandler != null)
			mHandler.removeMessages(MSG_CASTING_PROGRESS);

		if (start) {

			CastPlayController.getInstance().getPositionInfo(new CastPlayController.IGetPositionInfo() {

				@Override
				public void onCurrentPosition(int position) {

					if (mHandler != null) {
						Message msg = mHandler.obtainMessage(MSG_CASTING_POSITION, position, 0);
						mHandler.sendMessage(msg);
					}
				}
			});

			if (mHandler != null)
				mHandler.sendEmptyMessageDelayed(MSG_CASTING_PROGRESS, PROGRESS_DELAY_TIME);
		}
	}

	/**
	 * Turns seconds into milliseconds for the host.
	 */
	private void setDlnaCastPositionView(int position) {

		if (mOnCastPlayListener != null) {
			mOnCastPlayListener.updateProgress(position * 1000);
		}
	}

	/**
	 * Requests the duration asynchronously and moves the reply onto mHandler before it reaches the
	 * view.
	 */
	private void getDlnaCastDuration() {

		CastPlayController.getInstance().getMediaDuration(new CastPlayController.IGetDurationInfo() {
			@Override
			public void onDuration(int duration) {

				if (mHandler != null) {
					Message msg = mHandler.obtainMessage(MSG_CASTING_DURATION, duration, 0);
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Notifies the host only when the value changes, so repeated totals of 300 s produce one
	 * updateDuration(300000); the reset to 0 on stop makes the next session report again.
	 */
	private void setDlnaCastDurationView(int duration) {

		if (mDuration != duration) {

			mDuration = duration;

			if (mOnCastPlayListener != null)
				mOnCastPlayListener.updateDuration(duration * 1000);
		}
	}

	/**
	 * Keeps a presentation only on the route's presentation display. One shown on a different
	 * display, or on any display when the route or its display is null, is dismissed; then a new
	 * one is created if a display exists. If show() throws InvalidDisplayException, mPresentation
	 * stays null.
	 */
	private void updatePresentation(MediaRouter.RouteInfo route) {

		Display presentationDisplay = (route != null ? route.getPresentationDisplay() : null);
		if (mPresentation != null && mPresentation.getDisplay() != presentationDisplay) {

			mPresentation.dismiss();
			mPresentation = null;
		}

		if (mPresentation == null && presentationDisplay != null) {

			mPresentation = new SyrerioKidsPresentation(getContext(), presentationDisplay);
			mPresentation.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {

					// Compares identity so a late dismiss of a replaced presentation does not
					// clear the newer one.
					if (dialogInterface == mPresentation)
						mPresentation = null;
				}
			});

			try {
				mPresentation.show();
			} catch (WindowManager.InvalidDisplayException ex) {
				mPresentation = null;
			}
		}
	}

    /**
     * Built without an explicit Looper, so it runs on the thread that constructs the view;
     * callbacks from the helper and CastPlayController are routed through it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_CASTING_PROGRESS) {
                updateDlnaCastPosition(true);
            } else if (msg.what == MSG_CASTING_DURATION) {
                setDlnaCastDurationView(msg.arg1);
            } else if (msg.what == MSG_CASTING_POSITION) {
                setDlnaCastPositionView(msg.arg1);
            } else if (msg.what == MSG_GET_CASTING_DURATION) {
                getDlnaCastDuration();
            } else if (msg.what == 1 || msg.what == 2) {
                onLecastSearchSuccess();
            }
        }
    };

	/**
	 * Passes the current network name to the adapter, which shows it in the picker.
	 */
	private void updateTitle() {

        String ssid = NetworkUtil.getNetWorkName(getContext().getApplicationContext());

        if (mDeviceAdapter != null)
            mDeviceAdapter.updateWifiSsid(ssid);
	}

	/**
	 * Formats milliseconds with StringUtils.formatTime and logs the result.
	 */
	private String formatCurrentPosition(int ms) {
		String string = StringUtils.formatTime(ms, true);
		LogUtils.d("formatCurrentPosition: position=" + ms + ", string=" + string);
		return string;
	}

    /**
     * Turns helper state codes into view updates; what each case handles follows from the log text
     * it writes.
     */
    private IUIUpdateListener mUIUpdateListener = new IUIUpdateListener() {

        @Override
        public void onUpdateState(int what, final Object text) {

            LogUtils.d("IUIUpdateListener state:" + what + " text:" + text);
            switch (what) {
                case 1:
                    LogUtils.d("搜索成功");
                    if (mHandler != null) {
                        // Clears every pending message, a queued progress tick included, then
                        // refreshes the list after one second, so a burst of search events yields
                        // one update.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(1));
                    }

                    break;
                case 3:
                    // refresh the device list
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(1, TimeUnit.SECONDS.toMillis(1));
                    }
                    break;
                case 12:
                    LogUtils.d("ToastUtil STATE_CONNECT_FAILURE:" + text);
                    // A connect failure or a disconnect clears the highlighted device in the list.
                    mDeviceAdapter.setSelectInfo(null);
                    break;
                case 11:
                    LogUtils.d("ToastUtil STATE_DISCONNECT:" + text);
                    mDeviceAdapter.setSelectInfo(null);
                    break;
                case 10:
                    LogUtils.d("connect success:" + text);
                    onItemConnect();
                    break;

                case 26:
                    mIsCastPlaying = false;
                    updatePlayPauseView(false);
                    LogUtils.d("播放错误：:" + text);
                    break;
                case 27:
                    LogUtils.d("ToastUtil 开始加载");
                    break;
                case 25:
                    // The payload is a long array holding the total and then the current value,
                    // both narrowed to int seconds; the current value is also kept as mPosition
                    // for the stop report.
                    final long[] progress = (long[]) text;
                    final int total = (int) progress[0];
                    final int cur = (int) progress[1];
                    LogUtils.d("ToastUtil 总长度：" + total + " 当前进度:"+ cur);
                    setDlnaCastPositionView(cur);
                    setDlnaCastDurationView(total);
                    mPosition = cur;
                    break;
                case 20:
                    mIsCastPlaying = true;
                    LogUtils.d("ToastUtil 开始播放");
                    // The resume point is cleared before seeking so later start events do not seek
                    // again; a 65 s start position seeks once to 65.
                    if (mCastingSeekPosition > 0) {
                        final int seekPosition = mCastingSeekPosition;
                        mCastingSeekPosition = 0;
                        onDlnaCastSeek(seekPosition);
                    }
                    updatePlayPauseView(true);
                    break;
                case 21:
                    LogUtils.d("ToastUtil 暂停播放");
                    mIsCastPlaying = false;
                    updatePlayPauseView(false);
                    break;
                case 23:
                    if (mIsCastPlaying) {
                        mIsCastPlaying = false;
                        updatePlayPauseView(false);
                    }
                    LogUtils.d("ToastUtil 播放结束");
                    break;
                // Completion hands off to the host to queue the next item, unlike the end case
                // above.
                case 22:
                    LogUtils.d("ToastUtil 播放完成");
                    mIsCastPlaying = false;
                    updatePlayPauseView(false);
                    if (mOnCastPlayListener != null)
                        mOnCastPlayListener.playNext();
                    break;

                case 24://拖动成功
                    LogUtils.d("ToastUtil seek完成:" + text);
                    break;
                case 2:
                    LogUtils.d("Auth错误");
                    // Handled like a search result: after one second the device list is refreshed
                    // from whatever the helper has found.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(2, TimeUnit.SECONDS.toMillis(1));
                    break;
                case 28:
                    LogUtils.d("input screencode");
                    break;
                case 29:
                    LogUtils.d("unsupport relevance data");
                    break;
                case 30:
                    LogUtils.d("unsupport relevance data");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onUpdateText(String text) {
            LogUtils.d("onUpdateText : " + text + "\n\n");
        }

    };

    /**
     * A connect with a non-empty device name starts casting at once; any disconnect disables the
     * host's play controls.
     */
    private IConnectListener iConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int error) {

            if ( !TextUtils.isEmpty(lelinkServiceInfo.getName()) ) {

                LogUtils.d("onConnect: serviceInfo=" + lelinkServiceInfo 
                        + ", extra=" + error);

                if (mOnCastPlayListener != null)
                    mOnCastPlayListener.onCastDeviceSelect(lelinkServiceInfo.getName());

                // Casting starts as soon as the connection is up, using whatever the host returns
                // from onCastPlayStart.
                startCastPlay(true);

                setPlayControlEnable(true);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, 
                int error, int extra) {
            LogUtils.d("onDisconnect: serviceInfo=" + lelinkServiceInfo
                    + ", what=" + error + ", extra=" + extra);
            setPlayControlEnable(false);
        }
    };

	/**
	 * Stops any running discovery before starting a new one, so each call begins a fresh scan.
	 */
	private void browse() {
		if (mLelinkHelper != null) {
			LogUtils.d("stop last, then browse.");
			mLelinkHelper.stopBrowse();
			mLelinkHelper.browse(0);
		}
		else
			LogUtils.e("权限不够, mLelinkHelper=null");
	}

	/**
	 * Disconnects each device the helper lists as connected.
	 */
	private void disconnect() {

		if (mLelinkHelper != null) {
			LogUtils.e("disconnect...");
			List<LelinkServiceInfo> infos = mLelinkHelper.getConnectInfos();
			for (LelinkServiceInfo info : infos) {
				mLelinkHelper.disConnect(info);
			}
		}
		else
			LogUtils.e("disconnect error: 未初始化或未选择设备");
	}

    /**
     * Drops every connection the helper reports before connecting the chosen device, so switching
     * devices does not leave the previous one attached.
     */
    private void connect(LelinkServiceInfo ilelinkServiceInfo) {
        if (mLelinkHelper != null) {
            List<LelinkServiceInfo> list = mLelinkHelper.getConnectInfos();
            for (LelinkServiceInfo lelinkServiceInfo : list) {
                mLelinkHelper.disConnect(lelinkServiceInfo);
            }
            LogUtils.d("start connect:" + ilelinkServiceInfo.getName());
            mLelinkHelper.connect(ilelinkServiceInfo);
        } else {
            LogUtils.e("connect error: 未初始化或未选择设备");
        }
    }

    /**
     * Ends the searching indicator and replaces the adapter's list with the helper's current
     * results.
     */
    private void onLecastSearchSuccess() {
        setSearchText(false);
        if (mDeviceAdapter != null) {
            List<LelinkServiceInfo> list = mLelinkHelper.getInfos();
            mDeviceAdapter.updateAdapter(list);
        }
    }

    private void onItemConnect() {
    }
}
