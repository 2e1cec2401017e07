/*
 * A ViewGroup carousel that shows ColumnContentInfo items as full-width pages side by side. It
 * adds a copy of the last item in front and a copy of the first item at the end so swipes can wrap
 * around. setCarouselInfo builds the pages through SyrerioCarouselAdapter, sizes each page from
 * Globals.WIDTH at a 820:290 ratio, and starts on page 1, the first real item. Drags are tracked
 * in dispatchTouchEvent and scroll the view directly within bounds. On release, scrollToScreen
 * snaps to the nearest page and jumps from a copy page to the real page it mirrors.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Scroller;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.adapter.SyrerioCarouselAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 用于显示轮播条目的自定义ViewGroup对象
 */
public class SyrerioCarouselView extends ViewGroup{

	private static final int MSG_CAROUSEL_TIMER = 1;
	private static final int DEFAULT_VISIBLE_COUNT = 2;
	private static final int CAROUSEL_TIMER_DELAY = 5000;
	private static final int DEFAULT_CAROUSEL_IMAGE_WIDTH = 820;
	private static final int DEFAULT_CAROUSEL_IMAGE_HEIGHT = 290;
	private static final String TAG = "SyrerioCarouselView";
	
	/**
	 * Stopped on touch down and by scrollToScreen; computeScroll follows its position while it
	 * runs.
	 */
	private Scroller mScroller = null;			//用于手势滑动的处理
	
	private BaseAdapter mAdapter = null;
	
	private List<ColumnContentInfo> mInfoList = null;
	private int mItemWidth = 0;  // the width of item
	private int mItemHeight = 0;
	private int mInfoItemCount = 0;
	/**
	 * Page index shown after setup; index 1 is the first real item because index 0 holds the copy
	 * of the last one.
	 */
	private int mCurrentIndex = 1;

	private float mLastMotionX = 0;

	/**
	 * Set on every page; its only action is reporting the click to the tracing engine.
	 */
	private OnClickListener mOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			NBSEventTraceEngine.onClickEventExit();
		}
		
	};

	
	
	
	public SyrerioCarouselView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
	}
	
	public SyrerioCarouselView(Context context) {
		this(context, null);
	}
	
	public SyrerioCarouselView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	
	/**
	 * @param lst
	 * 用于新设置内容信息的方法
	 */
	public void setCarouselInfo(List<ColumnContentInfo> lst){
		// A null list is ignored and the old pages stay; an empty list clears the pages and builds
		// none.
		if(lst != null){
			removeChildViews();
			mInfoList = lst;
			mInfoItemCount = lst.size();
			mAdapter = new SyrerioCarouselAdapter(getContext(), mInfoList);
			initCarouselView();
		}
	}
	
	
	
	/**
	 * Drag tracking runs here, before children get the event, so pages that take clicks still let
	 * the carousel scroll; the event is then dispatched as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		Log.d(TAG, "onTouchEvent: event=" + ev);
		switch(action){
		case MotionEvent.ACTION_DOWN: {
			if(!mScroller.isFinished()){
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			// Positive when the finger moves left, so content scrolls right. mLastMotionX is
			// updated only when the move is allowed, so a blocked distance carries over to the
			// next move.
			int deltaX = (int) (mLastMotionX - x);
			if(canMoveDistance(deltaX)){
				mLastMotionX = x;
				scrollBy(deltaX, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP:{
			// Only ACTION_UP snaps; ACTION_CANCEL falls to default and can leave the view between
			// pages.
			scrollToScreen();
			break;
		}
		default:{
			break;
		}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if(mScroller.computeScrollOffset()){
			Log.d(TAG, "computeScroll:" + mScroller.getCurrX());
			scrollTo(mScroller.getCurrX(), 0);
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pages are placed in a row at mItemWidth steps whatever their measured size; for example,
		// width 1080 gives lefts 0, 1080 and 2160.
		if(changed || getChildCount() > 0){
			int left = 0;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View childView = getChildAt(i);
				if (childView != null) {
					childView.layout(left, 0, left + mItemWidth, mItemHeight);
					left += mItemWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidthSpec = 0;
		int itemHeightSpec = 0;
		int childCount = 0;
		// AT_MOST specs cap each child at one page in width and height.
		itemWidthSpec = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.AT_MOST);
		itemHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.AT_MOST);

		//调用父类的测量方法，测量子View的大小
		measureChildren(itemWidthSpec, itemHeightSpec);

		childCount = getChildCount();
		if (childCount > 0) {
			// The carousel's own width becomes pages times page width, which canMoveDistance reads
			// as the scrollable extent; with no children the parent's width spec is kept.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(mItemWidth * childCount, MeasureSpec.AT_MOST);
			itemHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.AT_MOST);
		}

		super.onMeasure(widthMeasureSpec, itemHeightSpec);
	}
	
	
	private void removeChildViews(){
		for(int i=0; i<getChildCount(); i++){
			// The cast relies on the adapter producing NetworkImageView pages; clearing the bitmap
			// first lets the image go before the views are removed.
			NetworkImageView image = (NetworkImageView) getChildAt(i);
			image.setImageBitmap(null);		//清空图片
		}
		removeAllViews();
	}
	
	private void initCarouselView(){
		int itemWidth = Globals.WIDTH;
		// Example: Globals.WIDTH 1080 gives 1080 * 290 / 820 = 381.95, truncated to 381.
		int itemHeight = (int) (itemWidth * DEFAULT_CAROUSEL_IMAGE_HEIGHT / (float)DEFAULT_CAROUSEL_IMAGE_WIDTH);
		mItemWidth = itemWidth;
		mItemHeight = itemHeight;
		// The page height is exposed through the view tag.
		setTag(itemHeight);
		// The size is set even for an empty list, so measuring still works with no pages.
		if(mInfoItemCount <= 0){
			return;
		}
		int idx = 0;
		View childView = null;
		//首尾各多放一个条目，用于循环滑动
		for(int i = 0; i < mInfoItemCount + DEFAULT_VISIBLE_COUNT; i++){
			// With 3 items, i = 0..4 maps to 2, 0, 1, 2, 0: the copy of the last item, the three
			// real items, then the copy of the first.
			idx = (mInfoItemCount - 1 + i) % mInfoItemCount;
			childView = mAdapter.getView(idx, null, this);
			childView.setOnClickListener(mOnClickListener);
			addView(childView, i);
		}
		
		
		// Posted so the initial scroll runs after this call returns, starting on page 1.
		post(new Runnable(){
			@Override
			public void run(){
				setScrollX(mCurrentIndex * mItemWidth);
			}
		});
	}
	
	
	/**
	 * @param offsetX
	 * @return true 表示可以移动
	 */
	private boolean canMoveDistance(int offsetX){
		int currentX = getScrollX();
		int width = getMeasuredWidth(); 
		
		Log.d(TAG, "canMoveDistance:currentX=" + currentX + ", offsetX=" + offsetX + ", width=" + width);
		
		// Scrolling is allowed from 0 to measured width minus one screen; for example, 5 pages of
		// 1080 give a 5400 width and a maximum of 4320.
		if(currentX + offsetX <= (width - Globals.WIDTH)&& currentX + offsetX >= 0){
			return true;
		}else{
			return false;
		}
	}

	private void scrollToScreen(){
		int scrollX = getScrollX();
		// Globals.WIDTH equals mItemWidth as set in initCarouselView, so this splits scrollX into
		// a page and an offset.
		int offsetX = scrollX % Globals.WIDTH;
		int current = scrollX / Globals.WIDTH;
		int total = getChildCount();
		
		// More than half a page rounds up and exactly half stays; for example, scrollX 1700 at
		// width 1080 gives offset 620 > 540, so page 2.
		if(offsetX > Globals.WIDTH / 2){
			current++;
		}
		
		int newScrollX = current * Globals.WIDTH;
		
		Log.d(TAG, "scrollToScreen"   + ", scrollX=" + scrollX + ", newScrollX=" + newScrollX);
		
		scrollTo(newScrollX, 0);
		
		// On a copy page the index maps to the matching real page, so last copy becomes 1 and
		// first copy becomes total-2. The view is then moved to that real page and the Scroller's
		// final X is set to match.
		if(current == (total - 1)){
			current = 1;
		}else if(current == 0){
			current = total - 2;
		}
		
		newScrollX = current * Globals.WIDTH;
		scrollTo(newScrollX, 0);
		// Setting the final X and then aborting leaves the Scroller finished at the snapped
		// position, so computeScroll does not move the view again.
		mScroller.setFinalX(newScrollX);
		mScroller.abortAnimation();
		
	}

}
