/*
 * Stand-in for the hpplay Lelink SDK (device casting): search, connection and media push.
 * No receiver is found unless a test adds one with addDevice (and takes it off with removeDevice);
 * a connected receiver takes the pushed URL and reports play, pause, seek, its position (on start
 * and on seek; every media lasts ten minutes) and stop through the listeners. Callbacks run at
 * once on the calling thread.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int DURATION = 600;

    private static LelinkSourceSDK sInstance;

    /** The receivers on the network: empty unless a test adds one. */
    private static final List<LelinkServiceInfo> sDevices = new ArrayList<>();

    private final List<LelinkServiceInfo> mConnected = new ArrayList<>();
    private IBrowseListener mBrowseListener;
    private IConnectListener mConnectListener;
    private ILelinkPlayerListener mPlayListener;
    private boolean mBrowsing;
    private String mMediaUrl;
    private int mPosition;
    private int mPlayState = STATE_IDLE;

    public static synchronized LelinkSourceSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LelinkSourceSDK();
        }
        return sInstance;
    }

    /**
     * For tests: puts a receiver on the network; a running search reports it.
     */
    public static LelinkServiceInfo addDevice(String name, String ip) {
        LelinkServiceInfo info = new LelinkServiceInfo(ip, name, ip);
        synchronized (sDevices) {
            sDevices.add(info);
        }
        LelinkSourceSDK sdk = getInstance();
        if (sdk.mBrowsing) {
            sdk.reportDevices();
        }
        return info;
    }

    /**
     * For tests: takes a receiver off the network.
     */
    public static void removeDevice(LelinkServiceInfo info) {
        synchronized (sDevices) {
            sDevices.remove(info);
        }
    }

    /**
     * For tests: the URL the receiver plays, or null when it plays nothing.
     */
    public String getMediaUrl() {
        return mMediaUrl;
    }

    /**
     * For tests: the position (seconds) the receiver was last sought to in the pushed media.
     */
    public int getSeekPosition() {
        return mPosition;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        mPlayListener = listener;
    }

    /** Reports the receivers on the network at once (none is an empty list), and later ones as added. */
    public void startBrowse() {
        mBrowsing = true;
        reportDevices();
    }

    public void stopBrowse() {
        mBrowsing = false;
    }

    /** A receiver on the network connects; any other reports a failed connection. */
    public void connect(LelinkServiceInfo info) {
        boolean known;
        synchronized (sDevices) {
            known = sDevices.contains(info);
        }
        if (!known) {
            if (mConnectListener != null) {
                mConnectListener.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, 0);
            }
            return;
        }
        if (!mConnected.contains(info)) {
            mConnected.add(info);
        }
        if (mConnectListener != null) {
            mConnectListener.onConnect(info, 0);
        }
    }

    /** Drops the connection; once no receiver is left, the pushed media stops. */
    public void disConnect(LelinkServiceInfo info) {
        if (!mConnected.remove(info)) {
            return;
        }
        if (mConnected.isEmpty() && mMediaUrl != null) {
            stopPlay();
        }
        if (mConnectListener != null) {
            mConnectListener.onDisconnect(info, IConnectListener.CONNECT_INFO_DISCONNECT, 0);
        }
    }

    public List<LelinkServiceInfo> getConnectInfos() {
        return new ArrayList<>(mConnected);
    }

    /** Pushes a media URL to the connected receiver, which starts playing it. */
    public void startPlayMedia(String url, int mediaType) {
        if (mConnected.isEmpty()) {
            if (mPlayListener != null) {
                mPlayListener.onError(ILelinkPlayerListener.PUSH_ERROR_NOT_CONNECTED, mediaType);
            }
            return;
        }
        mMediaUrl = url;
        mPosition = 0;
        mPlayState = STATE_PLAYING;
        if (mPlayListener != null) {
            mPlayListener.onLoading();
            mPlayListener.onStart();
            mPlayListener.onPositionUpdate(DURATION, mPosition);
        }
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING) {
            mPlayState = STATE_PAUSED;
            if (mPlayListener != null) {
                mPlayListener.onPause();
            }
        }
    }

    public void resume() {
        if (mPlayState == STATE_PAUSED) {
            mPlayState = STATE_PLAYING;
            if (mPlayListener != null) {
                mPlayListener.onStart();
            }
        }
    }

    /** position: seconds. */
    public void seekTo(int position) {
        if (mMediaUrl == null) {
            if (mPlayListener != null) {
                mPlayListener.onError(ILelinkPlayerListener.PUSH_ERROR_NO_MEDIA, 0);
            }
            return;
        }
        mPosition = position;
        if (mPlayListener != null) {
            mPlayListener.onSeekComplete(position);
            mPlayListener.onPositionUpdate(DURATION, position);
        }
    }

    public void stopPlay() {
        if (mMediaUrl == null) {
            return;
        }
        mMediaUrl = null;
        mPlayState = STATE_IDLE;
        if (mPlayListener != null) {
            mPlayListener.onStop();
        }
    }

    private void reportDevices() {
        List<LelinkServiceInfo> list;
        synchronized (sDevices) {
            list = new ArrayList<>(sDevices);
        }
        if (mBrowseListener != null) {
            mBrowseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, list);
        }
    }
}
