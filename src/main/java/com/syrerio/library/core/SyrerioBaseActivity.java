/*
 * Keeps track of network connectivity only while the activity is in the foreground, and tells
 * subclasses only about real changes. onCreate records the starting state. onResume registers one
 * receiver for connectivity plus any actions added through setIntentFilterActions, and onPause
 * unregisters it. Each intent the receiver gets goes to onBroadcastReceiver, which compares the
 * current state with the stored flag and calls onNetworkConnectionChanged when they differ.
 * finishApp sends the quit action that the application class listens for.
 */
package com.syrerio.library.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrerio.library.utils.NetworkUtils;

public class SyrerioBaseActivity extends Activity {

    private static final String TAG = "SyrerioBaseActivity";
    private IntentFilter        mIntentFilter = null;
    /**
     * Last known connectivity, set in onCreate, so the first broadcast after a resume fires the
     * callback only if the state differs from this value.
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
        // SyrerioBaseApp's receiver handles this action by finishing the activities it tracks and
        // killing the process.
        Intent intent = new Intent("com.syrerio.library.ACTION_APP_QUIT");
        sendBroadcast(intent);
    }

    /**
     * Call this before onResume so the actions are in the filter when it is registered. Null or
     * empty entries are skipped, and no action is ever removed, so the filter only grows.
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

    /**
     * Subclasses that override this to handle their own actions should call super, or connectivity
     * tracking stops.
     */
    protected void onBroadcastReceiver(Intent intent) {
        // network connectivity change
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected(SyrerioBaseActivity.this);
            // Only a flip fires the callback: with the flag false and the device online, the
            // callback gets true and the flag becomes true, so a repeat broadcast while online
            // does nothing.
            if (isNetworkConnected != mIsNetworkConnectted) {
                onNetworkConnectionChanged(isNetworkConnected);
                mIsNetworkConnectted = isNetworkConnected;
            }
        }
    }

    protected void onNetworkConnectionChanged(boolean isConnectted) {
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
        // Connectivity is added on every registration, so the receiver gets it even when no
        // actions were ever set.
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mReceiver, mIntentFilter);
    }

    private void unregisterBroadcastRecevier() {
        // Pairs with the registration in onResume, so broadcasts sent while the activity is paused
        // are never handled.
        unregisterReceiver(mReceiver);
    }

}
