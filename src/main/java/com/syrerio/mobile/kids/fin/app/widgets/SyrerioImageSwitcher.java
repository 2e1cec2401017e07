/*
 * A ViewGroup pager that shows full-screen guide images from resource ids side by side, each
 * Globals.WIDTH by Globals.HEIGHT. The last page is a RelativeLayout whose bottom-centred button
 * reports onButtonClick. onTouchEvent scrolls directly while dragging within bounds. On release,
 * scrollToScreen starts a Scroller animation to the nearest page, which computeScroll applies
 * frame by frame, and reports onImageChange when the page index changes. clearAndRemoveAll drops
 * the backgrounds and resets the page index before new images are set. onDestroy also drops the
 * Scroller, so the view must no longer be drawn or touched after it.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 图片的切换，包含自定义的滑动等
 */
public class SyrerioImageSwitcher extends ViewGroup{

	/**
	 * 自定义点击完成按钮时的监听
	 */
	public interface OnImageSwitcherListener
	{
		/**
		 * Receives the 0-based page index after a release that lands on a different page.
		 */
		public abstract void onImageChange(int position);
		/**
		 * Called when the button on the last page is tapped.
		 */
		public abstract void onButtonClick();
	}
	
	private static final String TAG = "SyrerioImageSwitcher";
	
	private static final int DEFAULT_BUTTON_WIDTH = 483;	//按钮的宽度
	private static final int DEFAULT_BUTTON_HEIGHT = 148;	//按钮的高度
	private static final int DEFAULT_BUTTON_BOTTOM_MARGIN = 138;
	/**
	 * Reference width for the button constants; sizes are scaled by Globals.WIDTH over it, and the
	 * float type forces float division.
	 */
	private static final float DEFAULT_RESOURCE_WIDTH = Globals.gResOriWidth;
	private Scroller mScroller = null;			//用于手势滑动的处理
	
	/**
	 * Number of pages from the last setImages call.
	 */
	private int mCount = 0;
	/**
	 * Page index last reported to the listener; reset to 0 whenever the pages are cleared.
	 */
	private int mCurrent = 0;
	private float mLastMotionX = 0;
	
	private OnImageSwitcherListener mOnImageSwitcherListener = null;
	
	private OnClickListener mOnClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if(mOnImageSwitcherListener != null){
				mOnImageSwitcherListener.onButtonClick();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	public SyrerioImageSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
	}
	
	public SyrerioImageSwitcher(Context context) {
		this(context, null);
	}
	
	public SyrerioImageSwitcher(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	
	public void setImages(int[] resIds){
		if(resIds != null){
			// An empty array clears the old pages and adds none.
			mCount = resIds.length;
			clearAndRemoveAll();	//先删除原来的图片
			for(int i=0; i<mCount; i++){
				// Only the last page gets the button; with a single id, that one page is the
				// button page.
				if(i == mCount - 1){
					//对于最后一页,需要添加一个按钮
					RelativeLayout lastLayout = new RelativeLayout(getContext());
					lastLayout.setLayoutParams(new LayoutParams(Globals.WIDTH, Globals.HEIGHT));
					lastLayout.setBackgroundResource(resIds[i]);
					addView(lastLayout);
					ImageView button = new ImageView(getContext());
					android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// Example: a screen half the reference width gives a 241 x 74 button with a 69
					// px bottom margin.
					params.width = (int)(Globals.WIDTH * DEFAULT_BUTTON_WIDTH / DEFAULT_RESOURCE_WIDTH);
					params.height = (int)(Globals.WIDTH * DEFAULT_BUTTON_HEIGHT / DEFAULT_RESOURCE_WIDTH);
					params.bottomMargin = (int)(Globals.WIDTH * DEFAULT_BUTTON_BOTTOM_MARGIN / DEFAULT_RESOURCE_WIDTH);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					button.setLayoutParams(params);
					button.setBackgroundResource(R.drawable.guide_complete_button);
					button.setOnClickListener(mOnClickListener);
					lastLayout.addView(button); 
				}else{
					ImageView image = new ImageView(getContext());
					image.setLayoutParams(new LayoutParams(Globals.WIDTH, Globals.HEIGHT));
					image.setBackgroundResource(resIds[i]);
					addView(image);
				}
			}
			// mCurrent is 0 after clearing, so this returns the pager to the first page.
			scrollTo(mCurrent, getScrollY());
		}
	}
	
	public void setOnImageChangeListener(OnImageSwitcherListener listener){
		mOnImageSwitcherListener = listener;
	}
	
	public void onDestroy(){
		clearAndRemoveAll();
		// Must be the last call on this view, since computeScroll and onTouchEvent both use the
		// Scroller.
		mScroller = null;
	}
	
	@Override
	public void computeScroll() {
		// Each frame applies the animated position and posts another redraw until the animation
		// ends.
		if(mScroller.computeScrollOffset()){
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch(action){
		case MotionEvent.ACTION_DOWN: {
			if(!mScroller.isFinished()){
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			// Positive when the finger moves left; a blocked move keeps the old anchor, so the
			// distance carries over.
			int deltaX = (int) (mLastMotionX - x);
			if(canMoveDistance(deltaX)){
				mLastMotionX = x;
				scrollBy(deltaX, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP:{
			scrollToScreen();
			break;
		}
		default:{
			break;
		}
		}
		// Always consuming the event keeps MOVE and UP coming after DOWN, even over plain image
		// pages.
		return true;
	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout runs only when bounds change, placing pages at Globals.WIDTH steps.
		if(changed){
			int left = 0;
			int count = getChildCount();
			for(int i=0; i<count; i++){
				View view = getChildAt(i);
				if(view != null){
					view.layout(left, 0, left + Globals.WIDTH, Globals.HEIGHT);
					left += Globals.WIDTH;
				}
			}
		}
		
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = 0;
		
		childCount = getChildCount();
		if(childCount > 0){
			// Own width becomes pages times screen width, the extent canMoveDistance uses; with no
			// children, the parent's specs pass through unchanged.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(Globals.WIDTH * childCount, MeasureSpec.AT_MOST);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Globals.HEIGHT, MeasureSpec.AT_MOST);
			
			//测量子View的大小
			int childWidthSpec = MeasureSpec.makeMeasureSpec(Globals.WIDTH, MeasureSpec.AT_MOST);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(Globals.HEIGHT, MeasureSpec.AT_MOST);
			
			measureChildren(childWidthSpec, childHeightSpec);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private boolean canMoveDistance(int offsetX){
		int currentX = getScrollX();
		int width = getMeasuredWidth(); 
		
		// Keeps scrollX between 0 and (pages - 1) * Globals.WIDTH, so scrolling stops at the first
		// and last page.
		if(currentX + offsetX <= (width - Globals.WIDTH)&& currentX + offsetX >= 0){
			return true;
		}else{
			return false;
		}
	}
	
	private void clearAndRemoveAll(){
		int count = getChildCount();
		if(count > 0){
			for(int i=0; i<count; i++){
				// The casts rely on the layout from setImages: the last child is the
				// RelativeLayout and the others are ImageViews. Backgrounds are reset so their
				// drawables are let go before removal.
				if(i == count - 1){
					RelativeLayout layout = (RelativeLayout) getChildAt(i);
					if(layout != null){
						layout.removeAllViews();
						layout.setBackgroundResource(0);
					}
				}else{
					ImageView image = (ImageView) getChildAt(i);
					if(image != null){
						image.setBackgroundResource(0);
					}
				}
			}
			removeAllViews();
		}
		mCurrent = 0;
	}
	
	private void snapToDestination(){
		final int screenWidth = getWidth();
		// Rounds to the nearest page by view width; for example, width 1080 and scrollX 1700 give
		// (1700 + 540) / 1080 = 2.
		final int destScreen = (getScrollX() + screenWidth/2) / screenWidth;
		snapToScreen(destScreen);
	}

	private void snapToScreen(int whichScreen){
		// Clamped to a valid page index, then animated at 2 ms per pixel of distance.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() -1 ));
		if(getScrollX() != (whichScreen * getWidth())){
			final int delta = whichScreen * getWidth() - this.getScrollX();
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			mCurrent = whichScreen;
			invalidate();
		}
	}
	
	
	private void scrollToScreen(){
		int scrollX = getScrollX();
		int offsetX = scrollX % Globals.WIDTH;
		int current = scrollX / Globals.WIDTH;
		
		// canMoveDistance keeps scrollX within the first and last page, so rounding up cannot pass
		// the last index.
		if(offsetX > Globals.WIDTH / 2){
			current++;
		}
		
		int newScrollX = current * Globals.WIDTH;
		
		Log.d(TAG, "scrollToScreen"   + ", scrollX=" + scrollX + ", newScrollX=" + newScrollX);
		
		// Duration is 2 ms per pixel; for example, a 400 px snap takes 800 ms.
		mScroller.startScroll(scrollX, 0, newScrollX - scrollX, 0, Math.abs(newScrollX - scrollX) * 2);
		invalidate();
		
		// The listener hears only real page changes, not snaps back to the same page.
		if(mCurrent != current){
			mCurrent = current;
			if(mOnImageSwitcherListener != null){
				mOnImageSwitcherListener.onImageChange(current);
			}
		}
		
	}


}
