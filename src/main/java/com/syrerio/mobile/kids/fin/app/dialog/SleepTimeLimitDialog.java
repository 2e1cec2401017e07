/*
 * Shows a fixed sleep reminder sized from the same 720-pixel reference width as the payment
 * dialog; it makes no requests and has no listener of its own. The constructor lays out the
 * window, frame, background, OK image and close image, then lets the back key close the dialog but
 * not touches outside it. Both images simply dismiss it.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**睡眠提示页面**/
public class SleepTimeLimitDialog extends Dialog
{
	/**
	 * Each size below is scaled by Globals.WIDTH / 720, with float division and a truncating int
	 * cast, so for 1080 every value is multiplied by 1.5.
	 */
	private static final float DEFAULT_SCREEN_WIDTH = 720;
	private static final int DEFAULT_FRAME_WIDTH = 682;
	private static final int DEFAULT_FRAME_HEIGHT = 484;
	private static final int DEFAULT_BACKGROUND_WIDTH = 658;
	private static final int DEFAULT_BACKGROUND_HEIGHT = 463;
	private static final int DEFAULT_BACKGROUND_TOP_MARGIN = 21;
	private static final int DEFAULT_CLOSE_WIDTH_HEIGHT = 47;
	private static final int DEFAULT_BUTTON_WIDTH = 245;
	private static final int DEFAULT_BUTTON_HEIGHT = 81;
	/**
	 * These margins place the OK image inside its relative layout; for 1080 it becomes 367 by 121
	 * at a left margin of 439 and a top margin of 474.
	 */
	private static final int DEFAULT_BUTTON_TOP_MARGIN = 316;
	private static final int DEFAULT_BUTTON_LEFT_MARGIN = 293;
	
	public SleepTimeLimitDialog(Context context)
	{
		super(context, R.style.dialog);
		// mOnClickListener is an instance initializer, so it is already set when initDialog
		// attaches it to both images.
		initDialog();

        setCancelable(true);
        setCanceledOnTouchOutside(false);
	}
	
	@SuppressWarnings("deprecation")
    private void initDialog()
	{
        Window localWindow = this.getWindow();
        Context ctx = this.getContext();
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.dialog_sleep_time_limit, null);
        
        /**窗口大小**/
    	int lWidth = (int)(Globals.WIDTH * DEFAULT_FRAME_WIDTH / DEFAULT_SCREEN_WIDTH);
    	// With the width line above, 1080 gives a 1023 by 726 window that the frame layout is then
    	// set to match.
    	int lHeight = (int)(Globals.WIDTH * DEFAULT_FRAME_HEIGHT / DEFAULT_SCREEN_WIDTH);
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.width = lWidth;
        localLayoutParams.height = lHeight;  
        localWindow.setContentView(rl, localLayoutParams);
        
        RelativeLayout mFrameLayout= (RelativeLayout) rl.findViewById(R.id.rl_sleep_time_limit_frame_id);
        RelativeLayout.LayoutParams mFrameParams= (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
        mFrameParams.width = lWidth;
        mFrameParams.height = lHeight;  
        mFrameLayout.setLayoutParams(mFrameParams);
        
        RelativeLayout mBackLayout= (RelativeLayout) rl.findViewById(R.id.rl_sleep_time_limit_container_id);
        RelativeLayout.LayoutParams mBackParams= (RelativeLayout.LayoutParams) mBackLayout.getLayoutParams();
        mBackParams.width = (int)(Globals.WIDTH * DEFAULT_BACKGROUND_WIDTH / DEFAULT_SCREEN_WIDTH);
        mBackParams.height = (int)(Globals.WIDTH * DEFAULT_BACKGROUND_HEIGHT / DEFAULT_SCREEN_WIDTH);  
        // For 1080 the background is 987 by 694 with a top margin of 31, the half pixels being
        // truncated.
        mBackParams.topMargin = (int)(Globals.WIDTH * DEFAULT_BACKGROUND_TOP_MARGIN / DEFAULT_SCREEN_WIDTH);
        mBackLayout.setLayoutParams(mBackParams);
        
        ImageView mOK = (ImageView)rl.findViewById(R.id.iv_sleep_time_limit_ok_id);
        mOK.setOnClickListener(mOnClickListener);
        RelativeLayout.LayoutParams mOKParams= (RelativeLayout.LayoutParams) mOK.getLayoutParams();
        mOKParams.width = (int)(Globals.WIDTH * DEFAULT_BUTTON_WIDTH / DEFAULT_SCREEN_WIDTH);
        mOKParams.height = (int)(Globals.WIDTH * DEFAULT_BUTTON_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mOKParams.topMargin = (int)(Globals.WIDTH * DEFAULT_BUTTON_TOP_MARGIN / DEFAULT_SCREEN_WIDTH);
        mOKParams.leftMargin = (int)(Globals.WIDTH * DEFAULT_BUTTON_LEFT_MARGIN / DEFAULT_SCREEN_WIDTH);
        mOK.setLayoutParams(mOKParams);
        
        ImageView mClosed = (ImageView)rl.findViewById(R.id.iv_sleep_time_limit_close_id);
        mClosed.setOnClickListener(mOnClickListener);
        RelativeLayout.LayoutParams mClosedParams= (RelativeLayout.LayoutParams) mClosed.getLayoutParams();
        // For 1080 the close image is 70 pixels square.
        mClosedParams.width = (int)(Globals.WIDTH * DEFAULT_CLOSE_WIDTH_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mClosedParams.height = (int)(Globals.WIDTH * DEFAULT_CLOSE_WIDTH_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mClosed.setLayoutParams(mClosedParams);
	}

	/**dialog页面按钮点击事件**/
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {        
        @Override
        public void onClick(View v)
        {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch(v.getId())
            {
            	/**确定并关闭**/
            	case R.id.iv_sleep_time_limit_ok_id:
            	// Both ids fall through to the same dismiss, so OK and close behave alike.
            	case R.id.iv_sleep_time_limit_close_id:
            		dismiss();
            		break;
                default:
                	break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
