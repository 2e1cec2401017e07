package com.syrerio.kids.fin.payment;

import android.content.Context;

/**
 * Payment parameter object.
 */
public class PaymentParams {
	private Context mContext = null;
	private SyrerioBasePayment.OnOrderInfoListener mListener = null;
	/**
	 * The id stays 0 unless setPayPlanId is called, and onOrderInfo copies it onto the plan.
	 */
	private int mPayPlanId = 0;
	
	/**
	 * Constructor.
	 */
	public PaymentParams(Context context, SyrerioBasePayment.OnOrderInfoListener listener) {
		mContext = context;
		mListener = listener;
	}
	
	/**
	 * Get context.
	 * 
	 * @return context.
	 */
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Get listener.
	 * 
	 * @return listener.
	 */
	public SyrerioBasePayment.OnOrderInfoListener getListener() {
		return mListener;
	}
	
	/**
	 * Set pay plan id. 
	 * 
	 * @param planId
	 */
	public void setPayPlanId(int planId) {
		mPayPlanId = planId;
	}
	
	/**
	 * Get pay plan id.
	 * 
	 * @return planId.
	 */
	public int getPayPlanId() {
		return mPayPlanId;
	}
}
