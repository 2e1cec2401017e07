/*
 * A lazily created single helper registers its own browse, connect and player listeners with the
 * Lelink SDK once, in the constructor. Search, connect and playback calls pass straight to the
 * SDK. SDK events come back through those listeners into updateState, which hands them to
 * whichever IUIUpdateListener is set at that moment. Connection events also go to the screen's
 * IConnectListener. A screen swaps its listeners in and out through the two setters, and the
 * helper keeps no other state than the last search result.
 */
package com.syrerio.kids.fin.wifidisplay.lecast;

import android.content.Context;

import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one door to the Lelink cast SDK: searches for receivers, keeps the last list found,
 * connects, pushes a media URL and controls its playback. What the SDK reports goes to the
 * IUIUpdateListener as STATE_ codes; connection changes also go to the screen's IConnectListener.
 */
public class LelinkHelper {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LelinkHelper mInstance = null;

    private final LelinkSourceSDK mSdk;
    private List<LelinkServiceInfo> mInfos = new ArrayList<LelinkServiceInfo>();
    private IUIUpdateListener mUIUpdateListener = null;
    private IConnectListener mActivityConnectListener = null;

    private LelinkHelper(Context context) {
        mSdk = LelinkSourceSDK.getInstance();
        // Registered only here, so the SDK keeps calling this helper's listeners; screens never
        // register with the SDK directly.
        mSdk.setBrowseResultListener(mBrowseListener);
        mSdk.setConnectListener(mConnectListener);
        mSdk.setPlayListener(mPlayerListener);
    }

    /**
     * synchronized, so two threads calling at once cannot create two helpers that each register
     * listeners with the SDK.
     */
    public static synchronized LelinkHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LelinkHelper(context);
        }
        return mInstance;
    }

    public void setUIUpdateListener(IUIUpdateListener listener) {
        mUIUpdateListener = listener;
    }

    public void setActivityConenctListener(IConnectListener listener) {
        mActivityConnectListener = listener;
    }

    /**
     * Starts a search; type names the kind of receivers, and the SDK looks for all of them.
     */
    public void browse(int type) {
        LogUtils.d("LelinkHelper browse: type=" + type);
        mSdk.startBrowse();
    }

    public void stopBrowse() {
        mSdk.stopBrowse();
    }

    /**
     * The receivers the last search found.
     */
    public List<LelinkServiceInfo> getInfos() {
        // The held list itself: each successful search replaces it with a new list rather than
        // changing it, so a reference taken earlier keeps the older result.
        return mInfos;
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return mSdk.getConnectInfos();
    }

    public void connect(LelinkServiceInfo info) {
        mSdk.connect(info);
    }

    public void disConnect(LelinkServiceInfo info) {
        mSdk.disConnect(info);
    }

    /**
     * Pushes url to the connected receiver; mediaType is the SDK's type (102 a video). The
     * screen code is only needed by receivers that ask for one.
     */
    public void playNetMedia(String url, int mediaType, String screenCode) {
        LogUtils.d("LelinkHelper playNetMedia: type=" + mediaType + ", url=" + url);
        mSdk.startPlayMedia(url, mediaType);
    }

    public void pause() {
        mSdk.pause();
    }

    public void resume() {
        mSdk.resume();
    }

    /**
     * position: seconds.
     */
    public void seekTo(int position) {
        mSdk.seekTo(position);
    }

    public void stop() {
        mSdk.stopPlay();
    }

    /**
     * With no UI listener set the event is dropped; nothing is queued, so a listener set later
     * does not see earlier states.
     */
    private void updateState(int what, Object obj) {
        if (mUIUpdateListener != null) {
            mUIUpdateListener.onUpdateState(what, obj);
        }
    }

    private final IBrowseListener mBrowseListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            if (resultCode == IBrowseListener.BROWSE_SUCCESS) {
                // The copy keeps later changes to the SDK's list out of mInfos. A null list
                // becomes an empty one, so STATE_SEARCH_SUCCESS always carries a non-null list.
                mInfos = list != null ? new ArrayList<LelinkServiceInfo>(list) : new ArrayList<LelinkServiceInfo>();
                updateState(IUIUpdateListener.STATE_SEARCH_SUCCESS, mInfos);
            } else {
                // The SDK's code goes out boxed as an Integer in obj.
                updateState(IUIUpdateListener.STATE_SEARCH_ERROR, resultCode);
            }
        }
    };

    private final IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo info, int extra) {
            // obj is the receiver's name, or null when the SDK gives no info.
            updateState(IUIUpdateListener.STATE_CONNECT_SUCCESS, info != null ? info.getName() : null);
            // The UI listener hears first, then the screen's listener gets the SDK's own arguments
            // unchanged.
            if (mActivityConnectListener != null) {
                mActivityConnectListener.onConnect(info, extra);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
            // A closed connection and one that never came up are told apart.
            if (what == IConnectListener.CONNECT_INFO_DISCONNECT) {
                updateState(IUIUpdateListener.STATE_DISCONNECT, info != null ? info.getName() : null);
            } else {
                updateState(IUIUpdateListener.STATE_CONNECT_FAILURE, info != null ? info.getName() : null);
            }
            if (mActivityConnectListener != null) {
                mActivityConnectListener.onDisconnect(info, what, extra);
            }
        }
    };

    private final ILelinkPlayerListener mPlayerListener = new ILelinkPlayerListener() {
        @Override
        public void onLoading() {
            updateState(IUIUpdateListener.STATE_LOADING, null);
        }

        @Override
        public void onStart() {
            updateState(IUIUpdateListener.STATE_PLAY, null);
        }

        @Override
        public void onPause() {
            updateState(IUIUpdateListener.STATE_PAUSE, null);
        }

        @Override
        public void onStop() {
            updateState(IUIUpdateListener.STATE_STOP, null);
        }

        @Override
        public void onSeekComplete(int position) {
            updateState(IUIUpdateListener.STATE_SEEK, position);
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
            // A receiver 30 seconds into a 600-second video gives obj = long[]{600, 30}.
            updateState(IUIUpdateListener.STATE_POSITION_UPDATE, new long[]{duration, position});
        }

        @Override
        public void onCompletion() {
            updateState(IUIUpdateListener.STATE_COMPLETION, null);
        }

        @Override
        public void onError(int what, int extra) {
            // The two error codes are passed only as text, e.g. what 1 and extra 2 give "what=1,
            // extra=2".
            updateState(IUIUpdateListener.STATE_PLAY_ERROR, "what=" + what + ", extra=" + extra);
        }
    };
}
