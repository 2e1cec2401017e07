package com.syrerio.kids.fin.extension.cyberlink.engine;

import com.syrerio.kids.fin.extension.cyberlink.util.LogUtil;

import org.cybergarage.upnp.ControlPoint;

/**
 * Searches the network for DLNA renderers: the control point is started on the first round and
 * searches again every SEARCH_INTERVAL ms. After SEARCH_TIMES_MAX rounds the thread waits until
 * awake() is called (after setSearcTimes(0)); stopThread() ends it.
 */
public class SearchThread extends Thread {

    private static final String TAG = "SearchThread";

    private static final int SEARCH_TIMES_MAX = 5;
    private static final long SEARCH_INTERVAL = 5000;

    private final ControlPoint mControlPoint;
    /**
     * Volatile because stopThread() writes it from another thread and run() reads it outside the
     * lock.
     */
    private volatile boolean mIsRunning = true;
    /**
     * Touched only on the search thread, so it needs no lock.
     */
    private boolean mIsStarted = false;
    private int mSearchTimes = 0;

    public SearchThread(ControlPoint controlPoint) {
        mControlPoint = controlPoint;
    }

    public synchronized void setSearcTimes(int searchTimes) {
        mSearchTimes = searchTimes;
    }

    public synchronized void awake() {
        notifyAll();
    }

    public synchronized void stopThread() {
        mIsRunning = false;
        notifyAll();
    }

    @Override
    public void run() {
        while (mIsRunning) {
            search();
            synchronized (this) {
                try {
                    // Read under the lock because setSearcTimes() writes it from another thread.
                    if (mSearchTimes < SEARCH_TIMES_MAX) {
                        wait(SEARCH_INTERVAL);
                    } else {
                        // Rounds used up: sleeps until awake() or stopThread() notifies.
                        wait();
                    }
                } catch (InterruptedException e) {
                    LogUtil.w(TAG, "interrupted: " + e);
                    // An interrupt ends the thread just as stopThread() does.
                    mIsRunning = false;
                }
            }
        }
        LogUtil.d(TAG, "search thread ends");
    }

    private void search() {
        // A stopThread() during the wait skips this last round.
        if (!mIsRunning) {
            return;
        }
        if (!mIsStarted) {
            // Starting the control point sends the first search.
            mIsStarted = mControlPoint.start();
            LogUtil.d(TAG, "control point started: " + mIsStarted);
        } else {
            mControlPoint.search();
            LogUtil.d(TAG, "search again");
        }
        synchronized (this) {
            // Failed starts count as rounds too.
            mSearchTimes++;
        }
    }
}
