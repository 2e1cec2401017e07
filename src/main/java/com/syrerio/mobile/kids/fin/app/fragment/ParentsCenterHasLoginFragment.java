/*
 * Builds the logged-in parent-centre screen from three kinds of server data: a column list, the
 * content of each column, and a watch-progress list. Each request is a VolleyGsonRequest given the
 * shared SyrerioHandler and a message code, and doSomeThingInhandler routes each reply by that
 * code to its init method. Each init method passes its data to the adapter, sets a completion flag
 * and calls checkLoadFinish. Only when all three flags are set does checkLoadFinish clear the
 * container, add the header (parent-control buttons plus watch record) and one view per adapter
 * item, and hide the loading animation. Sizes scale with screen width against fixed design
 * dimensions.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.FilterCartoonActivity;
import com.syrerio.mobile.kids.fin.app.activity.ParentControlActivity;
import com.syrerio.mobile.kids.fin.app.activity.PayListActivity;
import com.syrerio.mobile.kids.fin.app.adapter.ParentsCenterHasLoginAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.PercentagedInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnList;
import com.syrerio.mobile.kids.fin.app.bean.list.PercentagedList;
import com.syrerio.mobile.kids.fin.app.dialog.UserCusMsgDialog;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.mobile.kids.fin.app.widgets.WatchRecordView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment whose content is built in code inside mContentContainerLl, not through a list view.
 */
@NBSInstrumented
public class ParentsCenterHasLoginFragment extends BaseFragment {

	/****************************** constant **********************************/
    private static final int MSG_GET_HOMEPAGE_LISTINFO = 200;
    /**
     * doSomeThingInhandler matches msg.what against these codes to pick the init method for each
     * reply.
     */
    private static final int MSG_GET_COLUMN_CONTENT = 100;
    private static final int MSG_GET_WATCHROCORD_LISTINFO = 202;
    /**
     * Top margin in design pixels for each content view and for the watch record view; it is
     * multiplied by mScale before use, e.g. 40 * 1.5 = 60 px.
     */
    public static final int DEFAULT_VIEWS_MARGIN_TOPANDBOTTOM = 40;
	// 定义自适应分辨率的内容宽高
    private static final int DEFAULT_PARENTS_TOPVIEW_WIDTH = 724;
    private static final int DEFAULT_PARENTS_TOPVIEW_HEIGHT = 318;
    /**
     * The VIP button height is scaled on the same 724 base as the top view, so both keep their
     * proportions as the screen width changes.
     */
    private static final int DEFAULT_PARENTS_VIP_WIDTH = 371;
    private static final int DEFAULT_PARENTS_VIP_HEIGHT = 158;
    /**
     * Loading image size in design pixels; initView scales it by WIDTH / gResOriHeight.
     */
    private static final int DEFAULT_LOADING_WIDTH = 98;
    private static final int DEFAULT_LOADING_HEIGHT = 99;

    
    
	/********************************* field **********************************/
	private SyrerioHandler mHandler;
	/**
	 * One flag per data source, set in initHomePageList, initHomePageColumnList and
	 * initWatchRecord respectively; checkLoadFinish builds the page only when all three are true.
	 */
	private boolean isHomePageListFinish = false;
	private boolean isHomePageColumnListFinish = false;
	private boolean isHomePageWatchRecordFinish = false;
	private LinearLayout mContentContainerLl;
	private ParentsCenterHasLoginAdapter mAdapter;
	private RelativeLayout mProgressBarContainerRl;
	private ImageView mProgressBar;
	private AnimationDrawable mAnimDrawable;	

	/**
	 * Created in getParentsControlView and shown when the info button is clicked.
	 */
	private UserCusMsgDialog mUserCusMsg;
	
	/**
	 * Only the columns whose type the adapter recognises; its size is the number of column-content
	 * replies the page waits for.
	 */
	private List<ColumnInfo> mColumnList;
	/**
	 * Column-content replies received so far, compared with mColumnList.size().
	 */
	private int count;
	/**
	 * Column content indexed by the position sent back in msg.arg2, so replies arriving in any
	 * order land in their own slot.
	 */
	private ColumnContentList[] mColumnContentArray;
	private Bundle mSavedInstanceState;
	/**
	 * Screen width over the landscape design width; it converts design margins to pixels.
	 */
	private float mScale;
	private List<PercentagedInfo> mPercentagedInfoList;

	/********************************* function *******************************/	
    // volley
    private VolleyGsonRequest mHomePageListInfo;
    /**
     * Each field holds the latest request of its kind so a new one can cancel the old; for column
     * content only the last of the per-column requests is kept.
     */
    private VolleyGsonRequest mColumnContentInfo;
    private VolleyGsonRequest mWatchRecord;
	
    @Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mSavedInstanceState = savedInstanceState;
		// 屏幕缩放比率
		mScale = Globals.WIDTH / Globals.gResOriLandWidth;
		
	
		mTag = "ParentsCenterHasLogin";
		// Every request replies through this handler, which forwards each message to
		// doSomeThingInhandler.
		mHandler = new SyrerioHandler(getActivity()) {
			
			@Override
			public void doAnyThingAfterHandler(Message msg) {
				doSomeThingInhandler(msg);
			}
		};
		
		 // On a request error the loading animation is hidden, but no completion flag is set, so
		 // the page is not built.
		 mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener(){

	            @Override
	            public void onError(String msg) {
	                                          
	                SyrerioLog.d("error! = " + msg);
	                
	                dissProgress();

	            }
	            
	        });
		
		mBaseView = View.inflate(getActivity(), R.layout.fragment_parents_haslogin, null);
		mContentContainerLl = (LinearLayout) findViewById(R.id.ll_content_container);
		mProgressBarContainerRl = (RelativeLayout) findViewById(R.id.rl_progressbar_container);
		// 设置进度条容器的宽高
		RelativeLayout.LayoutParams progressContainerLp = (RelativeLayout.LayoutParams) mProgressBarContainerRl.getLayoutParams();
		// The progress container covers the whole screen, Globals.WIDTH by Globals.HEIGHT.
		progressContainerLp.width = Globals.WIDTH;
		progressContainerLp.height = Globals.HEIGHT;
		mProgressBarContainerRl.setLayoutParams(progressContainerLp);
		mProgressBar = (ImageView) findViewById(R.id.iv_progressbar);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
		// 限定不能超过HEIGHT
		lp.width = (int) (Globals.WIDTH * DEFAULT_LOADING_WIDTH / Globals.gResOriHeight);
		// Both sides scale by WIDTH / gResOriHeight, e.g. WIDTH 1080 and gResOriHeight 720 give
		// 1080*98/720 = 147 by 148 px.
		lp.height = (int) (Globals.WIDTH * DEFAULT_LOADING_HEIGHT / Globals.gResOriHeight);
		mProgressBar.setLayoutParams(lp);
		// showProgress and dissProgress start and stop this animation through Utils.
		mAnimDrawable = (AnimationDrawable) mProgressBar.getDrawable();
		
		return mBaseView;
	}

	/**
	 * Shows loading, makes a fresh adapter, then issues the home-page and watch-record requests;
	 * the column-content requests follow only after the home-page reply.
	 */
	@Override
	protected void initData() {
		// 请求数据之前，首先显示进度条
		showProgress();
		// 创建适配器
		mAdapter = new ParentsCenterHasLoginAdapter(getActivity());
		
		// 家长中心homepageurl
		if (mHomePageListInfo != null) {
			// Any request still pending from an earlier call is cancelled before a new one is
			// made.
			mHomePageListInfo.cancelRequest();
			mHomePageListInfo = null;
		}
		// The reply comes back as MSG_GET_HOMEPAGE_LISTINFO carrying a ColumnList.
		mHomePageListInfo = new VolleyGsonRequest(getActivity(),
				SyrerioKidsUrls.getParentsHomePageUrl(), ColumnList.class,
				mHandler, MSG_GET_HOMEPAGE_LISTINFO);
		SyrerioLog.d(SyrerioKidsUrls.getParentsHomePageUrl());
		
		// 成长记录
		getWatchRecord();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	

	/**
	 * 成长记录
	 */	
	public void getWatchRecord() {
		if (mWatchRecord != null) {
			mWatchRecord.cancelRequest();
			mWatchRecord = null;
		}
		// The reply comes back as MSG_GET_WATCHROCORD_LISTINFO carrying a PercentagedList.
		mWatchRecord = new VolleyGsonRequest(this.getActivity(),
				SyrerioKidsUrls.getPercentagedListUrl(true),
				PercentagedList.class, mHandler, MSG_GET_WATCHROCORD_LISTINFO);
		SyrerioLog.d(SyrerioKidsUrls.getPercentagedListUrl(true));
		
		// This builds the page only if all three flags are already set; otherwise a later reply
		// triggers it.
		checkLoadFinish();
	}
		
	/**
	 * 表示HomePageList全部数据已经请求成功，
	 * 获取全部ColumnContentList的数据
	 * @param list
	 */
	public void initHomePageList(ColumnList list) {
		// A null or empty list returns early, leaving isHomePageListFinish false, so the page is
		// never built from it.
		if(list == null || list.getList().size() == 0) {
			return;
		}
		mColumnList = list.getList();
		
		// Slots record the indices of columns whose type the adapter does not recognise. Unused
		// slots keep -1, so the removal loop below can skip them. The array has one slot per
		// column.
		int[] notypeArray = new int[mColumnList.size()];
		Arrays.fill(notypeArray, -1);
		
		// j counts unknown columns, whose indices fill slots 0 to j-1 in ascending order.
		int j = 0;
		for (int i = 0; i < mColumnList.size(); i++) {
			int type = mColumnList.get(i).getType();
			if (!ParentsCenterHasLoginAdapter.checkTypeInArray(type)) {
				notypeArray[j] = i;
				j++;
			}
		}
				
		// 从后往前删除无法识别类型的栏目
		for (int i = notypeArray.length - 1 ; i >= 0; i--) {
			// Going from the end removes higher indices first, so the lower ones stay valid; e.g.
			// unknown columns 1 and 3 of five: remove 3, then 1, leaving 0, 2 and 4.
			if (notypeArray[i] != -1) {
				mColumnList.remove(notypeArray[i]);				
			}
		}

		mAdapter.setColumnList(mColumnList);
		
		// 请求数据
		if (mColumnContentInfo != null) {
			mColumnContentInfo.cancelRequest();
			mColumnContentInfo = null;
		}
		mColumnContentArray = 
				new ColumnContentList[list.getList().size()];		
		// One request per column, each tagged with its index i, which the handler reads back as
		// msg.arg2 to place the reply.
		for (int i = 0; i < list.getList().size(); i++) {
			ColumnInfo columnInfo = list.getList().get(i);	
			// 使用索引 i 作为 arg2 参数
			mColumnContentInfo = new VolleyGsonRequest(this.getActivity(),
					SyrerioKidsUrls.getColumnContentUrl(columnInfo.getId()), 
					ColumnContentList.class, mHandler, MSG_GET_COLUMN_CONTENT, i);
			SyrerioLog.d(SyrerioKidsUrls.getColumnContentUrl(columnInfo.getId()));
		}
		
		// The page still waits for every column's content before it can be built.
		isHomePageListFinish = true;
		
		checkLoadFinish();
	}
	
	/**
	 * 保存某一栏目的ColumnContentList数据，
	 * 全部栏目返回后设置到适配器
	 * @param list
	 */
	public void initHomePageColumnList(ColumnContentList list, int position) {
		// Counts this reply before the completeness check below.
		count++;
		mColumnContentArray[position] = list;
				
		// 如果满足了条件，那么就执行之后的逻辑
		if (count == mColumnList.size()) {
						
			// When the replies match the number of kept columns, the whole array goes to the
			// adapter at once.
			isHomePageColumnListFinish = true;
			// 设置适配器
			mAdapter.setColumnContentList(mColumnContentArray);
			
			checkLoadFinish();
		}	
	}

	/**
	 * 历史播放记录
	 * @param list
	 */
	public void initWatchRecord(PercentagedList list) {
		// The payload's list is handed to both the adapter and the header's watch record view.
		isHomePageWatchRecordFinish = true;
		mPercentagedInfoList = list.getList();
		// 设置历史播放数据
		mAdapter.setPercentagedInfoList(mPercentagedInfoList);
		
		checkLoadFinish();
	}
	
	
	/**
	 * Clearing the container first stops a repeated call from adding the header and items twice.
	 */
	private void checkLoadFinish() {
		if (isHomePageListFinish
				&& isHomePageColumnListFinish
				&& isHomePageWatchRecordFinish) {

			if (mContentContainerLl != null
					&& mContentContainerLl.getChildCount() > 0) {
				mContentContainerLl.removeAllViews();
			}
			// The header is added before the item views so it sits at the top.
			setListViewHeader();
			setAdapter();

			dissProgress();
		}		
	}

	/**
	 * 动态添加适配器需要的视图
	 */
	private void setAdapter() {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each item view is built without a recycled view; its layout params are cast to
			// LinearLayout.LayoutParams, so the adapter must supply that type.
			View view = mAdapter.getView(i, null, mContentContainerLl);
			LinearLayout.LayoutParams viewLp = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			viewLp.topMargin = (int) (DEFAULT_VIEWS_MARGIN_TOPANDBOTTOM * mScale);
			mContentContainerLl.addView(view, viewLp);			
		}	
	}

	private void setListViewHeader() {
		// header
		if (getActivity() != null) {
			LinearLayout headLl = new LinearLayout(getActivity());
			headLl.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			headLl.setOrientation(LinearLayout.VERTICAL);
			headLl.addView(getParentsControlView());
			headLl.addView(getWatchRecordView());
			mContentContainerLl.addView(headLl);
		}
	}

	/**
	 * 获得顶部家长控制的头部视图
	 * @return
	 */
	private View getParentsControlView() {
			
		ParentsControlViewContainer topViewContainer = new ParentsControlViewContainer();
		topViewContainer.container = View.inflate(getActivity(), R.layout.item_parents_topview, null);
		// 逐级修改
		// topcontainer
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (Globals.WIDTH * DEFAULT_PARENTS_TOPVIEW_HEIGHT / (float) DEFAULT_PARENTS_TOPVIEW_WIDTH));
		// Height keeps the 724:318 design ratio, e.g. a width of 1448 gives 1448*318/724 = 636 px.
		topViewContainer.container.setLayoutParams(containerLp);
		topViewContainer.ib_paretents_center_cartoon = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_cartoon);
		topViewContainer.ib_paretents_center_info = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_info);
		topViewContainer.ib_paretents_center_setting = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_setting);
		topViewContainer.ib_paretents_center_vip = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_vip);
		
		// 修改vip的高度，使得不能超出容器范围
		RelativeLayout.LayoutParams vipLp = (RelativeLayout.LayoutParams) topViewContainer.ib_paretents_center_vip.getLayoutParams();
		// Same base: 1448*158/724 = 316 px in that example.
		vipLp.height = (int) (Globals.WIDTH * DEFAULT_PARENTS_VIP_HEIGHT / (float) DEFAULT_PARENTS_TOPVIEW_WIDTH);
		
		// 动态修改下方容器的topMargin
		LinearLayout lowerLayout = (LinearLayout) topViewContainer.container.findViewById(R.id.ll_sel_info_container);
		RelativeLayout.LayoutParams lowerLp = (RelativeLayout.LayoutParams) lowerLayout.getLayoutParams();
		// The lower container starts two VIP heights above the bottom: 636 - 2*316 = 4 px in the
		// example.
		lowerLp.topMargin = containerLp.height - vipLp.height * 2;
		lowerLayout.setLayoutParams(lowerLp);
		topViewContainer.ib_paretents_center_vip.setLayoutParams(vipLp);
		
		// All four buttons route to this fragment's onClick, which switches on the view id.
		topViewContainer.ib_paretents_center_cartoon.setOnClickListener(this);
		topViewContainer.ib_paretents_center_setting.setOnClickListener(this);
		topViewContainer.ib_paretents_center_info.setOnClickListener(this);
		topViewContainer.ib_paretents_center_vip.setOnClickListener(this);

		mUserCusMsg = new UserCusMsgDialog(getActivity());
				
		return topViewContainer.container;
	}

	/**
	 * 家长控制的顶部（卡通形象、家长设置、家长资料设置、VIP）
	 *
	 */
	class ParentsControlViewContainer {
		/**
		 * Filled in getParentsControlView with the inflated top view and its four buttons.
		 */
		View container;
		ImageButton ib_paretents_center_cartoon;
		ImageButton ib_paretents_center_info;
		ImageButton ib_paretents_center_setting;
		ImageButton ib_paretents_center_vip;
	}
	
	/**
	 * 观影纪录
	 * @return
	 */
	private View getWatchRecordView() {
		
		WatchRecordView watchRecordViewContainer = new WatchRecordView(getActivity());
		// Uses the list stored by initWatchRecord, which has run by the time checkLoadFinish
		// builds the header.
		watchRecordViewContainer.setSource(mPercentagedInfoList);
		// 设置边距
		LinearLayout.LayoutParams watchrecordLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		watchrecordLp.topMargin = (int) (DEFAULT_VIEWS_MARGIN_TOPANDBOTTOM * mScale);

		View view = watchRecordViewContainer.getView();
		view.setLayoutParams(watchrecordLp);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Enter and exit calls bracket the whole handler for click tracing.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		Context mContext = getActivity();
		switch (v.getId()) {
		case R.id.ib_paretents_center_setting:
			mContext.startActivity(new Intent(mContext, ParentControlActivity.class));
			// 商智家长引导页,家长中心页的[亲子互动]
			StatUtils.statistics(mContext, StatUtils.CenterModel.PARENT, StatUtils.ActContentMode.PARENTCONTROL, StatUtils.gLastContent, StatUtils.ClickMode.CLICK, 0, 0, 0, 0, 0, null, 0, null);
			break;
		case R.id.ib_paretents_center_vip:
			mContext.startActivity(new Intent(mContext, PayListActivity.class));
			// 商智家长引导页,家长中心页的[开通vip]
			StatUtils.statistics(mContext, StatUtils.CenterModel.PARENT, StatUtils.ActContentMode.PAYMENT_PLAN, StatUtils.gLastContent, StatUtils.ClickMode.CLICK, 0, 0, 0, 0, 0, null, 0, null);
			break;
		case R.id.ib_paretents_center_cartoon:
			mContext.startActivity(new Intent(mContext, FilterCartoonActivity.class));
			// 商智家长引导页,家长中心页的[选择宝宝卡通形象]
			StatUtils.statistics(mContext, StatUtils.CenterModel.PARENT, StatUtils.ActContentMode.CHOOSECARTOON, StatUtils.gLastContent, StatUtils.ClickMode.CLICK, 0, 0, 0, 0, 0, null, 0, null);
			break;
		case R.id.ib_paretents_center_info:
			// The dialog already exists because getParentsControlView creates it along with these
			// buttons.
			mUserCusMsg.show();
			// 商智家长引导页,家长中心页的[配置宝宝信息]
			StatUtils.statistics(mContext, StatUtils.CenterModel.PARENT, StatUtils.ActContentMode.INFORMATION, StatUtils.gLastContent, StatUtils.ClickMode.CLICK, 0, 0, 0, 0, 0, null, 0, null);
			break;
		default :
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public static BaseFragment newInstance() {
		ParentsCenterHasLoginFragment fragment = new ParentsCenterHasLoginFragment();
		// initView later sets mTag to its own fixed string, replacing this value.
		fragment.mTag = ParentsCenterHasLoginFragment.class.getName();
		return fragment;
	}
	
	private void doSomeThingInhandler(Message msg) {
		switch (msg.what) {
		case MSG_GET_COLUMN_CONTENT:
			if (msg.obj != null) {
				// arg2 carries the column index given when the request was created.
				initHomePageColumnList((ColumnContentList)msg.obj, msg.arg2);
			}
			break;
			
        case MSG_GET_HOMEPAGE_LISTINFO:
            if (msg.obj != null) {                

                initHomePageList((ColumnList) msg.obj);
            }
            break;
            
        case MSG_GET_WATCHROCORD_LISTINFO:
        	if (msg.obj != null) {
        		initWatchRecord((PercentagedList) msg.obj);
        	}
		default :
			break;
		}
	}

    /**
     * 开始转圈，请求网络数据,显示进度条
     */
    private void showProgress() {
        // 显示进度条并启动动画
        if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
            // Runs only while the image is GONE, so repeated calls don't restart the animation.
            mProgressBar.setVisibility(View.VISIBLE);
            // The animation loops until dissProgress cancels it.
            mAnimDrawable.setOneShot(false);
            Utils.startAnimation(mHandler, mAnimDrawable);
        }
    }

    /**
     * 停止转圈,停止进度条 
     */
    private void dissProgress() {
        // 隐藏进度条并停止动画
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE){ 
            // Runs only while the image is visible, so calling it twice is harmless.
            mProgressBar.setVisibility(View.GONE);
            Utils.cancleAnimation(mHandler);
        }
    }
}
