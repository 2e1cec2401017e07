/*
 * Advances a banner list one page at a time on a timer. Each constructor posts
 * mAutoScrollRunnable. When the runnable fires while no scroll is under way, it has
 * SyrerioBannerLayoutManager smooth-scroll to the next page and posts itself again.
 * onScrollStateChanged cancels pending runs as soon as a drag or settle begins. Back at idle, it
 * snaps to the current page, records the offset and position, and posts a new run. The helper
 * queries fall back to neutral values for any other layout manager.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.syrerio.kids.fin.layoutmanager.SyrerioBannerLayoutManager;

/**
 * Banner that advances one page every mAutoScrollInterval ms while idle. It works only with
 * SyrerioBannerLayoutManager.
 */
public class SyrerioBannerRecyclerView extends RecyclerView {

    private static final String TAG = "SyrerioBannerRecyclerView";

    private boolean mIsScrolling = false;

    /**
     * True when the scroll offset has grown since the last idle state.
     */
    private boolean mIsRaising = false;

    private int mPosition = 0;

    private int mLastState = SCROLL_STATE_IDLE;

    private float mLastOffset = 0;

    private static final int DEFAULT_INTERVAL = 3 * 1000;

    /**
     * Delay in milliseconds between automatic advances, 3000 by default.
     */
    private long mAutoScrollInterval = DEFAULT_INTERVAL;

    public SyrerioBannerRecyclerView(Context context) {
        super(context);
        setAutoScroll(true);
    }

    public SyrerioBannerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoScroll(true);
    }

    public SyrerioBannerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAutoScroll(true);
    }

    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // While a drag or settle is under way nothing advances and nothing is reposted; the
            // return to idle in onScrollStateChanged posts again.
            if (!mIsScrolling) {
                scrollNext();
                setAutoScroll(true);
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        mIsScrolling = state != SCROLL_STATE_IDLE;
        if (!mIsScrolling) {
            // Snaps to the nearest page once scrolling stops, then records the offset and page as
            // the base for the next scroll.
            scrollToCurrentPosition();
            mLastOffset = getScrollOffset();
            mPosition = getCurrentPosition();
            setAutoScroll(true);
        } else {
            // Compares against the offset recorded at the last idle; for example 0.4 now against 0
            // recorded gives true.
            mIsRaising = (getScrollOffset() - mLastOffset > 0);
            setAutoScroll(false);
        }
        mLastState = state;
    }

    /**
     * true posts a new delayed run, while false removes all pending posts of mAutoScrollRunnable.
     */
    public void setAutoScroll(boolean autoScroll) {
        if (!autoScroll) {
            removeCallbacks(mAutoScrollRunnable);
        } else {
            postDelayed(mAutoScrollRunnable, mAutoScrollInterval);
        }
    }

    public void setAutoScrollInterval(long interval) {
        // A run already posted keeps its old delay, and the new value applies from the next post.
        mAutoScrollInterval = interval;
    }

    private void scrollToCurrentPosition() {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof SyrerioBannerLayoutManager) {
            ((SyrerioBannerLayoutManager) layoutManager).smoothScrollToCurrentPosition(this);
        }
    }

    private void scrollNext() {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof SyrerioBannerLayoutManager) {
            ((SyrerioBannerLayoutManager) layoutManager).smoothScrollToNextPosition(this);
        }
    }

    private int getCurrentPosition() {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof SyrerioBannerLayoutManager) {
            return ((SyrerioBannerLayoutManager) layoutManager).getCurrentPosition();
        }
        // NO_POSITION (-1) when any other layout manager is set.
        return NO_POSITION;
    }

    private float getScrollOffset() {
        float currentOffset = 0;
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof SyrerioBannerLayoutManager) {
            final SyrerioBannerLayoutManager bannerLayoutManager = (SyrerioBannerLayoutManager) getLayoutManager();
            // Distance between the layout manager's current and final offsets; 0 for any other
            // layout manager.
            currentOffset = bannerLayoutManager.getCurrentOffset() - bannerLayoutManager.getFinalOffset();
        }
        return currentOffset;
    }

    private float getScrollToOffset() {
        float finalOffset = 0;
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof SyrerioBannerLayoutManager) {
            final SyrerioBannerLayoutManager bannerLayoutManager = (SyrerioBannerLayoutManager) getLayoutManager();
            finalOffset = bannerLayoutManager.getFinalOffset();
        }
        return finalOffset;
    }

}
