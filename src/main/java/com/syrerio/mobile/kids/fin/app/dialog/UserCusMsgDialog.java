/*
 * Shows a dialog listing the user's custom messages and acts on the one the user taps. The
 * constructor sizes every view from Globals.WIDTH, then at once starts an AFinalRequest whose
 * result comes back to mHandler as a message. The handler's list goes into both mUserCusMsMsgs and
 * the adapter, so a tapped row's position finds the same item in both. Tapping a row records the
 * read time, opens a screen chosen by the message type, logs a stat and closes the dialog.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.ParentsCenterHomePageActivity;
import com.syrerio.mobile.kids.fin.app.activity.ParentsCenterWebTopicActivity;
import com.syrerio.mobile.kids.fin.app.activity.PayListActivity;
import com.syrerio.mobile.kids.fin.app.adapter.UserCusMsgAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.CustomMsgInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.CustomMsgList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.List;

public class UserCusMsgDialog implements AdapterView.OnItemClickListener, View.OnClickListener{

	
	private Context mContext;
	private UserCusMsgAdapter mAdapter;
	private ListView mListView;
	private ImageView mNoData, mBackBtn;
	private RelativeLayout mRootContainerRl;
	private RelativeLayout mListViewContainerRl;
	private AFinalRequest mUserCusMsgAFinalRequest;
	private VolleyGsonRequest mUserCusMsgRequest;
	/**
	 * Stays null until the first successful load; onItemClick ignores taps until then, and also
	 * when the loaded list itself is null.
	 */
	private List<CustomMsgInfo> mUserCusMsMsgs;
	private Dialog mDialog;
	/**
	 * Ratio of screen width to the resource's original width; only the no-data image and the list
	 * divider use it, while the other sizes divide by gResOriHeight.
	 */
	private float mScale;

	private final static float DEFAULT_NODATA_IMG_WIDTH  = 338.f;
	private final static float DEFAULT_NODATA_IMG_HEIGHT = 416.f;
	private final static int DEFAULT_DIALOG_WIDTH = 500;
	private final static int DEFAULT_DIALOG_HEIGHT = 627;
	private final static int DEFAULT_CONTAINER_WIDTH = 481;
    private final static int DEFAULT_CONTAINER_HEIGHT = 608;
    private final static int DEFAULT_CONTAINER_TOP_MARGIN = 19;
    private final static int DEFAULT_LISTVIEW_CONTAINER_PADDING_LEFTANDRIGHT = 50;
    private final static int DEFAULT_LISTVIEW_CONTAINER_PADDING_TOPANDBOTTOM = 100;
	private final static int DEFAULT_LIST_PADDING  = 25;
	private final static int DEFAULT_LISTVIEW_DIVERHIEHGT  = 20;
    private final static int DEFAULT_BACK_WIDTH  = 47;
	private final static int DEFAULT_BACK_HEIGHT = 47;
    /**
     * Passed to AFinalRequest as the message "what", so mHandler can tell this reply apart from
     * others.
     */
    protected static final int MSG_GET_USERCUSMSG = 2990;
	
	/**
	 * mHandler is a field initializer, so it already exists when initData sends it with the
	 * request here.
	 */
	public UserCusMsgDialog(Context context) {
		mContext = context;
		mScale = Globals.WIDTH / Globals.gResOriWidth;
		initView();
		initData();
	}

	private void initView() {
		// Each size is its design value times WIDTH over gResOriHeight; with WIDTH 1920 and
		// gResOriHeight 1080, the width is 1920 * 500 / 1080, which truncates to 888 px.
		int dialogWidth = (int) (Globals.WIDTH * DEFAULT_DIALOG_WIDTH / Globals.gResOriHeight);
		int dialogHeight = (int) (Globals.WIDTH * DEFAULT_DIALOG_HEIGHT / Globals.gResOriHeight);
		View view = View.inflate(mContext, R.layout.dialog_usercusmsg, null);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view, new RelativeLayout.LayoutParams(dialogWidth, dialogHeight));
		// The back key closes the dialog, but a tap outside it does not.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mRootContainerRl = (RelativeLayout) view.findViewById(R.id.rl_root);
		FrameLayout.LayoutParams layoutParams = 
				new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
		mRootContainerRl.setLayoutParams(layoutParams);
		mBackBtn = (ImageView) view.findViewById(R.id.iv_user_custom_message_back_id);
		RelativeLayout.LayoutParams buttonP = (RelativeLayout.LayoutParams) mBackBtn.getLayoutParams();
		buttonP.width = (int) (Globals.WIDTH * DEFAULT_BACK_WIDTH / Globals.gResOriHeight);
		buttonP.height = (int) (Globals.WIDTH * DEFAULT_BACK_HEIGHT / Globals.gResOriHeight);
		mBackBtn.setLayoutParams(buttonP);
		mListViewContainerRl = (RelativeLayout) view.findViewById(R.id.rl_listview_container);
		RelativeLayout.LayoutParams lvContainerLp = (RelativeLayout.LayoutParams) mListViewContainerRl
				.getLayoutParams();
		int containerWidth = (int) (Globals.WIDTH * DEFAULT_CONTAINER_WIDTH / Globals.gResOriHeight);
		int containerHeight = (int) (Globals.WIDTH * DEFAULT_CONTAINER_HEIGHT / Globals.gResOriHeight);
		lvContainerLp.width = containerWidth;
		lvContainerLp.height = containerHeight;
		lvContainerLp.topMargin = (int) (Globals.WIDTH * DEFAULT_CONTAINER_TOP_MARGIN / Globals.gResOriHeight);
		mListViewContainerRl.setLayoutParams(lvContainerLp);
		int padding = (int) (Globals.WIDTH * DEFAULT_LIST_PADDING / Globals.gResOriHeight);
		mListViewContainerRl.setPadding(padding, padding, padding, padding);
		mNoData = (ImageView) view.findViewById(R.id.iv_no_listview_date);
		RelativeLayout.LayoutParams noDataImgLp = (RelativeLayout.LayoutParams) mNoData.getLayoutParams();
		noDataImgLp.width = (int) (DEFAULT_NODATA_IMG_WIDTH * mScale);
		noDataImgLp.height = (int) (DEFAULT_NODATA_IMG_HEIGHT * mScale);
		mNoData.setLayoutParams(noDataImgLp);
		mListView = (ListView) view.findViewById(R.id.lv_user_custom_message_list_id);
		mListView.setDividerHeight((int) (DEFAULT_LISTVIEW_DIVERHIEHGT * mScale));
		RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
		// The list fills the container less its padding on both sides; a 481-wide container with
		// padding 25 gives 431 before scaling.
		listLp.width = lvContainerLp.width - padding * 2;
		mListView.setLayoutParams(listLp);
		
		mBackBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// An AdapterView with no adapter counts as empty, so the no-data image shows from the
		// start until initUserCusMsg sets the adapter with items.
		mListView.setEmptyView(mNoData);
		mAdapter = new UserCusMsgAdapter(mContext);
	}
	
	private void initData() {
		getUserCusMsg();
	}
	
    private void getUserCusMsg() {
		if (mUserCusMsgAFinalRequest != null) {
			mUserCusMsgAFinalRequest = null;
		}
		// The request starts in the AFinalRequest constructor; its reply arrives later on mHandler
		// with MSG_GET_USERCUSMSG as "what".
		mUserCusMsgAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getUserCusMsqUrl(), 
				CustomMsgList.class, mHandler, MSG_GET_USERCUSMSG);
	}

	
	
	/**
	 * The isShowing check keeps repeated calls from showing the dialog twice or counting the page
	 * stat twice.
	 */
	public void show() {
		if (!mDialog.isShowing()) {
			mDialog.show();
			StatUtils.syrerioUIStat("messagepage", 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_user_custom_message_back_id:
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

		if ( null == mUserCusMsMsgs){
		    return;
		}
	    // The adapter was given the same getList() result, so position picks the item shown in
	    // that row.
	    CustomMsgInfo msqInfo = mUserCusMsMsgs.get(position);
        save2SharedPreferences(msqInfo.getId());
        int type = msqInfo.getMsgType();
        String strUrl = msqInfo.getUrl();
        if ( type ==  1){
            sendUserContentByPosition(position);
            if (((ParentsCenterHomePageActivity) mContext) != null) {
                Bundle bundle = new Bundle();
                // The user id and cookie are added as a query string that starts with "?", so the
                // stored url must not already hold one.
                strUrl += "?userId=" + Globals.SyreRioUserId + Globals.COOKIE;
                bundle.putString("webUrl", strUrl);
                bundle.putInt("columnId", 0);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(mContext, ParentsCenterWebTopicActivity.class);
                mContext.startActivity(intent);
            }
        } else if ( type == 2 ){
            Globals.gSyrerioPageToPay = "PushMessagesPage";
            Intent intent = new Intent(mContext, PayListActivity.class);
            mContext.startActivity(intent);
        } else if ( type == 3 ){
            Intent intent= new Intent();
            intent.setAction("android.intent.action.VIEW");
            // drop anything in front of the "http://" scheme
            int ischeme = strUrl.indexOf("http://");
            String strUrlFormat = strUrl;
            if ( ischeme > -1 ){
                strUrlFormat = strUrl.substring(ischeme);
            }
            Uri content_url = Uri.parse(strUrlFormat);
            intent.setData(content_url);
            mContext.startActivity(intent);
        }
        StatUtils.syrerioUIStat("message", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, msqInfo.getId(), 0, 1);
        // The click stat and the dismiss run for every type, including types other than 1 to 3,
        // which open nothing.
        mDialog.dismiss();
	}
	
	private void sendUserContentByPosition(int position) {
	}
	
	/**
	 * Stores the tap time under the message id, formatted as date then 24-hour time (kk runs 1 to
	 * 24); any exception is only logged, so the click goes on.
	 */
	private void save2SharedPreferences(int id) {
		try {
			String datetime = DateFormat.format("yyyy-MM-dd kk:mm:ss",
					System.currentTimeMillis()).toString();
			SyrerioLog.d("save2SharedPreferences: id=" + id + ", datetime=" + datetime);
			Utils.setMessageInfo(mContext.getApplicationContext(), String.valueOf(id), datetime);
		} catch (Exception e) {
			SyrerioLog.d("save2SharedPreferences error:" + e);
		}
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that built this dialog.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 carries AFinalRequest's result state, where 1 means an HTTP or parse error; the
			// toast is shown whatever "what" is.
			if (msg.arg1 == 1) {
				Toast.makeText(mContext, "访问网络失败，请检查网络状态！", Toast.LENGTH_LONG).show();
				return;
			}
			switch (msg.what) {
			case MSG_GET_USERCUSMSG:
				if (msg != null && msg.obj != null) {
					initUserCusMsg((CustomMsgList) msg.obj);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Both the field and the adapter take the same getList() result; setting the adapter again on
	 * a later reload replaces the rows shown.
	 */
	public void initUserCusMsg(CustomMsgList userCusMsqList) {
		mUserCusMsMsgs = userCusMsqList.getList();
		mAdapter.setSource(userCusMsqList.getList());
		mListView.setAdapter(mAdapter);
	}
}
