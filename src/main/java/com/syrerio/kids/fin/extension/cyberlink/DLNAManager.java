/*
 * Discovers DLNA devices with a Cling-free CyberGarage ControlPoint driven by a SearchThread, held
 * in a single shared instance. init builds the control point and thread and starts the search, and
 * a change of wifi state to enabled restarts it. startThread reuses a live thread by resetting its
 * search count and waking it, and starts the thread otherwise. destroy stops the thread and the
 * control point and drops both, so init must run again before searching resumes.
 */
package com.syrerio.kids.fin.extension.cyberlink;

import android.net.wifi.WifiManager;

import com.syrerio.kids.fin.extension.cyberlink.engine.SearchThread;
import com.syrerio.kids.fin.extension.cyberlink.util.LogUtil;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;

public class DLNAManager {

    private static final String TAG = "DLNAManager";

    private static DLNAManager mInstance;

    private ControlPoint mControlPoint;
    private SearchThread mSearchThread;
    private OnDeviceChangedListener mOnDeviceChangedListener = null;

    public interface OnDeviceChangedListener {
        void onDeviceChanged(Device device);
    }

    DLNAManager() {
       
    }

    public static final DLNAManager getInstance() {
        if (mInstance == null) {
            mInstance = new DLNAManager();
        }
        return mInstance;
    }

    public static void destroy() {
        if (mInstance != null) {
            mInstance.onDestroy();
            mInstance = null;
        }
    }

    /**
     * When wifi status changed, deal with it.
     */
    public void onWifiStatusChanged(int wState) {
        // Only the enabled state starts a search; a disabled state is just logged, and the other
        // wifi states are ignored.
        switch (wState) {
        case WifiManager.WIFI_STATE_DISABLED: {
            LogUtil.e(TAG, "wifi disabled");
            break;
        }
        case WifiManager.WIFI_STATE_ENABLED: {
            LogUtil.e(TAG, "wifi enable");
            startThread();
            break;
        }
        }
    }

    /**
     * startThread builds any missing thread around mControlPoint, so this must run first for the
     * thread to get a control point.
     */
    public void init() {
        mControlPoint = new ControlPoint();
        mSearchThread = new SearchThread(mControlPoint);
        startThread();
    }

    private void onDestroy() {
        stopThread();
    }

    private void startThread() {
        if (null != mSearchThread) {
            LogUtil.d(TAG, "thread is not null");
            // Resetting the count lets an existing thread search again from the beginning.
            mSearchThread.setSearcTimes(0);
        } else {
            LogUtil.d(TAG, "thread is null, create a new thread");
            mSearchThread = new SearchThread(mControlPoint);
        }

        // A running thread is woken instead of being started again, since a Java thread can be
        // started only once.
        if (mSearchThread.isAlive()) {
            LogUtil.d(TAG, "thread is alive");
            mSearchThread.awake();
        } else {
            LogUtil.d(TAG, "start the thread");
            mSearchThread.start();
        }
    }

    private void stopThread() {
        if (null != mSearchThread) {
            mSearchThread.stopThread();
            mControlPoint.stop();
            // Clearing both references means a later init creates a new control point and search
            // thread.
            mSearchThread = null;
            mControlPoint = null;
            LogUtil.w(TAG, "stop dlna service");
        }
    }

    public void setOnDeviceChangeListener(OnDeviceChangedListener listener) {
    }
}
