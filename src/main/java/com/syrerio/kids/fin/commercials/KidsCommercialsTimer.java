/*
 * Counts down whole seconds on a Handler and tells one OnTimerListener when the count runs out,
 * passing along the code given to setTimer. setTimer stores the code and count and queues the
 * first tick one second later. Each tick either lowers the count and queues the next one, or, at
 * zero, clears the started flag and calls the listener. pauseTimer drops the queued tick, and on
 * resume it queues a new one only while a countdown is still running.
 */
package com.syrerio.kids.fin.commercials;

import android.os.Handler;
import android.os.Message;

public class KidsCommercialsTimer {
   private static final String TAG = "KidsCommercialsTimer";

    private static final int MSG_COUNT_DOWN = 7005;

    /*
     * 单位：毫秒
     */
    private static final long COUNT_DOWN_TIME_DELAY = 1000;

    /**
     * Ticks left. A count of N reaches the listener after N+1 seconds: with 3, ticks at 1 s, 2 s
     * and 3 s bring it to 0, and the tick at 4 s fires.
     */
    private int mCountDown = 0;

    private boolean mIsStart = false;

    private int mCode = TIMER_CODE_INTERVAL;

    public static final int TIMER_CODE_INTERVAL = 1;

    public static final int TIMER_CODE_DISPLAY = 2;

    private OnTimerListener mOnTimerListener = null;

    public interface OnTimerListener {

        public void onTimer(int code);
    }

    public void setOnTimerListener(OnTimerListener listener) {

        mOnTimerListener = listener;
    }

    /**
     * Built with no Looper argument during construction, so ticks and the listener call run on the
     * thread that created this timer.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (MSG_COUNT_DOWN == msg.what) {

                updateCountDown();
            }
        }
    };

    public void setTimer(int code, int countDown) {

        mCode = code;
        mCountDown = countDown;
        mIsStart = true;
        if (null != mHandler) {

            // Removing any pending tick first keeps a restarted timer from running two tick chains
            // side by side.
            mHandler.removeMessages(MSG_COUNT_DOWN);
            mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, COUNT_DOWN_TIME_DELAY);
        }
    }

    public void pauseTimer(boolean pause) {

        if (null != mHandler) {

            mHandler.removeMessages(MSG_COUNT_DOWN);
            // On resume the remaining count is kept, but the wait starts over with a full second.
            if (!pause && mIsStart) {

                mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, COUNT_DOWN_TIME_DELAY);
            }
        }
    }

    public boolean isDisplayTimer() {

        return mCode == TIMER_CODE_DISPLAY ? true : false;
    }

    /**
     * Each tick counts one step down and queues the next, until the count reaches zero.
     */
    private void updateCountDown() {

        if (mCountDown > 0) {

            mCountDown--;
            mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, COUNT_DOWN_TIME_DELAY);
        } else {

            // Clearing the flag here means a later pauseTimer(false) cannot restart a countdown
            // that has already finished.
            mIsStart = false;
            if (null != mOnTimerListener) {

                mOnTimerListener.onTimer(mCode);
            }
        }
    }

}
