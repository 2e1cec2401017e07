/*
 * Builds a payment prompt whose views are sized from a 720-pixel reference width scaled to
 * Globals.WIDTH, then fetches the main button's image and mode from the server. Construction runs
 * initDialog, which lays out the views, starts the button-info request, may play a sound and
 * records a page statistic. Replies arrive on mHandler. The button-info reply decides whether the
 * button pays, and only in that case is a plan-list request sent, whose first entry is kept. Every
 * click ends in dismiss, which reports to the listener through onFastPay, onPayment or onDismiss,
 * and the two pay paths clear mReportDismissEvent before dismissing so onDismiss is not also sent.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.PayFloatInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.QueryPayPlanList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RequirePaymentDialog extends Dialog
{
	///////////////////////////////////////////默认界面数据////////////////////////////////////
	/**屏幕宽度720**/
	private static final float DEFAULT_SCREEN_WIDTH = 720;
	/**整个背景图中frame的宽高**/
	private static final int DEFAULT_FRAME_WIDTH = 682;
	private static final int DEFAULT_FRAME_HEIGHT = 484;
	/**中间的背景图宽度**/
	private static final int DEFAULT_BACKGROUND_WIDTH = 658;
	private static final int DEFAULT_BACKGROUND_HEIGHT = 463;
	/**背景框距离前面frame的顶部距离**/
	private static final int DEFAULT_BACKGROUND_TOP_MARGIN = 21;
	/**关闭按钮**/
	private static final int DEFAULT_CLOSE_WIDTH_HEIGHT = 47;
	
	/**显示文字的网络图片的大小，包括边距**/
	private static final int DEFAULT_IMAGE_WIDTH = 614;
	private static final int DEFAULT_IMAGE_HEIGHT = 139;
	/**图片与背景顶部距离**/
	private static final int DEFAULT_IMAGE_TOP_MARGIN = 96;
	
	/**body组件的左边距和顶边距**/
	private static final int DEFAULT_BODY_LEFT_MARGIN = 185;
	private static final int DEFAULT_BODY_TOP_MARGIN = 277;
	
	/**按钮的宽高**/
	private static final float DEFAULT_BUTTON_WIDTH = 221;
	private static final float DEFAULT_BUTTON_HEIGHT = 73;
	
	/**更多支付的左边距**/
	private static final int DEFAULT_TEXT_LEFT_MARGIN = 20;
	
	/**默认字体**/
	private static final float DEFAULT_TEXT_SIZE = 24.0f;
	
	////////////////////////////////////////////////////////////////////////////////////////
	private static final String TAG = RequirePaymentDialog.class.getSimpleName();
	
	/**
	 * Codes handed to AFinalRequest so that mHandler can tell the button-info reply from the
	 * plan-list reply.
	 */
	private static final int MSG_PAY_FLOAT_INFO = 1;
	private static final int MSG_QUERY_PAY_PLAN = 2;
	
	private static final String PAYMENTS_IMAGE_URL = "http://res1.cdn.example/kids/textlink/require_payment_one_month.png";
	
	/**按钮点击是否去快速支付**/
	private boolean mButtonClickToPay = false;
	/**是否通知dismiss回调**/
	private boolean mReportDismissEvent = true;
	/**月度套餐**/
	private QueryPayPlanInfo mOneMonthPlanInfo = null;
	
	/**是否隐藏【更多套餐】**/
	private boolean mHidePayMore = false;
	
	/**
	 * Kept as a field because the network replies arrive after initDialog returns and must still
	 * change this view's image and behaviour.
	 */
	NetworkImageView mButton = null;
	
	private OnRequirePaymentDismissListener mOnRequirePaymentDismissListener = null;
	
	/**
	 * Created only when Globals.modebl is set, and stopped but not released in dismiss.
	 */
	private MediaPlayer mp;
	
	public RequirePaymentDialog(Context context)
	{
		// Shows the 'more plans' link.
		this(context, false);
	}
	
	/**bHintOnly为true时隐藏【更多套餐】**/
	public RequirePaymentDialog(Context context,boolean bHintOnly)
	{
		// Instance initializers such as mHandler and mOnClickListener run right after this super
		// call, so both are set before initDialog wires and uses them.
		super(context, R.style.dialog);
		mHidePayMore = bHintOnly;
		initDialog();
	}

	public void setOnRequirePaymentDismissListener(OnRequirePaymentDismissListener listener)
	{
		mOnRequirePaymentDismissListener = listener;
	}
	
	@SuppressWarnings("deprecation")
    private void initDialog()
	{
        Window localWindow = this.getWindow();
        Context ctx = this.getContext();
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.dialog_require_payment, null);
        
        /**窗口大小**/
    	int lWidth = (int)(Globals.WIDTH * DEFAULT_FRAME_WIDTH / DEFAULT_SCREEN_WIDTH);
    	// With the width line above, a Globals.WIDTH of 1080 gives a 1023 by 726 window (682 and
    	// 484 times 1.5).
    	int lHeight = (int)(Globals.WIDTH * DEFAULT_FRAME_HEIGHT / DEFAULT_SCREEN_WIDTH);
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.width = lWidth;
        localLayoutParams.height = lHeight;  
        // The window content and, below, the frame layout get the same size so the frame fills the
        // dialog window.
        localWindow.setContentView(rl, localLayoutParams);
        
        RelativeLayout mFrameLayout= (RelativeLayout) rl.findViewById(R.id.rl_require_payment_frame_id);
        RelativeLayout.LayoutParams mFrameParams= (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
        mFrameParams.width = lWidth;
        mFrameParams.height = lHeight;  
        mFrameLayout.setLayoutParams(mFrameParams);
        
        RelativeLayout mBackLayout= (RelativeLayout) rl.findViewById(R.id.rl_require_payment_container_id);
        RelativeLayout.LayoutParams mBackParams= (RelativeLayout.LayoutParams) mBackLayout.getLayoutParams();
        // For 1080 the background becomes 987 by 694 with a top margin of 31, since 694.5 and 31.5
        // are truncated.
        mBackParams.width = (int)(Globals.WIDTH * DEFAULT_BACKGROUND_WIDTH / DEFAULT_SCREEN_WIDTH);
        mBackParams.height = (int)(Globals.WIDTH * DEFAULT_BACKGROUND_HEIGHT / DEFAULT_SCREEN_WIDTH);  
        mBackParams.topMargin = (int)(Globals.WIDTH * DEFAULT_BACKGROUND_TOP_MARGIN / DEFAULT_SCREEN_WIDTH);
        mBackLayout.setLayoutParams(mBackParams);
        
        NetworkImageView mInfoImage = (NetworkImageView) rl.findViewById(R.id.iv_require_payment_info_id);
        RelativeLayout.LayoutParams mInfoImageParams= (RelativeLayout.LayoutParams) mInfoImage.getLayoutParams();
        // For 1080 this is 921 by 208 at a top margin of 144.
        mInfoImageParams.width = (int)(Globals.WIDTH * DEFAULT_IMAGE_WIDTH / DEFAULT_SCREEN_WIDTH);
        mInfoImageParams.height = (int)(Globals.WIDTH * DEFAULT_IMAGE_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mInfoImageParams.topMargin = (int)(Globals.WIDTH * DEFAULT_IMAGE_TOP_MARGIN / DEFAULT_SCREEN_WIDTH);
        mInfoImage.setLayoutParams(mInfoImageParams);
        String tmp_url = PAYMENTS_IMAGE_URL;
        // This image comes from a fixed address through the shared Volley image loader and does
        // not depend on any server reply.
        mInfoImage.setImageUrl(tmp_url,VolleyManager.getInstance(getContext()).getImageLoader());
        
        LinearLayout mBodyLayout= (LinearLayout) rl.findViewById(R.id.ll_require_payment_body_id);
        RelativeLayout.LayoutParams mBodyParams= (RelativeLayout.LayoutParams) mBodyLayout.getLayoutParams();
        // For 1080 the body starts 277 pixels from the left and 415 from the top.
        mBodyParams.leftMargin = (int)(Globals.WIDTH * DEFAULT_BODY_LEFT_MARGIN / DEFAULT_SCREEN_WIDTH);
        mBodyParams.topMargin = (int)(Globals.WIDTH * DEFAULT_BODY_TOP_MARGIN / DEFAULT_SCREEN_WIDTH);
        mBodyLayout.setLayoutParams(mBodyParams);
        
        mButton = (NetworkImageView) rl.findViewById(R.id.iv_require_payment_ok_id);
        mButton.setOnClickListener(mOnClickListener);
        LinearLayout.LayoutParams mButtonParams= (LinearLayout.LayoutParams) mButton.getLayoutParams();
        // For 1080 the button becomes 331 by 109.
        mButtonParams.width = (int)(DEFAULT_BUTTON_WIDTH * Globals.WIDTH / DEFAULT_SCREEN_WIDTH);
        mButtonParams.height = (int)(DEFAULT_BUTTON_HEIGHT * Globals.WIDTH / DEFAULT_SCREEN_WIDTH);
        mButton.setLayoutParams(mButtonParams);
        // Sent only after mButton is assigned because the reply handler changes it; without a
        // network no request is made and the button keeps whatever image the layout gives it.
        requestPayFloatInfo();
        TextView mPayMore = (TextView)rl.findViewById(R.id.tv_require_payment_more_id);
        // mHidePayMore comes from the bHintOnly constructor argument.
        if(mHidePayMore)
        {
        	mPayMore.setVisibility(View.GONE);
        }
        else
        {
        	mPayMore.setVisibility(View.VISIBLE);
        }
        mPayMore.setOnClickListener(mOnClickListener);
        LinearLayout.LayoutParams mPayMoreParams= (LinearLayout.LayoutParams) mPayMore.getLayoutParams();
        mPayMoreParams.leftMargin =  Globals.WIDTH * DEFAULT_TEXT_LEFT_MARGIN / DEFAULT_IMAGE_WIDTH;
        mPayMore.setLayoutParams(mPayMoreParams);
        // 24 times 1.5 gives 36 for 1080, applied in raw pixels so the display density does not
        // scale it a second time.
        float tmp_textSize = DEFAULT_TEXT_SIZE * Globals.WIDTH / DEFAULT_SCREEN_WIDTH;
        mPayMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmp_textSize);
        
        ImageView mClosed = (ImageView)rl.findViewById(R.id.iv_require_payment_close_id);
        mClosed.setOnClickListener(mOnClickListener);
        RelativeLayout.LayoutParams mClosedParams= (RelativeLayout.LayoutParams) mClosed.getLayoutParams();
        // For 1080 the close image is 70 pixels square.
        mClosedParams.width = (int)(Globals.WIDTH * DEFAULT_CLOSE_WIDTH_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mClosedParams.height = (int)(Globals.WIDTH * DEFAULT_CLOSE_WIDTH_HEIGHT / DEFAULT_SCREEN_WIDTH);
        mClosed.setLayoutParams(mClosedParams);
        
        // The back key can close the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Any exception while creating or starting the player is logged, and the dialog goes on
        // without sound.
        try {
            if (Globals.modebl && ctx != null)
    		{
            	mp = MediaPlayer.create(ctx, R.raw.pay);
    			mp.start();
    		}
        } catch (Exception e) {
            SyrerioLog.d("" + e.getMessage());
        }
        
        // Records one view of the quick-pay page.
        StatUtils.syrerioUIStat("quickpaypage",2,0,0,0,0,0,0,0,0,0,0,0,Globals.gCenterModelToPlayer);
	}
	
	@Override
	public void dismiss()
	{
	    // The isShowing guard means a repeated call neither stops the sound again nor notifies the
	    // listener twice.
	    if(super.isShowing())
	    {
	        stopMediaPlayer();
			// Only the close image, the back key or a button click outside pay mode get here with
			// reporting still on.
			if(mReportDismissEvent && mOnRequirePaymentDismissListener != null)
			{
				mOnRequirePaymentDismissListener.onDismiss();
			}
	        super.dismiss();
	    }
	}

	/**dialog页面按钮点击事件**/
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {        
        @Override
        public void onClick(View v)
        {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The close image calls dismiss directly, so it is the one click that leaves
            // mReportDismissEvent true and reaches onDismiss.
            switch(v.getId())
            {
            	/**提交并关闭**/
            	case R.id.iv_require_payment_ok_id:
                	onButtonClick();
                	break;
                /**查看更多**/
            	case R.id.tv_require_payment_more_id:
            		onPaymentMore();
            		break;
                /**关闭**/
            	case R.id.iv_require_payment_close_id:
            		dismiss();
                	break;
                default:
                	break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    
    private void stopMediaPlayer() {
        // Only a player that is still playing is stopped; one that is null or has finished is left
        // as it is.
        if(mp!=null&&mp.isPlaying())
		{
        	mp.stop();
		}
    }
    
    private void onPaymentMore()
    {
    	// Records the click before the listener is told, so the statistic is sent even when no
    	// listener is set.
    	StatUtils.syrerioUIStat("morepay",1,0,0,0,0,0,0,0,0,0,0,0,Globals.gCenterModelToPlayer);
    	if(mOnRequirePaymentDismissListener != null)
    	{
    		mOnRequirePaymentDismissListener.onPayment();
    	}
    	// Must be cleared before dismiss, or the listener would get onDismiss right after
    	// onPayment.
    	mReportDismissEvent = false;
        dismiss();
    }
    
    private void requestPayFloatInfo()
    {
    	// A request is made only when the network is available at construction time, and it is not
    	// retried.
    	if(Utils.isNetworkAvailable(getContext()))
    	{
    		String requsetUrl = SyrerioKidsUrls.getPayDialogInfo();
        	new AFinalRequest(requsetUrl,PayFloatInfo.class,mHandler,MSG_PAY_FLOAT_INFO);
    	}
    }
  
    private void onPayFloatInfo(PayFloatInfo info)
	{
		if(mButton != null)
    	{
			mButton.setImageUrl(info.getImg(), VolleyManager.getInstance(getContext()).getImageLoader());
			// Only an active value of "2", in any letter case, puts the button in pay mode; any
			// other value leaves it a plain close button.
			mButtonClickToPay = info.getActive().equalsIgnoreCase("2");
			if(mButtonClickToPay)
			{
				// The plan list is fetched only in pay mode, because onFastPay is the only
				// consumer of mOneMonthPlanInfo.
				queryPayPlan();
			}
    	}
	}
    
    private void queryPayPlan()
    {
    	if(Utils.isNetworkAvailable(getContext()))
    	{
    		String requsetUrl = SyrerioKidsUrls.getQueryPayPlanListAjaxUrl();
        	new AFinalRequest(requsetUrl,QueryPayPlanList.class,mHandler,MSG_QUERY_PAY_PLAN);
    	}
    }
    
    private void getOnePlanId(QueryPayPlanList planList)
    {
    	if(planList != null)
    	{
    		List<QueryPayPlanInfo> lst = planList.getList();
    		// A null or empty list leaves mOneMonthPlanInfo as it was, which is null unless an
    		// earlier reply set it.
    		if(lst != null && lst.size() > 0)
    		{
    			mOneMonthPlanInfo = lst.get(0);
    		}
    	}
    }
    
    private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			/**获取支付图标信息**/
			case MSG_PAY_FLOAT_INFO:
				// arg1 equal to 0 is treated as success with the reply object in obj; any other
				// value shows a fixed local button image instead.
				if(msg.arg1 == 0)
				{
					onPayFloatInfo((PayFloatInfo)msg.obj);
				}
				else
				{
					 if(mButton != null)
				     {
						 mButton.setImageResource(R.drawable.login_hint_know_bt);
				     }
				}
				break;
			case MSG_QUERY_PAY_PLAN:
				// A failed plan-list reply is ignored, so the button can stay in pay mode while
				// the plan is still null.
				if(msg.arg1 == 0)
				{
					getOnePlanId((QueryPayPlanList)msg.obj);
				}
				break;
			}
		}
	};
	
	private void onButtonClick()
	{
		// In pay mode the click is counted, handed to onFastPay and kept from also reporting
		// onDismiss; otherwise it only dismisses.
		if(mButtonClickToPay)
		{
			sendQuickPayClickEvent();
			if(mOnRequirePaymentDismissListener != null)
			{
				mOnRequirePaymentDismissListener.onFastPay(mOneMonthPlanInfo);
			}
			mReportDismissEvent = false;
		}
		dismiss();
	}
	
	private void sendQuickPayClickEvent()
	{
		StatUtils.syrerioUIStat("quickpay",1,0,0,0,0,0,0,0,0,0,0,0,Globals.gCenterModelToPlayer);
	}
	
	/**关闭dialog监听器**/
	public interface OnRequirePaymentDismissListener
	{
		/**关闭dialog**/
		public void onDismiss();
		/**
		 * Receives the first entry of the plan-list reply, or null when that reply has not
		 * arrived, failed or was empty.
		 */
		public void onFastPay(QueryPayPlanInfo plan);
		/**更多支付**/
		public void onPayment();
	}
}
