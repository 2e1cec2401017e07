/*
 * Gates a parent action behind a swipe in a random direction. updateLayoutParams picks left or
 * right, shows the matching image level and routes touches on the root view to a GestureDetector.
 * onScroll adds up movement in the chosen direction and resets it on any backtrack, while onFling
 * checks the total distance and speed. Either one reaching its threshold calls
 * reportVerifiedResult(true), which reports to the parent at most once. onDown clears the scroll
 * state at the start of each gesture.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;
import com.syrerio.library.utils.LogUtils;

public class ParentValidationDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "ParentValidationDialogView";
    private static final float SCALE = 1.25f;
    /**
     * These sizes scale design values by SCALE and Globals.gScale once, when the class loads, so
     * gScale must already be set by then. With gScale 1.0 the width is 1.25 × 690 = 862.5,
     * truncated to 862.
     */
    private static final int DIALOG_WIDTH = (int)(SCALE * 690f * Globals.gScale);
    private static final int DIALOG_HEIGHT = (int)(SCALE * 554f * Globals.gScale);
    private static final int LABEL_WIDTH = (int)(SCALE * 342f * Globals.gScale);
    private static final int LABEL_HEIGHT = (int)(SCALE * 74f * Globals.gScale);
    private static final int LABEL_LEFT_MARGIN = (int)(SCALE * 251f * Globals.gScale);
    private static final int LABEL_TOP_MARGIN = (int)(SCALE * 341f * Globals.gScale);
    /**
     * With gScale 1.0, a fling must cover more than 120 px, and a scroll must reach 300 px.
     */
    private static final int FLING_MIN_DISTANCE = (int)(SCALE * 96f * Globals.gScale);
    private static final int VERIFIED_SCROLLING_DISTANCE = (int)(SCALE * 240f * Globals.gScale);
    /**
     * Compared with the absolute fling velocity in pixels per second. Unlike the distances, it is
     * not scaled by gScale.
     */
    private static final int FLING_MIN_VELOCITY = 200;
    /**
     * When true, the swipe must move right to left, so x decreases.
     */
    private boolean mIsDirectionLeft = false;
    /**
     * Latch that makes the result be reported once per view instance; nothing resets it.
     */
    private boolean mReportAlready = false;
    private GestureDetector mGestureDetector = null;
    /**
     * Signed running distance for the current gesture; it goes negative in the left direction.
     */
    private int mScrollDistance = 0;
    /**
     * X of the previous scroll event, where 0 means not yet set for this gesture.
     */
    private int mLastScrollX = 0;

    public ParentValidationDialogView(Context context, SyrerioBaseDialog parent) {
        super(context, parent);
    }

    @Override
    public WindowManager.LayoutParams getDialogLayoutParams() {
        WindowManager.LayoutParams lp = super.getDialogLayoutParams();
        lp.width = DIALOG_WIDTH;
        lp.height = DIALOG_HEIGHT;
        return lp;
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();

        if (mRootLayout != null) {
            // Math.random returns a value in [0, 1), so each direction has about half the chance.
            float ran = (float) Math.random();
            mIsDirectionLeft = (ran < 0.5f);
            LogUtils.d("updateLayoutParams: mIsDirectionLeft=" + mIsDirectionLeft + ", random=" + ran);

            ImageView verifyLabel = (ImageView) mRootLayout.findViewById(R.id.iv_verify_label_id);
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) verifyLabel.getLayoutParams();
            layout.width = LABEL_WIDTH;
            layout.height = LABEL_HEIGHT;
            layout.leftMargin = LABEL_LEFT_MARGIN;
            layout.topMargin = LABEL_TOP_MARGIN;
            verifyLabel.setLayoutParams(layout);
            // Level 0 goes with the left direction and level 1 with the right.
            verifyLabel.setImageLevel(mIsDirectionLeft ? 0 : 1);

            // A new detector is made on each call, and the touch listener below always uses the
            // latest one.
            mGestureDetector = new GestureDetector(mOnGestureListener);
            mRootLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.d("VIENNETTA-onTouch: v=" + v + ", event=" + event);
                    // onDown returns true, so ACTION_DOWN counts as consumed, and the view then
                    // keeps getting the rest of the gesture's events.
                    return (mGestureDetector != null) ? mGestureDetector.onTouchEvent(event) : false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        mRootLayout = View.inflate(context, R.layout.dialog_parent_validation, null);
    }

    private void reportVerifiedResult(boolean success) {
        // Later calls are ignored, so a scroll and a fling in the same gesture do not report
        // twice.
        if (!mReportAlready) {
            if (success) {
                onPositiveClick();
            } else {
                onNegativeClick();
            }
            mReportAlready = true;
        }
    }

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            LogUtils.d("VIENNETTA-onDown");
            // Resetting here stops distance from an earlier, unfinished swipe from counting toward
            // this one.
            mScrollDistance = 0;
            mLastScrollX = 0;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtils.d("VIENNETTA-onScroll: e1=" + e1 + ", e2=" + e2 + ", distanceX=" + distanceX + ", distanceY=" + distanceY);
            // The first scroll event measures from the down point e1 rather than from the current
            // point.
            if (mLastScrollX == 0) {
                mLastScrollX = (int)e1.getX();
            }
            int currX = (int)e2.getX();
            // Left example: a swipe from x=500 to 450 and then 380 gives -50, then -120. A move
            // back to 400 resets the total to 0, and counting restarts from 400.
            if (mIsDirectionLeft) {
                if (currX <= mLastScrollX) {
                    mScrollDistance += (int)(e2.getX() - mLastScrollX);
                } else {
                    // the user coming back, we drop it directly.
                    mScrollDistance = 0;
                }
                mLastScrollX = currX;
            } else {
                if (currX >= mLastScrollX) {
                    mScrollDistance += (int)(e2.getX() - mLastScrollX);
                } else {
                    // the user coming back, we drop it directly.
                    mScrollDistance = 0;
                }
                mLastScrollX = currX;
            }
            // The absolute value is used because left swipes build up a negative total.
            if (Math.abs(mScrollDistance) >= VERIFIED_SCROLLING_DISTANCE) {
                reportVerifiedResult(true);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.d("VIENNETTA-onFling: e1=" + e1 + ", e2=" + e2 + ", velocityX=" + velocityX + ", velocityY=" + velocityY +
                ", FLING_MIN_DISTANCE=" + FLING_MIN_DISTANCE);
            // The fling uses the whole displacement from the down point, not the running total.
            // For example, going left from 600 to 450 gives 150, which is more than 120, and a
            // |velocityX| of 250 is more than 200, so it succeeds.
            if (mIsDirectionLeft) {
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    reportVerifiedResult(true);
                }
            } else {
                if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    reportVerifiedResult(true);
                }
            }

            return false;
        }
    };
}
