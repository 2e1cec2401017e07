/*
 * Shows a time-out reminder with a sound, at most one at a time, through a static flag shared by
 * every instance: a dialog built while another is open skips all setup and is never shown. The
 * constructor sizes the window from the activity's width or height by orientation, wires both
 * images to close, shows itself and starts playback. close dismisses, clears the flag, stops the
 * sound, sends FINISH to the handler if one was given, and finishes the activity when
 * isPlayerActivity is set.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TimeOutDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Set when a dialog shows itself and cleared only in close, so a dialog that is never closed
	 * blocks later ones.
	 */
	private static boolean show = false;
	/**
	 * Message code sent to the caller's handler when the dialog closes.
	 */
	private static final int FINISH = 6;
    private int width = 0;
    private int height = 0;
    
    private MediaPlayer mp;
    
    /**
     * Cast to Activity for sizing and, when isPlayerActivity is set, for finishing, so callers
     * must pass an Activity.
     */
    Context activity;
    private boolean isPlayerActivity = false;
	private Context context;
	private Handler handler;

    public TimeOutDialog(Context context, int theme)
	{
		super(context, theme);
		activity = context;
		getTimeLimitDialog();
	}

	public TimeOutDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		activity = context;
		this.handler=handler;
		this.context = context;
		getTimeLimitDialog();
	}

	public TimeOutDialog(Context context, int theme, Handler handler,boolean isPlayerActivity) {
		super(context, theme);
		activity = context;
		this.handler=handler;
		this.isPlayerActivity = isPlayerActivity;
		this.context = context;
		getTimeLimitDialog();
	}
    
	private void getTimeLimitDialog()
	{
		if(!show)
		{
	        width = Utils.getWidth((Activity) activity);
	        height = Utils.getHeight((Activity) activity);
			
			Window window = getWindow();
			window.setContentView(R.layout.timeout_dialog);
			setCanceledOnTouchOutside(false);

			WindowManager.LayoutParams lp = window.getAttributes();
			int orientation = activity.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Landscape keeps the height-based aspect: a height of 1080 gives 864 high and
				// 1088 wide.
				lp.height = (int) (height * 0.8);
				lp.width = (int) (height * 0.8 * 1.26);
			}
			else if (orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				// Portrait is width-based: a width of 1080 gives 1004 wide and 726 high.
				lp.width = (int) (width * 0.93);
				lp.height = (int) (width * 0.93 * 0.723);
			}
			window.setAttributes(lp);

			ImageView close = (ImageView) window.findViewById(R.id.close);
			ImageView login_hint_bg = (ImageView) window.findViewById(R.id.time_out_bg);
			ImageView time_out_know = (ImageView) window.findViewById(R.id.time_out_know);

			login_hint_bg.setBackgroundResource(R.drawable.sleep_time_limit_bg);
			close.setBackgroundResource(R.drawable.login_hint_close_bt);
			close.setOnClickListener(this);
			time_out_know.setOnClickListener(this);
			show();
			// The flag is set only after show, so each instance that gets this far has itself
			// shown.
			show = true;
			mp = MediaPlayer.create(activity, R.raw.parentscontrl);
			mp.start();
			time_out_know.setBackgroundResource(R.drawable.login_hint_know_bt);
		}

	}

	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId())
		{
		case R.id.time_out_know:
			close();
			break;
		case R.id.close:
			close();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onBackPressed()
	{
		// close runs first, and super.onBackPressed then cancels the dialog again.
		close();
		super.onBackPressed();
	}

	private void close()
	{
		cancel();
		dismiss();
		show = false;
		if(mp!=null&&mp.isPlaying())
		{
			mp.stop();
		}
		if(handler!=null){
			handler.sendEmptyMessage(FINISH);
		}
		// Only the four-argument constructor sets this flag, and it also sets context, so the cast
		// has a value to finish.
		if(isPlayerActivity){
			((Activity) context).finish();
		}
	}

}
