/*
 * Shows one recommended cartoon topic: a banner image sized to the screen width and a
 * network-fetched list of its videos, where each row has a subscribe toggle. onCreate reads the
 * topic id and banner URL from the intent and sizes the views, and onResume calls initData, which
 * sends the list request and shows the shared progress dialog. Results come back to mHandler,
 * which fills or refreshes the adapter. A toggle tap sends an add or delete request, and on
 * success initData runs again so the rows and their icons are reloaded.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画推荐专题详情页面
 */
public class CartoonRecommendDetailActivity extends Activity implements OnClickListener {
	private static final String TAG = "CartoonRecommendDetailActivity";
	/* 内消息 */
	private static final int GET_CARTOONlIST_ITEM = 300;
	private static final int GET_ALL_OR_CANLL_SELLECT_INFOS = 301;
	/** 列表条目标题的默认字体大小 */
	private static final float DEFAULT_TITLE_TEXT_SIZE = 50;
	/** 列表条目内容的默认字体大小 */
	private static final float DEFAULT_CONTENT_TEXT_SIZE = 40;
	/*操作视图*/
	private RelativeLayout mLl_layout;
	private ImageButton mIb_back;
	private NetworkImageView mSiv_image;
	private ListView mLv_list;
	/*数据*/
	private int mCartoonId;
	private String mBigImgUrl;
	private List<ColumnContentInfo> mListElementSource;
	private MyAdapter mAdapter;
	private ImageLoader mImageLoader;
	/** 缩放比例 */
	private float mWscale = 0;
	/**
	 * Screen width from Utils.getWidth; the banner and every row image are sized from it.
	 */
	private int mWidth;
	/**
	 * Shared by the list and favourite requests; it is set to null after each dismiss and
	 * recreated before the next show.
	 */
	private SyrerioProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 强制竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_cartoonrecommenddetail);
		mWscale = Globals.WIDTH / Globals.gResOriHeight;
		mDialog = new SyrerioProgressDialog(this);
		//获得数据
		mCartoonId = getIntent().getIntExtra("id",0);
		mBigImgUrl = getIntent().getStringExtra("bigImgUrl");
		//获得宽高尺寸
		mWidth =  Utils.getWidth(this);
		// 初始化视图控件
		initView();
		// 绑定单击事件
		bindListener();
		//动画页面进入统计
		StatUtils.syrerioUIStat("cartoonrecommendpage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, mCartoonId, 0, 1);
	}

	/** 初始化控件 */
	private void initView() {
		mLl_layout = (RelativeLayout) findViewById(R.id.ll_layout);
		// The cast holds only while the layout's parent is a LinearLayout; any other parent throws
		// ClassCastException here.
		LinearLayout.LayoutParams mRl_back_params = (LinearLayout.LayoutParams) mLl_layout.getLayoutParams();
		// With mWscale 1.5, the 720 by 96 design bar becomes 1080 by 144 pixels.
		mRl_back_params.width = (int) (720 * mWscale);
		mRl_back_params.height = (int) (96 * mWscale);
		mLl_layout.setLayoutParams(mRl_back_params);// 设置宽高;

		mIb_back = (ImageButton) findViewById(R.id.ib_back);
		RelativeLayout.LayoutParams mImageView_params = (RelativeLayout.LayoutParams) mIb_back.getLayoutParams();
		mImageView_params.width = (int) (76 * mWscale);
		mImageView_params.height = (int) (57 * mWscale);
		mIb_back.setLayoutParams(mImageView_params);// 设置宽高;
		
		mSiv_image = (NetworkImageView) findViewById(R.id.siv_image);
		mLv_list = (ListView) findViewById(R.id.lv_list);
		//获得单例pic缓存管理类
		mImageLoader =  VolleyManager.getInstance(this).getImageLoader();
	}

	/** 绑定单击事件 */
	private void bindListener() {
		mIb_back.setOnClickListener(this);
		mLv_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mListElementSource, the list last handed to the adapter;
				// the item id goes through Globals while vid and image path travel as extras.
				Globals.movieId = mListElementSource.get(position).getId();

				Intent intent = new Intent(CartoonRecommendDetailActivity.this,ParentMovieInfoActivity.class);
				intent.putExtra("vid", String.valueOf(mListElementSource.get(position).getVid()));
				intent.putExtra("imagePath", mListElementSource.get(position).getImg());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Runs on every onResume and after each successful favourite change, so the banner and list
	 * are rebuilt each time; banner height is 0.33125 of width, so 720 gives 238 after truncation.
	 */
	private void initData(){
		//设置专题大图并获取专题推荐列表
		float layoutWidth = mWidth;//屏幕宽
		float layoutHeight = mWidth * 0.33125f;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) layoutWidth,(int) layoutHeight);
		mSiv_image.setLayoutParams(params);
		mSiv_image.setImageUrl(mBigImgUrl, mImageLoader);
		//请求移动端儿童端某个专题推荐列表
		new AFinalRequest(SyrerioKidsUrls.getHotItemInfo(mCartoonId),ColumnContentList.class, mHandler, GET_CARTOONlIST_ITEM);
		// The handler nulls mDialog after dismissing it, so a fresh one may be needed here.
		if (null == mDialog) {
			mDialog = new SyrerioProgressDialog(this);
		}
		mDialog.show();
	}

	/** 内部消息传递 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_CARTOONlIST_ITEM:// 请求移动端儿童端某个专题推荐列表
				// arg1 of 0 marks success; the dialog is dismissed whatever the result.
				if(msg.arg1 == 0){
					ColumnContentList infoList = (ColumnContentList) msg.obj;
					if(infoList!=null){
						mListElementSource= infoList.getList();
						// The first result creates and attaches the adapter; later ones only swap
						// its list.
						if(mAdapter==null){
							mAdapter = new MyAdapter(mListElementSource);
							mLv_list.setAdapter(mAdapter);
						}else{
							mAdapter.updateList(mListElementSource);
						}
						if(mDialog != null){
							mDialog.dismiss();
							mDialog = null;
						}
					}
				}else{
					Log.d(TAG,"选动画推荐专题列表没有数据");
				}
				if(mDialog != null){
					mDialog.dismiss();
					mDialog = null;
				}
			break;
			case GET_ALL_OR_CANLL_SELLECT_INFOS://判断是不是收藏成功
				// On success the dialog stays up, because initData shows it again and the list
				// result then dismisses it.
				if (msg.arg1 == 0) {
					//收藏成功
					initData();
				}else{
					Log.d(TAG,"选动画推荐专题收藏失败");
					if(mDialog != null){
						mDialog.dismiss();
						mDialog = null;
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any other view id is ignored.
		case R.id.ib_back:// 返回
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 收藏或者删除
	 */
	private void controlMyFavourite(Long vid, boolean action) {
		// The same dialog field is shared with the list request; the list handler dismisses it,
		// and a failed favourite request dismisses it too.
		if (mDialog == null) {
			mDialog = new SyrerioProgressDialog(this);
		}
		mDialog.show();
		List<Long>videoIds = new ArrayList<Long>();
		videoIds.add(vid);
		if (action) {
			  // 如果是要添加到收藏，请求添加到我的收藏
			new AFinalRequest(
					SyrerioKidsUrls.getHotItemInfoCollect(VideoIdsToStr(videoIds), "add"),
					ColumnContentList.class, mHandler, GET_ALL_OR_CANLL_SELLECT_INFOS);
		} else {
			// 如果是要取消收藏，请求从我的收藏删除
			new AFinalRequest(
					SyrerioKidsUrls.getHotItemInfoCollect(VideoIdsToStr(videoIds), "del"),
					ColumnContentList.class, mHandler, GET_ALL_OR_CANLL_SELLECT_INFOS);
		}
	}

	/**
	 * Also runs right after onCreate, so the first load and every return from the movie screen
	 * both reload the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//刷新专题列表
		initData();
	}
	
	/**
	 * Joins ids with commas and no trailing comma: [3, 7, 9] gives "3,7,9", and an empty list
	 * gives an empty string.
	 */
	private String VideoIdsToStr(List<Long> videoIds) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < videoIds.size(); i++) {
			if (i == 0) {
				result.append(videoIds.get(i));
			} else {
				result.append(",");
				result.append(videoIds.get(i));
			}
		}
		return result.toString();
	}

	/** 数据适配器 */
	class MyAdapter extends BaseAdapter {
		private List<ColumnContentInfo> elements;

		public MyAdapter(List<ColumnContentInfo> elements) {
			this.elements = elements;
		}
		public void updateList(List<ColumnContentInfo> elements){
			this.elements = elements;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return elements.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row view holder, stored in the row's tag so recycled rows skip findViewById.
		 */
		class ViewNote {

			NetworkImageView siv_image;// 专题图标
			TextView tv_title;//推荐标题
			TextView tv_content;//推荐内容
			ImageButton ib_alter;//收藏按钮
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewNote note;
			// A recycled view is reused only if it is a RelativeLayout; text sizes and toggle size
			// are set once at inflation.
			if (convertView == null || !(convertView instanceof RelativeLayout)) {
				convertView = View.inflate(getApplicationContext(),R.layout.cartoon_recommentdetail_item, null);
				note = new ViewNote();
				note.siv_image = (NetworkImageView) convertView.findViewById(R.id.siv_image);
				note.siv_image.setDefaultImageResId(R.drawable.default_item_image);
				note.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				// For example, if Globals.WIDTH is 1080 and gResOriWidth is 720, the 50 px title
				// becomes 75 px.
				note.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TITLE_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
				note.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				note.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_CONTENT_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
				note.ib_alter = (ImageButton) convertView.findViewById(R.id.ib_alter);
				RelativeLayout.LayoutParams ib_alterParams = (RelativeLayout.LayoutParams) note.ib_alter.getLayoutParams();
				// The toggle uses width over original height, the same ratio as mWscale, so 206 by
				// 47 scales like the top bar.
				ib_alterParams.width = (int) (206 * (Globals.WIDTH / Globals.gResOriHeight));
				ib_alterParams.height = (int) (47 * (Globals.WIDTH / Globals.gResOriHeight));
				note.ib_alter.setLayoutParams(ib_alterParams);
				convertView.setTag(note);
			} else {
				note = (ViewNote) convertView.getTag();
			}

			final ColumnContentInfo element = elements.get(position);
			// A 720 px screen gives a 240 by 320 image, a third of the width at a 3:4 ratio.
			float layoutWidth = mWidth*0.33333334f;//屏幕宽的三分之一
			float layoutHeight = layoutWidth*1.3333334f;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) layoutWidth,(int) layoutHeight);
			note.siv_image.setLayoutParams(params);
			note.siv_image.setImageUrl(element.getImg(), mImageLoader);
			note.tv_title.setText(element.getName());
			note.tv_content.setText(Html.fromHtml(element.getInfo()));
			// A new listener is bound on every getView call, so it always captures this row's
			// current element.
			note.ib_alter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// custom 0 means not subscribed and 1 means subscribed; any other value sends
					// no request, but the stat below is still logged.
					if(element.getCustom() == 0){
						controlMyFavourite(element.getVid(), true);
					}else if(element.getCustom() == 1){
						controlMyFavourite(element.getVid(), false);
					}
					StatUtils.syrerioUIStat("addkidslist", 1, 0, 0, 0, 0, 0, element.getVid(), 0L, 0, 0, 0, 0, 1);
				}
			});
			
			// Only custom values 0 and 1 select a toggle icon.
			if(element.getCustom() == 0){//未订阅
				note.ib_alter.setBackgroundResource(R.drawable.childrenlist_add);
			}else if(element.getCustom() == 1){//已订阅
				note.ib_alter.setBackgroundResource(R.drawable.childrenlist_add_also);
			}
			return convertView;
		}
	}
}
