/*
 * Gates an action behind a swipe test. The constructor picks left or right at random, sets the
 * label image's level to show the direction, and feeds touches on the layout to a GestureDetector.
 * A fling, or a continuous drag far enough in that direction, reports success to
 * OnDialogEventListener and closes the dialog, while cancel and dismiss report failure.
 * reportVerifiedResult passes on only the first result, so a success reported just before dismiss
 * wins over the false that dismiss sends. Sizes and thresholds scale from Globals.WIDTH against a
 * 720-pixel reference.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;

public class ParentsVerifyDialog extends Dialog
{
	public interface OnDialogEventListener
	{
		void onVerified(boolean verified);
	}
	private static final String TAG = "ParentsVerifyDialog";
	
	private static final float DEFAULT_SCREEN_WIDTH = 720;
	private static final int DEFAULT_VERIFY_WIDTH = 690;
	private static final int DEFAULT_VERIFY_HEIGHT = 554;
	
	private static final int DEFAULT_LABEL_WIDTH = 342;
	private static final int DEFAULT_LABEL_HEIGHT = 74;
	private static final int DEFAULT_LABEL_LEFT_MARGIN = 251;
	private static final int DEFAULT_LABEL_TOP_MARGIN = 341;
	
	/**
	 * Static, so Globals.WIDTH is read once when the class loads. At 1080 this is 180 pixels, and
	 * the drag threshold below is 450.
	 */
	private static final int FLING_MIN_DISTANCE = (int) (Globals.WIDTH * 120/DEFAULT_SCREEN_WIDTH);
	private static final int FLING_MIN_VELOCITY = 200;
	
	private static final int VERIFIED_SCROLLING_DISTANCE = (int) (Globals.WIDTH * 300/DEFAULT_SCREEN_WIDTH);
	
	private GestureDetector mGestureDetector = null;
	private OnDialogEventListener mOnDialogEventListener = null;
	private boolean	mReportAlready = false; //保证结果回调只执行一次
	private boolean mIsDirectionLeft = false;
	private int mScrollDistance = 0;
	private int mLastScrollX = 0;
	
	
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
		}
		
	};
	
	private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			// Each new touch restarts the drag tally. Returning false leaves the down event to the
			// view, which takes it because it is long-clickable and so keeps receiving the
			// gesture's move events.
			mScrollDistance = 0;
			mLastScrollX = 0;
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			
			if(mIsDirectionLeft)
			{
				// For left, the finger must end more than FLING_MIN_DISTANCE left of where it
				// started. Speed is checked only as an absolute horizontal velocity above 200, so
				// its sign is not tested.
				if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY)
				{
					reportVerifiedResult(true);
					dismiss();
				}
			}
			else
			{
				if(e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY)
				{
					reportVerifiedResult(true);
					dismiss();
				}
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// A value of 0 marks the first scroll of a gesture, so the start point e1 seeds it; a
			// drag that passes exactly through x = 0 is handled the same way.
			if(mLastScrollX == 0)
			{
				mLastScrollX = (int)e1.getX();
			}
			int current = (int)e2.getX();
			if(mIsDirectionLeft)
			{
				// A step in the required direction adds to the tally, which is negative for left,
				// and any step backwards resets it to 0. Example going right from 100: moving to
				// 300 adds 200, then to 560 adds 260, for 460, which passes 450 at width 1080.
				if(current <= mLastScrollX)
				{
					mScrollDistance = mScrollDistance + (int)(e2.getX() - mLastScrollX);
				}
				else
				{
					mScrollDistance = 0;
				}
				mLastScrollX = current;
			}
			else
			{

				if(current >= mLastScrollX)
				{
					mScrollDistance = mScrollDistance + (int)(e2.getX() - mLastScrollX);
				}
				else
				{
					mScrollDistance = 0;
				}
				mLastScrollX = current;
			}
			// The absolute value lets left drags, whose tally is negative, reach the same
			// threshold.
			if(Math.abs(mScrollDistance) >= VERIFIED_SCROLLING_DISTANCE)
			{
				reportVerifiedResult(true);
				dismiss();
			}
			
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return false;
		}
	};
	
	public ParentsVerifyDialog(Context context) 
	{
		super(context, R.style.dialog);
		
		// A coin flip: true about half the time, meaning the user must swipe left.
		mIsDirectionLeft = Math.random() < 0.5;
		showVerifyDialog();
	}
	
	public void setOnDialogEventListener(OnDialogEventListener l)
	{
		mOnDialogEventListener = l;
	}
	
	@Override
	public void cancel()
	{
		// super.cancel also leads to dismiss, which reports false; the report here changes nothing
		// once a result has gone out.
		super.cancel();
		reportVerifiedResult(false);
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		reportVerifiedResult(false);
	}
	
	private void showVerifyDialog()
	{
		//获得窗口
		Window window = getWindow();
		
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout parentLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_parent_verify, null);
		
		//设置尺寸
		int width = (int) (Globals.WIDTH * DEFAULT_VERIFY_WIDTH /DEFAULT_SCREEN_WIDTH);
		int height = (int) (Globals.WIDTH * DEFAULT_VERIFY_HEIGHT /DEFAULT_SCREEN_WIDTH);
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.width = width;
		wl.height = height;
		window.setContentView(parentLayout, wl);
		
		//标签
		ImageView labelView = (ImageView) parentLayout.findViewById(R.id.iv_verify_label_id);
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
		rl.width = (int) (Globals.WIDTH * DEFAULT_LABEL_WIDTH /DEFAULT_SCREEN_WIDTH);
		rl.height = (int) (Globals.WIDTH * DEFAULT_LABEL_HEIGHT /DEFAULT_SCREEN_WIDTH);
		rl.leftMargin = (int) (Globals.WIDTH * DEFAULT_LABEL_LEFT_MARGIN /DEFAULT_SCREEN_WIDTH);
		rl.topMargin = (int) (Globals.WIDTH * DEFAULT_LABEL_TOP_MARGIN /DEFAULT_SCREEN_WIDTH);
		labelView.setLayoutParams(rl);
		
		
		// Level 0 stands for left and 1 for right; the label drawable picks its look from this
		// level.
		labelView.setImageLevel(mIsDirectionLeft ? 0 : 1);
		
		mGestureDetector = new GestureDetector(mOnGestureListener);
		
		parentLayout.setOnTouchListener(mOnTouchListener);
		parentLayout.setLongClickable(true);
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Only the first call counts: the flag is set even when no listener is attached, so later
	 * results, including the false from dismiss after a success, are dropped.
	 */
	private void reportVerifiedResult(boolean bVerified)
	{
		if(!mReportAlready)
		{
			if(mOnDialogEventListener != null)
			{
				mOnDialogEventListener.onVerified(bVerified);
			}
			mReportAlready = true;
		}
	}
}
