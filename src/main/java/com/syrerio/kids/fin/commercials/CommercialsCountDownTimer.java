/*
 * A Handler-based countdown that can be paused and resumed. start posts one delayed message tagged
 * with msgId. pause(true) adds the elapsed stretch to mTimePassed and removes the message, and
 * pause(false) posts it again for the time that remains. When the message arrives, handleMessage
 * clears the flags and calls the listener with the id.
 */
package com.syrerio.kids.fin.commercials;

import android.os.Handler;
import android.os.Message;

import com.syrerio.library.utils.LogUtils;

public class CommercialsCountDownTimer extends Handler {
    private static final String TAG = "CommercialsCountDownTimer";
    /**
     * mStartTime is the wall-clock start of the current running stretch. mTimePassed is the sum of
     * the stretches already finished before pauses.
     */
    private long mStartTime = 0L;
    private long mTimePassed = 0L;
    private long mTotalTime = 0L;
    private int mMsgId = 0;
    private boolean mIsStart = false;
    private boolean mIsPaused = false;
    private OnTimerEventListener mOnTimerEventListener = null;

    /**
     * Callback fired when the countdown ends.
     */
    public interface OnTimerEventListener {
        /**
         * Callback fired when the countdown ends.
         * @param msgId The message id the timer was started with.
         */
        void onTimer(int msgId);
    }

    public void setOnTimerEventListener(OnTimerEventListener listener) {
        mOnTimerEventListener = listener;
    }

    public void start(int msgId, long timeDelay) {
        LogUtils.d("start: msgId=" + msgId + ", delayTime=" + timeDelay);
        mIsStart = true;
        mMsgId = msgId;
        mTotalTime = timeDelay;
        mTimePassed = 0L;
        sendEmptyMessageDelayed(msgId, timeDelay);
        mStartTime = System.currentTimeMillis();
    }

    public void pause(boolean pause) {
        if (mIsPaused != pause) {
            mIsPaused = pause;
            if (pause) {
                // For example, with mTotalTime 5000, a pause after 2000 ms sets mTimePassed to
                // 2000. The later resume then posts the message with a delay of 3000.
                long timePassed = System.currentTimeMillis() - mStartTime;
                mTimePassed += timePassed;
                removeMessages(mMsgId);
                LogUtils.d("pause: paused=" + pause + ", passed=" + timePassed
                        + ", mTimePassed=" + mTimePassed + ", mStartTime=" + mStartTime);
            } else {
                mStartTime = System.currentTimeMillis();
                long delay = mTotalTime - mTimePassed;
                // Resuming reposts only while started. A pause(false) after stop or after the
                // timer fired posts nothing.
                if (mIsStart) {
                    sendEmptyMessageDelayed(mMsgId, delay);
                }
                LogUtils.d("pause: paused=" + pause + ", delayTime=" + delay
                        + ", mTimePassed=" + mTimePassed + ", mStartTime=" + mStartTime);
            }
        }
    }

    public void stop() {
        mIsStart = false;
        mIsPaused = false;
        removeMessages(mMsgId);
    }

    public boolean hasStarted() {
        return mIsStart;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Messages with any other id are ignored. The flags are cleared before the callback, so
        // the listener may call start again from inside onTimer.
        if (msg.what == mMsgId) {
            mIsStart = false;
            mIsPaused = false;
            if (mOnTimerEventListener != null) {
                mOnTimerEventListener.onTimer(mMsgId);
            }
        }
    }
}
