/*
 * Shows a quick-payment confirmation dialog for one plan. On confirm, it fetches that plan's order
 * details off the UI thread and opens the full payment dialog with them. The constructor inflates
 * the layout into the static payDialog and wires three buttons: cancel records a statistic, "more"
 * opens PaySelectActivity carrying key, and confirm checks network and MAC address before calling
 * doPay. doPay runs the query on MyTool's pool and posts the outcome to handler. For what 6,
 * handler builds a DialogPay from the returned order id, description, money and cmcc id, together
 * with support1 and key.
 */
package com.syrerio.mobile.kids.fin.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.PaySelectActivity;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetResponse;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.queryPayPlanInfoAjax;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;

public  class DialogOnePay
{
	Activity activity;
	Context context;
	HttpManager HM = new HttpManager();
	Load load = new Load(); 
	ImageButton sinalogin;
	View payView;
	ImageButton pay_sure;
	ImageButton pay_cancle;
	TextView pay_more;
	int key;
	/**
	 * Static, so each new instance replaces it, and the click listeners close whichever dialog was
	 * created last.
	 */
	public static  Dialog payDialog;
	public  static AlertDialog dlg;
	 int pid1 ;
	 String support1;
	 Long currentVideoId;
	 int idx;
	String message;
	/**
	 * Arguments are kept in fields because the listeners and handler read them later. The handler
	 * field is initialized before this body runs, so it exists before any click.
	 */
	public DialogOnePay(Context context, final Activity activity, final int pid1, final String support1, Long currentVideoId, int idx,int key)
	{
		this.activity = activity;
		this.context = context;
		this.key = key;
		this.pid1 = pid1;
		this.support1 = support1;
		this.currentVideoId = currentVideoId;
		this.idx = idx;
		LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		payView = inflate.inflate(R.layout.dialog_one_pay, null);
		payDialog = new Dialog(activity,R.style.dialog);
		payDialog.setContentView(payView);
		// The dialog is shown only when a context was passed, but the buttons are wired either
		// way.
		if(context != null ){
			payDialog.show();
		}
		pay_more = (TextView)payView.findViewById(R.id.pay_more);
		pay_cancle = (ImageButton)payView.findViewById(R.id.pay_cancle);
		pay_sure = (ImageButton)payView.findViewById(R.id.pay_sure);

		pay_cancle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each button closes the dialog first, so the dialog is gone even when a later
				// check returns early.
				if(payDialog != null){
					payDialog.cancel();
					payDialog.dismiss();
				}
				MyTool.addStatistics(context, "quickpayment","click","androidphone-quickpayment-x");
				
			}
		});
		pay_sure.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(payDialog != null){
					payDialog.cancel();
					payDialog.dismiss();
				}
				// Without a network the flow stops after a toast, and no statistic is recorded for
				// this click.
				if(!NetworkState.isNetworkAvailable(activity)){
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
					return;
				}
				MyTool.addStatistics(context, "quickpayment", "click", "androidphone-quickpayment-confirm");
				// A null MAC address also stops the flow before any request is made.
				if(MyTool.getMacAddress(context) == null){
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
					return;
				}
				doPay(pid1,support1);
				
			}
		});
		pay_more.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(payDialog != null){
					payDialog.cancel();
					payDialog.dismiss();
				}
				Intent intent = new Intent(context, PaySelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("key", key);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
	}
	
	/**
	 * The request blocks on the network, so it runs on MyTool's pool; only the Message crosses
	 * back to the handler's thread.
	 */
	private void doPay(final int plan,final String support ){
		MyTool.getPool().submit(new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				queryPayPlanInfoAjax payInfo = new queryPayPlanInfoAjax();
				payInfo.setUrl(Globals.SyreRioApiUrl);
				payInfo.setUserId(Globals.SyreRioUserId);
				payInfo.setPlanId(plan);
				payInfo.setEntranceId("9032");
				payInfo.setSite(Globals.Site);
				payInfo.setVersion(Globals.Version);
				// A null response and a status other than 1 are treated the same: both send what
				// 101.
				NetResponse pio = HM.getJsonResponse(payInfo);
				Message msg = new Message();
				if (pio != null)
				{
					if (pio.status == 1)
					{
						// pio.data is cast to queryPayPlanInfoAjax in handleMessage, so the
						// response for this request must carry that type.
						msg.obj = pio.data;
						msg.what =  6;
						handler.sendMessage(msg);
					}
					else
					{
						// handleMessage takes no action for what 101, so a failed query shows
						// nothing to the user.
						handler.sendEmptyMessage(101);
					}
				}
				else
				{
					handler.sendEmptyMessage(101);
				}
			}
		}));
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * DialogPay is created on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 6) {
				queryPayPlanInfoAjax payInfo = (queryPayPlanInfoAjax)msg.obj;
				// support1 and key come from the constructor rather than the response, so the
				// payment dialog offers the methods chosen by the caller.
				new DialogPay(activity,context,payInfo.getOrderId(),payInfo.getPlanDesc(),payInfo.getMoney(),payInfo.getCmccId(),support1,key);
			}
			
		}
	};
}
