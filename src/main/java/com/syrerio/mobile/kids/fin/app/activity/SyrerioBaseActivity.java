/*
 * Gates video playback behind parental-control checks and starts payments for the activities built
 * on it. verifyUserConfigureBeforePlay or verifyUserConfigureInPlayer stores the video's details
 * in fields and requests the parent settings. The reply reaches mHandler as message 18, and
 * onParentConfigure then checks the age tag, the daily play time and the allowed days and hours in
 * that order. It shows the first limit dialog that applies, or else starts or allows playback. Pay
 * calls fetch a plan or order whose reply opens a DialogPay, and subclasses react through the
 * empty hooks playerCheckUserConfigure, onPayDialogDismiss and onPlayerTimeUp.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.AgeLimitCtrlInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.PayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ParentCtrlInfoList;
import com.syrerio.mobile.kids.fin.app.dialog.AgeLimitDialog;
import com.syrerio.mobile.kids.fin.app.dialog.DialogPay;
import com.syrerio.mobile.kids.fin.app.dialog.PlayerTimeUpDialog;
import com.syrerio.mobile.kids.fin.app.dialog.SleepTimeLimitDialog;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class SyrerioBaseActivity extends FragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "SyrerioBaseActivity";

	/**
	 * Static, so one activity can set it and whichever activity of this base resumes next shows
	 * the player time-up dialog and clears it.
	 */
	protected static boolean mSleepTimerForcePlayerExit = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
		
		// The flag is cleared only after the dialog has been shown, so it is handled once per
		// request.
		if (mSleepTimerForcePlayerExit) {
			showPlayerTimeUpDialog();

			mSleepTimerForcePlayerExit = false;
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}
	
	protected void finishSyrerioApp() {
		// Only sends the quit broadcast; this method never calls finish() on this activity itself.
		// It then records a "quit" statistic.
		Intent intent = new Intent("com.syrerio.mobile.kids.fin.app.ACTION_SYRERIO_APP_QUIT");
		sendBroadcast(intent);
		
		StatUtils.syrerioUIStat("quit", 1,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 2);
	}
	
	protected void showNetworkErrorDialog() {
    	// Not cancelable, so the positive button is the only way out, and that button quits the
    	// app through finishSyrerioApp.
    	AlertDialog alertDialog = new AlertDialog.Builder(this) .setMessage(R.string.network_error_dialog_message) .setTitle(R.string.network_error_dialog_title)
    			.setCancelable(false)
               .setPositiveButton(R.string.network_error_dialog_positive, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { 
                   dialog.dismiss();
                   
                   finishSyrerioApp();
               }}) .create();
    	alertDialog.show();
    }
	
	protected void showBackConfirmDialog() {
    	// Both buttons record a statistic; only the positive one goes on to finishSyrerioApp.
    	AlertDialog alertDialog = new AlertDialog.Builder(this) .setMessage(R.string.quit_confirm_dialog_message) .setTitle(R.string.quit_confirm_dialog_title)
               .setPositiveButton(R.string.quit_confirm_dialog_positive, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { 
                   dialog.dismiss();
                   
                   StatUtils.syrerioUIStat("confirm",
                           1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                           0, 2);
                   finishSyrerioApp();
               }})
               .setNegativeButton(R.string.quit_confirm_dialog_negative, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { 
            	   StatUtils.syrerioUIStat("cancel",
                           1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                           0, 2);
            	   dialog.dismiss();
               }}) .create();
    	alertDialog.show();
    }

	/*--------------protected-member--start--------------*/
	
	protected void verifyUserConfigureBeforePlay(long vid, int vidx, int vType, int ageTag, boolean fromHistory) {
		// These fields are read later by onParentConfigure, when the settings reply arrives on
		// mHandler. Resetting the interval to 0 keeps a previous video's limit from carrying over.
		mVideoId = vid;
		mVideoIdx = vidx;
		mFromHistory = fromHistory;
		mVideoType = vType;
		mAgeTag = ageTag;
		mTimeIntervalForPlayer = 0;

		// Needs a Wi-Fi connection, not just any network; otherwise the network error dialog is
		// shown, and it ends the app.
		if (Utils.checkWifiConnection(SyrerioBaseActivity.this)) {
			if (mParentsConfigAFinalRequest != null) {
				mParentsConfigAFinalRequest = null;
			}
			// The reply comes back to mHandler with what 18, where arg1 carries the result code
			// and arg2 the flag.
			mParentsConfigAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getParentCtrlInfoUrl(),
			        ParentCtrlInfoList.class, mHandler, 18);
		} else {
			showNetworkErrorDialog();
		}
	}
	
	/**
	 * mFromHistory is left alone here, because the flag 1 branch of onParentConfigure never reads
	 * it.
	 */
	protected void verifyUserConfigureInPlayer(long vid, int vidx, int vType, int ageTag) {
        mVideoId = vid;
        mVideoIdx = vidx;
        mVideoType = vType;
        mAgeTag = ageTag;
        mTimeIntervalForPlayer = 0;

        if (Utils.checkWifiConnection(SyrerioBaseActivity.this)) {
            if (mParentsConfigAFinalRequest != null) {
                mParentsConfigAFinalRequest = null;
            }
            // flag 1: the request comes from inside the player
            mParentsConfigAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getParentCtrlInfoUrl(),
                    ParentCtrlInfoList.class, mHandler, 18, 1);
        } else {
            showNetworkErrorDialog();
        }
    }
	
	protected void showAgeLimitedDialog() {
	    // Dismissing the old dialog fires its own dismiss listener, so
	    // playerCheckUserConfigure(false) runs once more before the new dialog appears.
	    if (mAgeLimitDialog != null) {
            mAgeLimitDialog.dismiss();
            mAgeLimitDialog = null;
        }
		mAgeLimitDialog = new AgeLimitDialog(SyrerioBaseActivity.this);
		
		mAgeLimitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            	// Any close of the age dialog reports a refusal to the subclass.
            	playerCheckUserConfigure(false);
            }
        });
		mAgeLimitDialog.show();
	}
	
	protected void showTimeLimitedDialog() {
		// Unlike the overload below, the old listener is not replaced before dismiss, so it still
		// fires.
		if (mSleepTimeLimitDialog != null) {
			mSleepTimeLimitDialog.dismiss();
			mSleepTimeLimitDialog = null;
		}
		mSleepTimeLimitDialog = new SleepTimeLimitDialog(SyrerioBaseActivity.this);
		
		mSleepTimeLimitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				playerCheckUserConfigure(false);
			}
		});
		// Cleared so that resumePausedDialog rebuilds this variant rather than a stale caller
		// listener.
		mOnTimeDismissListener = null;
		mSleepTimeLimitDialog.show();
	}
	
	protected void showTimeLimitedDialog(DialogInterface.OnDismissListener listener) {
		if (mSleepTimeLimitDialog != null) {
			// The old listener is swapped for a no-op first, so replacing the dialog does not fire
			// a callback from the previous caller.
			mSleepTimeLimitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
			mSleepTimeLimitDialog.dismiss();
			mSleepTimeLimitDialog = null;
		}
		mSleepTimeLimitDialog = new SleepTimeLimitDialog(SyrerioBaseActivity.this);
		
		// Kept so that resumePausedDialog can rebuild the dialog with the same listener.
		mOnTimeDismissListener = listener;
		mSleepTimeLimitDialog.setOnDismissListener(listener);
		mSleepTimeLimitDialog.show();
	}

	protected void showPlayerTimeUpDialog() {
    	// The old dialog carries the same listener, so replacing it calls onPlayerTimeUp once for
    	// the dismissed one.
    	if (mPlayerTimeUpDialog != null) {
    		mPlayerTimeUpDialog.dismiss();
    		mPlayerTimeUpDialog = null;
    	}
    	mPlayerTimeUpDialog = new PlayerTimeUpDialog(SyrerioBaseActivity.this);
    	
    	mPlayerTimeUpDialog.setOnDismissListener(mOnPlayerTimeUpDismissListener);
    	mPlayerTimeUpDialog.show();
    }
	
	protected void doFastPay(QueryPayPlanInfo payPlanInfo) {
		// A null plan does nothing. The plan is kept so that showPayInfoDialog can read its
		// supported pay ways.
		if (payPlanInfo != null) {
			mPayPlanInfo = payPlanInfo;
			
			if (Utils.isNetworkAvailable(this)) {
				if (mPayPlanInfoAFinalRequest != null) {
					mPayPlanInfoAFinalRequest = null;
				}
		        // With no network at all this does nothing and shows nothing. The reply arrives as
		        // MSG_GET_PAYPLAN_INFO.
		        mPayPlanInfoAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getPayPlanUrl(payPlanInfo.getPlanId()),
		                PayPlanInfo.class, mHandler, MSG_GET_PAYPLAN_INFO);
			}
		}
	}
	
	/**
	 * Pays for one series: the server makes the order for the series plan, then the pay dialog
	 * shows it as a series order (pay type 1), paid by Alipay. Does nothing without a network.
	 */
	protected void doSerialsPay(int planId) {
		if (Utils.isNetworkAvailable(this)) {
			// The reply arrives on mHandler as MSG_GET_SERIALS_PAYPLAN_INFO.
			mSerialsPayAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getSerialsPayPlanOrderInfo(planId),
					PayPlanInfo.class, mHandler, MSG_GET_SERIALS_PAYPLAN_INFO);
		}
	}
	
	/**
	 * Empty hook, called from mOnPayDialogDismissListener when either kind of pay dialog closes.
	 */
	protected void onPayDialogDismiss(boolean paySuccess) {
		
	}
	
	/**
	 * Empty hook. It receives true when play may go on, and false when an age or sleep-time dialog
	 * is dismissed.
	 */
	protected void playerCheckUserConfigure(boolean configOk) {
		
	}
	
	/**
	 * Remembers the pay dialog on screen (null once it has closed), so that the results of the
	 * activities it starts (Huawei pay) reach it.
	 */
	public void setPayDialog(DialogPay payDialog) {
		mPayDialog = payDialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// While no pay dialog is registered, the result goes only to the superclass.
		if (mPayDialog != null) {
			mPayDialog.onHuaweiConnectionResult(requestCode, resultCode, data);
		}
	}
	
	/*--------------protected-member--end--------------*/

	
	/*------------------member---start-----------------*/
	private static final int MSG_GET_PAYPLAN_INFO = 4000;
	/**
	 * Message codes for mHandler; the parental-control reply uses the literal 18 instead.
	 */
	private static final int MSG_GET_SERIALS_PAYPLAN_INFO = 4001;
	/** Pay type of a series order in the pay dialog (a membership plan is 2). */
	private static final int PAY_TYPE_SERIALS = 1;
	/** Pay way code of Alipay, the only one a series order offers. */
	private static final String PAY_SUPPORT_ALIPAY = "2";
	
	/**
	 * volley request
	 */
	private VolleyGsonRequest mParentsConfigRequest = null;
	private VolleyGsonRequest mPayPlanInfoRequest = null;
	
	/**
	 * afinal request
	 */
	private AFinalRequest mParentsConfigAFinalRequest = null;
	private AFinalRequest mPayPlanInfoAFinalRequest = null;
	private AFinalRequest mSerialsPayAFinalRequest = null;
	
	/**
	 * dialog
	 */
	private AgeLimitDialog mAgeLimitDialog = null;
	private SleepTimeLimitDialog mSleepTimeLimitDialog = null;
	private PlayerTimeUpDialog mPlayerTimeUpDialog = null;
	private DialogInterface.OnDismissListener mOnTimeDismissListener = null;
	
	/**
	 * Set by verifyUserConfigure*, and read when the settings reply starts the player.
	 */
	private long mVideoId = 0;
	/**
	 * -1 means no daily limit applies; otherwise it holds the milliseconds left, which are passed
	 * to the player.
	 */
	private long mPlayerTimeLeft = -1;
	private int mVideoIdx = 0;
	private int mVideoType = 0;
	private int mAgeTag = 0;
	private boolean mFromHistory = false;
	/**
	 * Daily play allowance in milliseconds, where 0 means no limit; subclasses can read it.
	 */
	protected long mTimeIntervalForPlayer = 0;
	
	/**
	 * 0 means nothing was dismissed; 1, 2 and 3 mean the age, sleep-time or player time-up dialog.
	 */
	private int mDismissDialogForPaused = 0;
	
	private QueryPayPlanInfo mPayPlanInfo = null;
	
	/**
	 * Set through setPayDialog, and the target of onActivityResult.
	 */
	private DialogPay mPayDialog = null;
	
	/*------------------member---end-----------------*/
	
	
	
	/*--------------internal-method---start----------------*/
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // arg1 equal to 0 means the request succeeded; any other value means it failed.
            switch (msg.what) {
								case MSG_GET_PAYPLAN_INFO:
										if (msg.arg1 == 0) {
												PayPlanInfo payInfo = (PayPlanInfo) msg.obj;
												showPayInfoDialog(payInfo);
										} else {
												// On failure only a short toast is shown, and no pay
												// dialog opens.
												Toast.makeText(SyrerioBaseActivity.this, "网络异常，取消付费", Toast.LENGTH_SHORT).show();
										}
										break;
								case MSG_GET_SERIALS_PAYPLAN_INFO:
										if (msg.arg1 == 0) {
												showSerialsPayInfoDialog((PayPlanInfo) msg.obj);
										} else {
												Toast.makeText(SyrerioBaseActivity.this, "网络异常，取消付费", Toast.LENGTH_SHORT).show();
										}
										break;
								// Parental-control reply; arg2 carries the flag, which is 1 when
								// the request came from inside the player.
								case 18:
										onParentConfigure(msg.arg1, msg.arg2, msg.obj);
										break;
								default:
										break;
								}
        }
        
    };
    
    /**
     * res 0 means the settings arrived. With any other code, or with flag 1, the limits are
     * skipped and play goes ahead: inside the player as true, otherwise by starting the player
     * with language 0.
     */
    private void onParentConfigure(int res, int flag, Object obj) {
        if (res == 0) {
            ParentCtrlInfoList lst = (ParentCtrlInfoList) obj;

            if (lst != null) {
            	// Minutes to milliseconds, e.g. 30 gives 30 * 60 * 1000 = 1,800,000.
            	mTimeIntervalForPlayer = lst.getCumulativeTime() * 60 * 1000; // ms.
            	
                // The || short-circuits, so at most one limit dialog shows. In the else branch all
                // three checks have run, so isPlayerTimerUp has already set mPlayerTimeLeft for
                // the player.
                if (isAgeLimited(lst.getAgeLimitList()) || isPlayerTimerUp() || 
                		isTimeLimited(lst.getStartTime(), lst.getEndTime(), 
                        lst.getStartDay(), lst.getEndDay())) {
                	// The limit dialog now showing reports false through playerCheckUserConfigure
                	// when it is dismissed.
                } else {
                	if (flag == 1) {
                		playerCheckUserConfigure(true);
                	} else {
	                    if (mFromHistory) {
	                        Utils.historyToPlayer(SyrerioBaseActivity.this, mVideoId, 
	                                mVideoIdx, mPlayerTimeLeft,
	                                lst.getLanguage(), mVideoType);
	                    } else {
	                        Utils.leaveTo(1, lst.getLanguage(), mVideoId, 
	                                mVideoType, mVideoIdx, mPlayerTimeLeft,
	                                "1", "" + UserManager.gSyreRioUserId,
	                                "1", mVideoType, "null",
	                                SyrerioBaseActivity.this);
	                    }
                	}
                }
            } else {
            	// A successful reply with no settings object counts as no limits, whatever the
            	// flag.
            	playerCheckUserConfigure(true);
            }
        } else {
        	if (flag == 1) {
        		playerCheckUserConfigure(true);
        	} else {
	            if (mFromHistory) {
	                Utils.historyToPlayer(SyrerioBaseActivity.this, mVideoId, 
	                        mVideoIdx, mPlayerTimeLeft,
	                        0, mVideoType);
	            } else {
	                Utils.leaveTo(1, mVideoId, 
	                        mVideoType, mVideoIdx, mPlayerTimeLeft,
	                        "1", "" + UserManager.gSyreRioUserId,
	                        "1", mVideoType, "null",
	                        SyrerioBaseActivity.this);
	            }
        	}
        }
    }

    /**
     * check age limit
     * 
     * @param list
     *            limit list
     * @return true if is age limited
     */
    private boolean isAgeLimited(List<AgeLimitCtrlInfo> list) {
        // Starts out limited, so a null or empty list, or no matching entry, shows the age dialog.
        boolean bLimited = true;

        if (list != null) {
            for (AgeLimitCtrlInfo info : list) {
            	if (info != null) {
	                Log.i(TAG, "isAgeLimited, info tag=" + info.getId() 
	                		+ ", able=" + info.getAble());
	                
	                // Only an entry whose id equals the video's tag and whose able is 1 unlocks
	                // it; e.g. tag 3 with {id 3, able 0} stays limited.
	                if ((info.getAble() == 1) && (info.getId() == mAgeTag)) {
	                	bLimited = false;
	                	break;
	                }
            	}
            }
        }
        
        Log.i(TAG, "isAgeLimited: tag="
                + mAgeTag);
        
        if (bLimited) {
        	showAgeLimitedDialog();
        }

        return bLimited;
    }

    /**
     * check sleep time
     * 
     * @param startTime
     * @param endTime
     * @param startDay
     * @param endDay
     * @return true if is sleep time
     */
    private boolean isTimeLimited(int startTime, int endTime, 
            int startDay, int endDay) {
        // Playing is allowed only inside both ranges; anything else counts as limited and shows
        // the sleep-time dialog.
        boolean bLimited = true;
        
        Calendar c = Calendar.getInstance();
        int nDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Monday = 1 ... Sunday = 7
        int day = nDayOfWeek - 1;
        
        // Calendar counts Sunday as 1, so Sunday maps to 7; e.g. Wednesday gives 4 - 1 = 3.
        if (nDayOfWeek == 1) {
            day = 7;
        }
        
        int hour = c.get(Calendar.HOUR_OF_DAY);
        
        Log.d(TAG, "isTimeLimited: startTime="
                + startTime + ", endTime=" + endTime + ", startDay=" + startDay
                + ", endDay=" + endDay + ", day=" + day + ", hour="
                + hour);
        
        // Days are inclusive, but the end hour is exclusive. With startTime 8 and endTime 20, 8:00
        // passes and 20:00 does not; the window does not wrap, so a start above the end lets no
        // hour pass.
        if ((day >= startDay) && (day <= endDay)) {
        	if ((hour >= startTime) && (hour < endTime)) {
                bLimited = false;
            }
        }
        
        if (bLimited) {
            showTimeLimitedDialog();
        }
        
        return bLimited;
    }
    
    private boolean isPlayerTimerUp() {
    	boolean bTimeUp = false;
    	// Reset on every call, so it stays -1 when no allowance is set.
    	mPlayerTimeLeft = -1;
    	
    	Context context = getApplicationContext();
    	
    	String timerDate = Utils.getPlayerTimerDate(context);
    	String date = Utils.getCurrentDateStringFormat();
    	
    	// A stored date string that sorts before today's counts as a past day: the play times are
    	// cleared, today's date is stored and this user's time restarts at 0.
    	if (timerDate.compareToIgnoreCase(date) < 0) {
    		Utils.clearUserPlayerTime(context);
    		Utils.savePlayerTimerDate(context, date);
    		Utils.setUserPlayerTime(context, Globals.SyreRioUserId, 0);
    	}
        long playerTime = Utils.getUserPlayerTime(context, Globals.SyreRioUserId);
        
        // With an allowance of 1,800,000 ms, 1,200,000 played leaves 600,000; 1,800,000 or more
        // counts as time up.
        if (mTimeIntervalForPlayer > 0) {
        	if (playerTime >= mTimeIntervalForPlayer) {
            	bTimeUp = true;
            } else {
            	bTimeUp = false;
            }
            
            if (!bTimeUp) {
            	mPlayerTimeLeft = mTimeIntervalForPlayer - playerTime;
            }
        }
        
        Log.d(TAG, "PlayerTimer - isPlayerTimerUp: mPlayerTimeLeft=" + mPlayerTimeLeft + 
        		", playerTime=" + playerTime + ", mTimeIntervalForPlayer=" + mTimeIntervalForPlayer);
        
        
        // Time up reuses the sleep-time dialog, and its dismiss reports false to
        // playerCheckUserConfigure.
        if (bTimeUp) {
        	showTimeLimitedDialog();
        }
        
        return bTimeUp;
    }
    
    /**
     * Shared by both kinds of pay dialog, so each close goes to onPayDialogDismiss.
     */
    private DialogPay.OnPayDialogDismissListener mOnPayDialogDismissListener = new DialogPay.OnPayDialogDismissListener() {

		@Override
		public void onDismiss(boolean paySuccess) {
			onPayDialogDismiss(paySuccess);
		}
    };
    
    private void showPayInfoDialog(PayPlanInfo payInfo) {
		// Without a plan kept by doFastPay, Globals.support keeps whatever value it had before.
		if (mPayPlanInfo != null) {
			Globals.support = mPayPlanInfo.getSupport();
		}
		
		Globals.gPayPlanId = payInfo.getPlanId();
		DialogPay payDialog = new DialogPay(this, 
				payInfo.getOrderId(), payInfo.getProductName(), payInfo.getPlanDesc(),
				payInfo.getMoney(), payInfo.getCmccId(), Globals.support);
		payDialog.setOnPayDialogDismissListener(mOnPayDialogDismissListener);
		payDialog.show();
	}
    
    private void showSerialsPayInfoDialog(PayPlanInfo payInfo) {
		Globals.gPayPlanId = payInfo.getPlanId();
		// Uses fixed pay-way and pay-type constants instead of Globals.support.
		DialogPay payDialog = new DialogPay(this, payInfo.getOrderId(), payInfo.getProductName(),
				payInfo.getPlanDesc(), payInfo.getMoney(), payInfo.getCmccId(), PAY_SUPPORT_ALIPAY,
				PAY_TYPE_SERIALS);
		payDialog.setOnPayDialogDismissListener(mOnPayDialogDismissListener);
		payDialog.show();
	}
    
    private DialogInterface.OnDismissListener mOnPlayerTimeUpDismissListener = new DialogInterface.OnDismissListener() {

    	@Override
    	public void onDismiss(DialogInterface dialog) {
    		onPlayerTimeUp();
    	}
    };
    
    /**
     * Empty hook, run whenever the player time-up dialog is dismissed, including when it is
     * replaced.
     */
    protected void onPlayerTimeUp() {
    	
    }
    
    /**
     * Only the first showing dialog of the three is dismissed and recorded; its dismiss listener
     * still fires.
     */
    private void dismissDialogBeforePaused() {
    	if ((mAgeLimitDialog != null) && 
    			(mAgeLimitDialog.isShowing())) {
    		mAgeLimitDialog.dismiss();
    		
    		mDismissDialogForPaused = 1;
    	} else if ((mSleepTimeLimitDialog != null) && 
    			(mSleepTimeLimitDialog.isShowing())) {
    		mSleepTimeLimitDialog.dismiss();
    		
    		mDismissDialogForPaused = 2;
    	} else if ((mPlayerTimeUpDialog != null) && 
    			mPlayerTimeUpDialog.isShowing()) {
    		mPlayerTimeUpDialog.dismiss();
    		
    		mDismissDialogForPaused = 3;
    	}
    }
    
    private void resumePausedDialog() {
    	if (mDismissDialogForPaused == 1) {
    		showAgeLimitedDialog();
    	} else if (mDismissDialogForPaused == 2) {
    		if (mOnTimeDismissListener != null) {
    			showTimeLimitedDialog(mOnTimeDismissListener);
    		} else {
    			showTimeLimitedDialog();
    		}
    	} else if (mDismissDialogForPaused == 3) {
    		showPlayerTimeUpDialog();
    	}
    	
    	// Reset so that a later resume does not show the dialog again.
    	mDismissDialogForPaused = 0;
    }
    
    /*--------------internal-method---end----------------*/

}
