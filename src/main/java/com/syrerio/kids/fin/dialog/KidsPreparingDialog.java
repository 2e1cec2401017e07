/*
 * Keeps a preparing dialog on screen for at least three seconds, even if dismissal is requested
 * sooner. The constructor posts mRunnable on the content view with a 3000 ms delay. While
 * preparing, dismissDialog only records the request, and the dialog closes once both the request
 * and the timeout flag are set, whichever comes last. showKidsReadyDialog ends preparing, cancels
 * the timer and switches the view, after which dismissals go straight to the base class.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.utils.LogUtils;

public class KidsPreparingDialog extends SyrerioBaseDialog {

	private static final String TAG = "KidsPreparingDialog";
	
	private static final int DIALOG_DISPLAY_TIME_OUT_MESSAGE = 1000;
	/**
	 * Milliseconds, passed to postDelayed.
	 */
	private static final int MIN_DISPLAY_TIME = 3000; //3 seconds
	
	private boolean mIsPreparing = false;
	private boolean mIsDisplayTimeOut = false; //whether preparing dialog display time out.
	private boolean mShouldDismissAfterTimeOut = false; //whether preparing dialog should dismiss after time out.

    // Marks the minimum display time as elapsed and dismisses if already requested.
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        	// Ignored once preparing has ended, because dismissDialog then no longer waits on the
        	// timeout flag.
        	if (mIsPreparing) {
        		mIsDisplayTimeOut = true;
        		dismissIfNecessary();
        	}
        }
    };
	
	public KidsPreparingDialog(Context context, int dialogType) {
		mIsPreparing = true;
		mShouldDismissAfterTimeOut = false;
		mIsDisplayTimeOut = false;
		
		mDialogUi = new KidsPreparingDialogView(context, this, dialogType);
		
        initDialog(context, mDialogUi);

        // Must follow initDialog because the timer posts on mDialogUi's content view. The callback
        // runs on the main thread through that view's message queue.
        startTimer(true);
	}

	public void showKidsReadyDialog(int dialogType) {
		mIsPreparing = false;
		// Removing the callback drops a dismissal that was requested during preparing but not yet
		// carried out. It then takes a later dismissDialog call to close the dialog.
		startTimer(false);
		
		KidsPreparingDialogView kidsPreparingDlogView = (KidsPreparingDialogView) mDialogUi;
		if (kidsPreparingDlogView != null) {
			kidsPreparingDlogView.showKidsReadyDialog(dialogType);
		}
	}
	
	@Override
	protected void setContentView(View view, WindowManager.LayoutParams lp) {
		super.setContentView(view, lp);
	}

	@Override
    protected void dismissDialog() {
		// Example: a dismiss at 1 s only sets the request flag, and at 3 s the timer sets the
		// timeout flag and closes. A dismiss at 5 s finds the timeout already set and closes at
		// once.
		if (mIsPreparing) {
			mShouldDismissAfterTimeOut = true;
			dismissIfNecessary();
		} else {
			super.dismissDialog();
		}
	}
	
	private void dismissIfNecessary() {
		LogUtils.d("dismissIfNecessary: mIsDisplayTimeOut=" + mIsDisplayTimeOut 
				+ ", mShouldDismissAfterTimeOut=" + mShouldDismissAfterTimeOut);
		
		if (mIsDisplayTimeOut && mShouldDismissAfterTimeOut) {
			// Calls the base dismissal directly, skipping this class's override, so the preparing
			// check is not entered again.
			super.dismissDialog();
		}
	}
	
	private void startTimer(boolean start) {
		if (start) {
			mDialogUi.getContentView().postDelayed(mRunnable, MIN_DISPLAY_TIME);
		} else {
			mDialogUi.getContentView().removeCallbacks(mRunnable);
		}
	}
}
