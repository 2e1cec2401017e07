/*
 * Base fragment that forwards loading and network-error signals to an optional host listener and
 * reports the fragment lifecycle to the NBS instrumentation agent. Subclasses call
 * setLoadingVisible and showNetworkErrorDialog, and both do nothing without a listener.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class SyrerioBaseFragment extends Fragment {
    /**
     * Host callback; stays null until the constructor or the setter supplies one.
     */
    protected OnFragmentEventListener mOnFragmentEventListener = null;

    public SyrerioBaseFragment() {
    }

    public SyrerioBaseFragment(OnFragmentEventListener listener) {
        setOnFragmentEventListener(listener);
    }

    public void setOnFragmentEventListener(OnFragmentEventListener listener) {
        this.mOnFragmentEventListener = listener;
    }

    protected void setLoadingVisible(boolean bShown) {
        if (null != mOnFragmentEventListener) {
            mOnFragmentEventListener.onLoadingData(bShown);
        }
    }

    protected void showNetworkErrorDialog() {
        setLoadingVisible(false);
        // The error callback fires only while the fragment is visible, but loading is hidden in
        // every case.
        if (isVisible()) {
            if (null != mOnFragmentEventListener) {
                mOnFragmentEventListener.onNetworkError();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // The session is stopped before super.onPause and reports the fragment's visibility at
        // that moment.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

    /**
     * Implemented by the host to show or hide its loading view and its network error dialog.
     */
    public interface OnFragmentEventListener {
        public void onLoadingData(boolean show);
        public void onNetworkError();
    }
}
