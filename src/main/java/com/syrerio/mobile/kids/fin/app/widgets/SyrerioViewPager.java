/*
 * Wraps a ViewPager in a FrameLayout and steps it one page forward every five seconds through a
 * Handler message. setAdapter installs the adapter, records its count and starts the timer;
 * autoScroll moves to the next item and posts itself again while the count is above zero. A user
 * drag cancels the pending message, and when the pager settles back to idle the current page is
 * recorded and the timer is posted again. updateAdpater either updates the data in place or builds
 * a new adapter, then jumps to a position derived from the list size.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.syrerio.mobile.kids.fin.app.adapter.SyrerioViewPagerAdapter;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SyrerioViewPager extends FrameLayout {
    
    private static final String TAG = "SyrerioViewPager";
    /**
     * Delay between automatic page steps, in milliseconds.
     */
    private static final int AUTO_SCROLL_DELAY_TIME = 5000;
    private static final int MESSAGE_AUTO_SCROLL = 1;
    
    private long mColumnId;
    private ViewPager mViewPager = null;
    /**
     * Set when a drag starts, so the idle state can tell a finished user scroll from an automatic
     * step.
     */
    private boolean mPageScrollStateChangedByUser = false;
    /**
     * Position that autoScroll increments; it keeps growing and is never taken modulo mCount.
     */
    private int mCurrentPosition = 0;
    private int mCount = 0;
    private SyrerioViewPagerAdapter mAdapter = null;
    
    /**
     * The column id is stored after the chained constructors have already built the inner
     * ViewPager.
     */
    public SyrerioViewPager(Context context, long columnId) {
        this(context, null);
        mColumnId = columnId;
    }
    
    public SyrerioViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SyrerioViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initViewPager();
    }
    
    /**
     * A null adapter is ignored. Otherwise the count is read once, here, and the auto-scroll timer
     * is restarted.
     */
    public void setAdapter(SyrerioViewPagerAdapter adapter) {
        if (mViewPager != null && adapter != null) {
            mAdapter = adapter;
            mViewPager.setAdapter(adapter);
            
            mCount = adapter.getCount();
            setAutoScroll(true);
        }
    }
    
    public long getColumnId() {
        return mColumnId;
    }
    /**
     * An existing adapter is updated in place, so mCount keeps its earlier value; otherwise a new
     * adapter goes through setAdapter. The start position is 20 times the list size, for example 3
     * items give position 60, and 0 for an empty or null list.
     */
    public void updateAdpater(long columnId, List<ColumnContentInfo> list) {
        mColumnId = columnId;
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        if (mAdapter != null) {
            mAdapter.updateAdapter(columnId, list);
        } else {
            mAdapter = new SyrerioViewPagerAdapter(getContext(), columnId, list);
            setAdapter(mAdapter);
        }
        
        if (mViewPager != null && mAdapter != null) {
            mCurrentPosition = count;
            if (count > 0) {
                mCurrentPosition = count * 20;
            }
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    }
    
    public SyrerioViewPagerAdapter getAdapter() {
        return mAdapter;
    }
    
    /**
     * A pending step is cleared first, so repeated calls never queue more than one message.
     */
    public void setAutoScroll(boolean isAuto) {
        mHandler.removeMessages(MESSAGE_AUTO_SCROLL);
        if (isAuto) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_SCROLL, AUTO_SCROLL_DELAY_TIME);
        }
    }
    
    private void initViewPager() {
        mViewPager = new ViewPager(getContext());
        
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        mViewPager.setLayoutParams(lp);
        mViewPager.setFocusable(true);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setOnClickListener(mOnClickListener);
        
        this.addView(mViewPager);
    }
    
    /**
     * Only logs the current item's id and type; it does not change the page.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            int curPos = mViewPager.getCurrentItem();
            ColumnContentInfo info = mAdapter.getInfo(curPos);
            if (info != null) {
                Log.d(TAG, "onClick: current=" + curPos + ", id=" + info.getId() + ", itype=" + info.getIType());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            NBSEventTraceEngine.onPageSelectedExit();
        }
        
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        
        }
        
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // resume auto scrolling once a user drag has settled
                    if (mPageScrollStateChangedByUser) {
                        mPageScrollStateChangedByUser = false;
                        // Recording the settled page makes the next automatic step land one page
                        // past where the user stopped.
                        mCurrentPosition = mViewPager.getCurrentItem();
                        mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_SCROLL, AUTO_SCROLL_DELAY_TIME);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    mPageScrollStateChangedByUser = true;
                    // Removing the pending message stops automatic steps while the user is
                    // dragging.
                    mHandler.removeMessages(MESSAGE_AUTO_SCROLL);
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Built with no Looper argument, so its messages run on the thread that created this view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_AUTO_SCROLL:
                    autoScroll();
                    break;
                default:
                    break;
                
            }
        }
    };
    
    /**
     * With mCount at 0 nothing is posted again, so the timer stays stopped until setAutoScroll or
     * a finished drag posts a new message.
     */
    private void autoScroll() {
        if (mCount > 0) {
            mCurrentPosition++;
            mViewPager.setCurrentItem(mCurrentPosition);
            mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_SCROLL, AUTO_SCROLL_DELAY_TIME);
        }
    }
    
}
