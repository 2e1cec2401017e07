/*
 * Wraps Handler so that a message reaches the subclass's doAnyThingAfterHandler only while the
 * given activity is set and not finishing, and arg1 is not 1. Otherwise an error text goes to the
 * optional listener, or is dropped when no listener is set. clear drops both references, after
 * which every message counts as an error with no listener to receive it.
 */
package com.syrerio.mobile.kids.fin.app.application;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * 一个抽象Handler类
 * 主要对于Handler再封装，方便处理非Activity的Handler异常问题
 */
public abstract class SyrerioHandler extends Handler {
	
	private Activity mAct;
	private OnHandlerErrorListener mOnHandlerErrorListener;
	
	public SyrerioHandler(Activity act) {
		mAct = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		boolean isError = false;
		String errorMsg = null;
		if (mAct == null || mAct.isFinishing()) {
			isError = true;
			errorMsg = "error : In Handler,activity = null";
		} else {
			// 1 marks an HTTP error from the request
			if (msg.arg1 == 1) {
				isError = true;
				errorMsg = "error : In Handler,msg.arg1 = VolleyGsonRequest.STATE_HTTP_ERROR";
			}
		}
		if (isError) {
			if (mOnHandlerErrorListener != null) {
				mOnHandlerErrorListener.onError(errorMsg);
			}
		} else {
			doAnyThingAfterHandler(msg);
		}
	};
	
	public void clear() {
		mAct = null;
		mOnHandlerErrorListener = null;
	}
	
	public void setOnHandlerErrorListener(OnHandlerErrorListener l) {
		mOnHandlerErrorListener = l;
	}
	
	public interface OnHandlerErrorListener{
		public void onError(String errorMsg);
	}
	public abstract void doAnyThingAfterHandler(Message msg);
}
