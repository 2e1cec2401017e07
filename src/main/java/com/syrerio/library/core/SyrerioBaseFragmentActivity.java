/*
 * Ties a connectivity receiver to the foreground span of the activity. onCreate stores the
 * starting state, onResume registers the receiver for connectivity and any actions from
 * setIntentFilterActions, and onPause unregisters it. On each connectivity broadcast,
 * onBroadcastReceiver reads the current Wi-Fi state and reports it every time, then reports the
 * connection only when it differs from the stored flag. finishApp sends the quit action that
 * SyrerioBaseApp handles.
 */
package com.syrerio.library.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.syrerio.library.utils.NetworkUtils;

/**
 * Same connectivity watching as SyrerioBaseActivity, plus a Wi-Fi state callback on each
 * connectivity broadcast.
 */
public class SyrerioBaseFragmentActivity extends FragmentActivity {

    private static final String TAG = "SyrerioBaseActivity";
    private IntentFilter        mIntentFilter = null;
    /**
     * Set in onCreate and updated only when onNetworkConnectionChanged fires, so it holds the last
     * state the subclass was told about.
     */
    private boolean             mIsNetworkConnectted = false;

    //===================================
    // function override/implement

    /**
     * 创建
     *
     * @param savedInstanceState
     *            保存实例
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsNetworkConnectted = NetworkUtils.isNetworkConnected(this);
    }

    /**
     * 启动
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterBroadcastRecevier();
    }

    /**
     * 停止
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 销毁
     */
    protected void onDestroy() { super.onDestroy(); }

    //===================================
    // function for other class invoked

    protected void finishApp() {
        Intent intent = new Intent("com.syrerio.library.ACTION_APP_QUIT");
        sendBroadcast(intent);
    }

    /**
     * Call this before onResume so these actions are in the filter when it is registered; null or
     * empty entries are skipped.
     */
    protected void setIntentFilterActions(String... actions) {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
        }

        if (actions != null) {
            for (String action : actions) {
                if (!TextUtils.isEmpty(action)) {
                    mIntentFilter.addAction(action);
                }
            }
        }
    }

    protected void onBroadcastReceiver(Intent intent) {
        // network connectivity change
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(SyrerioBaseFragmentActivity.this);
            // The Wi-Fi state is read from the last sticky Wi-Fi state broadcast; it reads as
            // unknown when none has been sent.
            Intent wifiIntent = registerReceiver(null, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            // registerReceiver with a null receiver only returns the sticky intent and registers
            // nothing, so nothing needs to be unregistered afterwards.
            int wifiStatus = wifiIntent == null ? WifiManager.WIFI_STATE_UNKNOWN
                    : wifiIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Fired on every connectivity broadcast, even when neither the connection nor the
            // Wi-Fi state changed, and always before onNetworkConnectionChanged; the values are
            // WifiManager.WIFI_STATE_ constants.
            onWifiStatusChanged(wifiStatus);

            // For example, if the flag is true and the device goes offline, the callback gets
            // false and the flag becomes false; a second offline broadcast then fires nothing.
            if (isNetworkConnected != mIsNetworkConnectted) {
                onNetworkConnectionChanged(isNetworkConnected);
                mIsNetworkConnectted = isNetworkConnected;
            }
        }
    }

    protected void onNetworkConnectionChanged(boolean isConnectted) {
    }

    /**
     * Empty by default; subclasses override it to react to the Wi-Fi state.
     */
    protected void onWifiStatusChanged(int wifiStatus) {
    }


    //===================================
    // function for internal only

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceiver(intent);
        }
    };

    private void registerBroadcastReceiver() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
        }
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registered in onResume and removed in onPause, so changes made while paused are not
        // seen; the first broadcast after a resume is compared with the state stored before the
        // pause.
        registerReceiver(mReceiver, mIntentFilter);
    }

    private void unregisterBroadcastRecevier() {
        unregisterReceiver(mReceiver);
    }
}
