package com.syrerio.kids.fin.mediaplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.syrerio.library.media.widget.SyrerioPlayerView;
import com.syrerio.library.utils.LogUtils;

/**
 * The kids player's view: the library's player view (surface, aspect ratio, black cover until
 * the first frame) driven by SyrerioKidsPlayer, plus a buffering icon and a single-tap gesture.
 * SyrerioKidsPlayer adds the view to its player as a video listener.
 */
public class SyrerioKidsPlayerView extends SyrerioPlayerView implements SimpleExoPlayer.VideoListener {

    private ProgressBar mBufferingIcon = null;
    private GestureDetector mGestureDetector = null;
    private boolean mIsGestureControl = false;
    private OnPlayerTouchEventListener mOnPlayerTouchEventListener = null;

    /**
     * Touch events of the player view.
     */
    public interface OnPlayerTouchEventListener {
        public void onSingleTap();
    }

    public SyrerioKidsPlayerView(Context context) {
        this(context, null);
    }

    public SyrerioKidsPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor gets the bare library view; the null checks below cover the icon and
        // detector it lacks.
        if (isInEditMode()) {
            return;
        }
        // Added last, so the icon draws above the video and its black cover.
        mBufferingIcon = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(mBufferingIcon, params);
        // Hidden until showBufferingIcon(true).
        mBufferingIcon.setVisibility(View.GONE);

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed; otherwise the view gets no later events of
                // the gesture and no tap is reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnPlayerTouchEventListener != null) {
                    mOnPlayerTouchEventListener.onSingleTap();
                }
                return true;
            }
        });
    }

    /**
     * With gesture control on, the view takes touches and reports single taps.
     */
    public void setGestureControl(boolean isGestureControl) {
        mIsGestureControl = isGestureControl;
    }

    public void setOnPlayerTouchEventListener(OnPlayerTouchEventListener listener) {
        mOnPlayerTouchEventListener = listener;
    }

    public void showBufferingIcon(boolean isBuffering) {
        // Null only in the layout editor.
        if (mBufferingIcon != null) {
            mBufferingIcon.setVisibility(isBuffering ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsGestureControl && mGestureDetector != null) {
            // With gesture control on, the library view's own touch handling is bypassed.
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The aspect ratio follows the video through the library view's own listener, which
     * setPlayer attaches; this only logs the size.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
        LogUtils.d("onVideoSizeChanged: width=" + width + ", height=" + height);
    }

    /**
     * A drawn frame ends any buffering shown before it.
     */
    @Override
    public void onRenderedFirstFrame() {
        showBufferingIcon(false);
    }
}
