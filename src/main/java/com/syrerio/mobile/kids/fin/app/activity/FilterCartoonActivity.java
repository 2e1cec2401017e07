/*
 * Screen for browsing and filtering children's cartoons: it first shows a recommendation grid, and
 * a tap on the search entry switches to a filter mode with age, category and language tag rows, a
 * keyword box with a suggestion popup, and a result list. Every network call is an AFinalRequest
 * whose reply comes back to mHandler under one of the GET_* codes, and the handler's case for that
 * code updates the matching adapter, the result count and the progress dialog. The static
 * ADAPTER_CURRENT records which search (tag, keyword or hot list) was started last and decides
 * which adapter item clicks, select-all and refreshes work on, while the static sCondition holds
 * the chosen tag ids and names. An empty tag or keyword result falls back to the hot list, and a
 * favourite change, single or select-all, re-runs the current search on a successful reply. Layout
 * sizes are design-pixel values scaled by Globals.WIDTH against Globals.gResOriHeight or
 * Globals.gResOriWidth.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.CartoonGridviewAdapter;
import com.syrerio.mobile.kids.fin.app.adapter.ResultByHotRecommendAdapter;
import com.syrerio.mobile.kids.fin.app.adapter.ResultByKeywordAdapter;
import com.syrerio.mobile.kids.fin.app.adapter.ResultByTagAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.CartoonTag;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.CartoonTagList;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnList;
import com.syrerio.mobile.kids.fin.app.bean.list.GetUserCustomVideo;
import com.syrerio.mobile.kids.fin.app.bean.list.KeywordList;
import com.syrerio.mobile.kids.fin.app.bean.list.TagGroupsAction;
import com.syrerio.mobile.kids.fin.app.bean.list.VideoByTags;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the title-bar, search, select-all and list-switch buttons;
 * the tag views and the fold arrow use their own listeners instead.
 */
@NBSInstrumented
public class FilterCartoonActivity extends SyrerioBaseActivity implements View.OnClickListener
{
	protected static final String TAG = "FilterCartoonActivity";
	/**
	 * Which adapter mListView is meant to show; ADAPTER_CURRENT holds one of these three values
	 * and is set when a search starts, before its reply arrives.
	 */
	private static final int ADAPTER_TAG = 1;
	private static final int ADAPTER_KEYWORD = 2;
	private static final int ADAPTER_HOT = 3;
	/**
	 * Message codes passed to each AFinalRequest; mHandler reads the reply's kind from msg.what
	 * and treats arg1 equal to 0 as success, with the parsed object in msg.obj.
	 */
	private static final int GET_RECOMMEND_LIST_MESSAGE = 100;
	private static final int GET_TOPTAG_LISTINFO = 101;
	private static final int GET_HOTMOVIE_LIST = 102;
	private static final int GET_KEY_WORD_RESULT = 103;
	private static final int LENOVEO_UICHANGE_MESSAGE = 104;
	private static final int GET_TAG_SEARCH_RESULT = 105;
	private static final int GET_SMART_SEARCH_RESULT = 106;
	private static final int GET_ALL_OR_CANLL_SELLECT_INFOS = 107;
	private static final int GET_COLLECTION_CANLL_SELLECT_INFOS = 108;
	/**
	 * Group selectors for changeClickView: each picks which list of tag views to reset and which
	 * pair of sCondition fields to set.
	 */
	private static final int TYPE_AGE = 1;
	private static final int TYPE_CATEGORY = 2;
	private static final int TYPE_LANGUAGE = 3;

	/**
	 * Sizes in design pixels. Margins and the folder-button size are scaled by Globals.WIDTH /
	 * Globals.gResOriHeight, the text sizes and keyword-list width used here by Globals.WIDTH /
	 * Globals.gResOriWidth; with WIDTH 1440 and gResOriHeight 720 the 21 top margin becomes 42 px.
	 */
	private static final int DEFAULT_TITLE_BAR_TOP_MARGIN = 21;
	private static final int DEFAULT_LIST_BUTTON_LEFT_MARGIN = 22;
	private static final int DEFAULT_CANCEL_BUTTON_LEFT_MARGIN = 49;
	private static final int DEFAULT_SEARCH_EDITTEXT_LEFT_MARGIN = 30;
	private static final int DEFAULT_GOTO_SEARCH_VIEW_BUTTON_LEFT_MARGIN = 46;
	private static final int DEFAULT_KEYWORDS_LIST_WIDTH = 720;
	private static final float DEFAULT_SEARCH_TEXT_SIZE = 46.0f;
	private static final float DEFAULT_SEARCH_RESULT_TEXT_SIZE = 54.0f;
	private static final float DEFAULT_KEYWORDS_TEXT_SIZE = 36.0f;
	private static final float DEFAULT_TAG_TEXT_SIZE = 56.0f;
	private static final int DEFAULT_FOLDER_BUTTON_WIDTH = 40;
	private static final int DEFAULT_FOLDER_BUTTON_HEIGHT = 22;
	
	/**
	 * Fold arrow and the condition panel it hides; the arrow starts selected, and
	 * changeFolderState flips the selected state and the panel's visibility together.
	 */
	private ImageButton mFolderButton;
	private LinearLayout mFolderLayout;
	
	/**
	 * Age, category and language tag views, filled by bindvalue from the server's tag groups; each
	 * view's tag holds the tag id and its text the tag name, both read back by changeClickView.
	 */
	private TextView mAge_all;
	private TextView mAge_twotofour;
	private TextView mAge_fivetoeight;
	private TextView mAge_nietotwelve;

	private TextView mCategory_all;
	private TextView mCategory_adventure;
	private TextView mCategory_parent_child;
	private TextView mCtegory_education;
	private TextView mCategory_puzzle;
	private TextView mCategory_family;
	private TextView mCategory_funny;
	private TextView mCategory_inspirational;

	private TextView mLanguage_all;
	private TextView mLanguage_cn;
	private TextView mLanguage_en;
	private TextView mLanguage_double;
	private TextView mLanguage_none;

	private GridView mGridView;
	private ListView mListView;

	private ImageButton mImageButton_search_first, mImageButton_search_second, mImageButton_select_all;// 搜索，和全选按钮

	private EditText mEditText;// 搜索框

	private ListView mPopListView;// 搜索框的弹出数据列表

	private FrameLayout mFrameLayout;// 搜索框弹出的布局

	/**
	 * Result adapters for the three search kinds; all share one AddFavourite listener set in
	 * initData, so a favourite tap in any of them goes through controlMyFavourite.
	 */
	private ResultByTagAdapter mByTagAdapter;
	private ResultByKeywordAdapter mByKeywordAdapter;
	private ResultByHotRecommendAdapter mByHotAdapter;
	private PopAdapter mPopAdapter;// 搜索联想词列表的适配器

	/**
	 * Set as the empty view of mListView, so it shows whenever the attached adapter has no items;
	 * empty replies only change its text.
	 */
	private TextView mTv_nothing_bg;// 画面显示被选中的列表为空时的状态提示
	private RelativeLayout mRl_result;

	/**
	 * Updated on every text change by the TextWatcher; afterTextChanged uses it to choose between
	 * fetching suggestions and hiding the popup.
	 */
	private String mContent;// 搜索输入框的内容
	private SyrerioProgressDialog dialogSyrerioProgress;

	/**
	 * Static, so the last started search kind is shared by all instances and kept while the class
	 * stays loaded; onResume re-runs the search it names.
	 */
	private static int ADAPTER_CURRENT = ADAPTER_TAG;

	private RelativeLayout mRl_siftcartoon;

	private TextView mTv_sift_result;

	private ImageView mImageView = null;

	private RelativeLayout mRl_name = null;

	private RelativeLayout mRl_change = null;

	private Button mBtn_canel = null;

	private FrameLayout mMy_frame;

	private RelativeLayout mRl_back;

	private RelativeLayout mRl_cancel;

	private LinearLayout mLl_select_condition;

	private List<TextView> mAgelist = new ArrayList<TextView>();

	private List<TextView> mCategorylist = new ArrayList<TextView>();

	private List<TextView> mLanguagelist = new ArrayList<TextView>();

	/**
	 * Static current filter: ageCondition, categoryCondition and languageCondition hold tag ids
	 * sent by searchResultByTag, while ageTag, typeTag and languageTag hold the visible names used
	 * by filterSearchResult; an id of "0" makes filterSearchResult skip that group's check.
	 */
	private static VideoByTags.SelectAnimationCondition sCondition = new VideoByTags.SelectAnimationCondition();

	private ArrayAdapter<String> mSmartKeywordAdapter; // 搜索框弹出框

	private ImageButton mIb_kids_list;
	private ImageButton mIb_kids_list2;

	private List<String> mHotword_list;

	private TagGroupsAction mTagGroupsAction = new TagGroupsAction();

	public enum Smode // 全选按钮使用标志
	{
		ALL, INVERT_ALL,
	}

	/**
	 * ALL means the next select-all press adds every listed video to favourites, INVERT_ALL means
	 * it removes them; checkSelAllState sets it from whether the current adapter reports every
	 * item checked.
	 */
	private Smode sMode = Smode.ALL;

	/**
	 * Starts true and turns false on the first click handled by onClick; from then on onResume
	 * re-runs the current search whenever the screen comes back.
	 */
	private boolean isSearch = true;

	private boolean isShowProgress = false;

	/**
	 * Last non-empty keyword search result, unfiltered. When set, taps on tag conditions filter it
	 * locally through filterSearchResult; when null, they start a server tag search.
	 */
	private List<ColumnContentInfo> mSearchResultList = null;

	/**
	 * Ratio of Globals.WIDTH to Globals.gResOriHeight that initView multiplies the design sizes
	 * by.
	 */
	private float mWscale = 0;

	/**
	 * Keyword suggestion popup and its list, built on first show by initPopupWindow and reused
	 * afterwards; mRootView is the view passed to showAtLocation.
	 */
	private PopupWindow mKeywordsPopupWindow = null;
	private ListView mKeywordsListView = null;
	private LinearLayout mRootView = null;
	VolleyGsonRequest mSearchResultByTagRequest = null;
	/**
	 * Holds the most recent tag-search request; searchResultByTag replaces it on each call.
	 */
	AFinalRequest mSearchResultByTagAFinalRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.filtercartoon);
		// Must be computed before initView, whose size calculations read it; a ratio of 1.5 turns
		// the 76×57 back arrow into 114×85 px.
		mWscale = Globals.WIDTH / Globals.gResOriHeight;
		// 初始化各个组件
		initView();
		// 初始化监听
		bindListener();
		// 初始化要加载的数据
		initData();
		// 标注日志的最后Page
		StatUtils.gLastContent = StatUtils.ActLastContent.CHOOSECARTOONPAGE;
	}

	/**
	 * 初始化各个组件
	 */
	
	@SuppressLint("NewApi")
	private void initView()
	{	
		// Shared top margin for the title-bar items: with WIDTH 1440 and gResOriHeight 720, 1440 *
		// 21 / 720 gives 42 px.
		int topMargin = (int)(Globals.WIDTH * DEFAULT_TITLE_BAR_TOP_MARGIN / Globals.gResOriHeight);
		
		mRootView = (LinearLayout)findViewById(R.id.ll_root);
		mImageView = (ImageView) findViewById(R.id.iv_back);
		RelativeLayout.LayoutParams mImageView_params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		//76*57
		mImageView_params.width = (int) (76 * mWscale);
		mImageView_params.height = (int) (57 * mWscale);
		mImageView_params.topMargin = topMargin;
		// Uses the cancel-button left margin, so the back arrow and the cancel button sit at the
		// same left offset in their two title bars.
		mImageView_params.leftMargin = (int) (Globals.WIDTH *  DEFAULT_CANCEL_BUTTON_LEFT_MARGIN  / Globals.gResOriHeight);
		mImageView.setLayoutParams(mImageView_params);

		mRl_name = (RelativeLayout) findViewById(R.id.rl_name);
		RelativeLayout.LayoutParams mRl_nameParams = (RelativeLayout.LayoutParams) mRl_name.getLayoutParams();
		//326*58
		mRl_nameParams.width = (int) (326 * mWscale);
		mRl_nameParams.height = (int) (58 * mWscale);
		mRl_nameParams.topMargin = topMargin;
		mRl_nameParams.leftMargin = (int) (Globals.WIDTH *  DEFAULT_SEARCH_EDITTEXT_LEFT_MARGIN  / Globals.gResOriHeight);
		mRl_name.setLayoutParams(mRl_nameParams);
		
		mRl_change = (RelativeLayout) findViewById(R.id.rl_change);
		RelativeLayout.LayoutParams mRl_change_Params = (RelativeLayout.LayoutParams) mRl_change.getLayoutParams();
		mRl_change_Params.width = (int) (326 * mWscale);
		mRl_change_Params.height = (int) (58 * mWscale);
		mRl_change_Params.topMargin = topMargin;
		mRl_change_Params.leftMargin = (int) (Globals.WIDTH *  DEFAULT_GOTO_SEARCH_VIEW_BUTTON_LEFT_MARGIN  / Globals.gResOriHeight);
		mRl_change.setLayoutParams(mRl_change_Params);
		
		mBtn_canel = (Button) findViewById(R.id.btn_canel);
		// setTextSize without a unit takes scaled pixels, unlike the other text sizes in this
		// class, which pass COMPLEX_UNIT_PX.
		mBtn_canel.setTextSize(13*mWscale);
		RelativeLayout.LayoutParams mBtn_canel_Params = (RelativeLayout.LayoutParams) mBtn_canel.getLayoutParams();
		//92*60
		mBtn_canel_Params.width = (int) (92 * mWscale);
		mBtn_canel_Params.height = (int) (60 * mWscale);
		mBtn_canel_Params.topMargin = topMargin;
		mBtn_canel_Params.leftMargin = (int) (Globals.WIDTH *  DEFAULT_CANCEL_BUTTON_LEFT_MARGIN  / Globals.gResOriHeight);
		mBtn_canel.setLayoutParams(mBtn_canel_Params);
		
		mLl_select_condition = (LinearLayout) findViewById(R.id.ll_select_condition);
		
		mFolderButton = (ImageButton)findViewById(R.id.ib_arrows);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFolderButton.getLayoutParams();
		lp.width = (int)(Globals.WIDTH * DEFAULT_FOLDER_BUTTON_WIDTH / Globals.gResOriHeight);
		lp.height = (int)(Globals.WIDTH * DEFAULT_FOLDER_BUTTON_HEIGHT / Globals.gResOriHeight);
		mFolderButton.setLayoutParams(lp);
		// Starts selected, which changeFolderState reads as panel shown, so the first arrow tap
		// hides the panel.
		mFolderButton.setSelected(true);
		mFolderButton.setOnClickListener(mOnClickListener);
		
		mFolderLayout = (LinearLayout)findViewById(R.id.filter_folder_layout_id);

		mAge_all = (TextView) findViewById(R.id.age_all);
		mAge_twotofour = (TextView) findViewById(R.id.age_twotofour);
		mAge_fivetoeight = (TextView) findViewById(R.id.age_fivetoeight);
		mAge_nietotwelve = (TextView) findViewById(R.id.age_nietotwelve);
		mHotword_list = new ArrayList<String>();

		mCategory_all = (TextView) findViewById(R.id.category_all);
		mCategory_adventure = (TextView) findViewById(R.id.category_adventure);
		mCategory_parent_child = (TextView) findViewById(R.id.category_parent_child);
		mCtegory_education = (TextView) findViewById(R.id.category_education);
		mCategory_puzzle = (TextView) findViewById(R.id.category_puzzle);
		mCategory_family = (TextView) findViewById(R.id.category_family);
		mCategory_funny = (TextView) findViewById(R.id.category_funny);
		mCategory_inspirational = (TextView) findViewById(R.id.category_inspirational);

		mLanguage_all = (TextView) findViewById(R.id.language_all);
		mLanguage_cn = (TextView) findViewById(R.id.language_cn);
		mLanguage_en = (TextView) findViewById(R.id.language_en);
		mLanguage_double = (TextView) findViewById(R.id.language_double);
		mLanguage_none = (TextView) findViewById(R.id.language_none);

		mGridView = (GridView) findViewById(R.id.gv_body);
		mListView = (ListView) findViewById(R.id.lv_cartoon);

		mImageButton_search_first = (ImageButton) findViewById(R.id.iv_search);

		RelativeLayout.LayoutParams iv_search_onelayoutParams = (RelativeLayout.LayoutParams) mImageButton_search_first.getLayoutParams();
		iv_search_onelayoutParams.width = (int) (77 * mWscale);
		iv_search_onelayoutParams.height = (int) (58 * mWscale);
		mImageButton_search_first.setLayoutParams(iv_search_onelayoutParams);
		
		mImageButton_search_second = (ImageButton) findViewById(R.id.ib_copy_search);
		RelativeLayout.LayoutParams iv_search_twolayoutParams = (RelativeLayout.LayoutParams) mImageButton_search_second.getLayoutParams();
		iv_search_twolayoutParams.width = (int) (77 * mWscale);
		iv_search_twolayoutParams.height = (int) (58 * mWscale);
		mImageButton_search_second.setLayoutParams(iv_search_twolayoutParams);
		mEditText = (EditText) findViewById(R.id.actv_searchcontent);
		// Text size in pixels: 46 design pixels scaled by WIDTH / gResOriWidth, for example 92 px
		// when WIDTH is twice gResOriWidth.
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_SEARCH_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);

		mPopListView = (ListView) findViewById(R.id.pop_lv);
		mFrameLayout = (FrameLayout) findViewById(R.id.fl_layout);

		// One dialog instance is shown by click handlers and dismissed by closeDialog or by the
		// reply handlers.
		dialogSyrerioProgress = new SyrerioProgressDialog(this);

		mRl_result = (RelativeLayout) findViewById(R.id.rl_result);
		mImageButton_select_all = (ImageButton) findViewById(R.id.ib_select_all);
		RelativeLayout.LayoutParams mImageButton_select_all_Params = (RelativeLayout.LayoutParams) mImageButton_select_all.getLayoutParams();
		//190*70
		mImageButton_select_all_Params.width = (int) (190 * mWscale);
		mImageButton_select_all_Params.height = (int) (70 * mWscale);
		//34
		mImageButton_select_all_Params.topMargin = (int) (34 * mWscale);
		mImageButton_select_all.setLayoutParams(mImageButton_select_all_Params);
		mTv_nothing_bg = (TextView) findViewById(R.id.tv_nothing_bg);
		mTv_nothing_bg.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_SEARCH_RESULT_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);

		mMy_frame = (FrameLayout) findViewById(R.id.my_frame);

		// From here on mListView shows mTv_nothing_bg whenever its adapter is empty, so a swap to
		// an empty adapter needs no extra visibility change.
		mListView.setEmptyView(mTv_nothing_bg);

		mRl_siftcartoon = (RelativeLayout) findViewById(R.id.rl_siftcartoon);

		mIb_kids_list = (ImageButton) findViewById(R.id.ib_kids_list);
		RelativeLayout.LayoutParams mIb_kids_list_params = (RelativeLayout.LayoutParams) mIb_kids_list.getLayoutParams();
		// 60*152
		mIb_kids_list_params.width = (int) (152 * mWscale);
		mIb_kids_list_params.height = (int) (60 * mWscale);
		//topMargin = 21
		mIb_kids_list_params.topMargin = topMargin;
		//22
		mIb_kids_list_params.leftMargin = (int) (Globals.WIDTH *  DEFAULT_LIST_BUTTON_LEFT_MARGIN  / Globals.gResOriHeight);
		mIb_kids_list.setLayoutParams(mIb_kids_list_params);
		
		mIb_kids_list2 = (ImageButton) findViewById(R.id.ib_kids_list2);
		RelativeLayout.LayoutParams mIb_kids_list2_params = (RelativeLayout.LayoutParams) mIb_kids_list2.getLayoutParams();
		// 60*152
		mIb_kids_list2_params.width = (int) (152 * mWscale);
		mIb_kids_list2_params.height = (int) (60 * mWscale);
		//topMargin = 21
		mIb_kids_list2_params.topMargin = topMargin;
		//22
		mIb_kids_list2_params.leftMargin = (int) (Globals.WIDTH *  DEFAULT_LIST_BUTTON_LEFT_MARGIN  / Globals.gResOriHeight);
		mIb_kids_list2.setLayoutParams(mIb_kids_list2_params);

		mTv_sift_result = (TextView) findViewById(R.id.tv_sift_result);
		mTv_sift_result.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_SEARCH_RESULT_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);

		mRl_back = (RelativeLayout) findViewById(R.id.rl_back);
		LinearLayout.LayoutParams mRl_back_params = (LinearLayout.LayoutParams) mRl_back.getLayoutParams();
		// 720×96 design pixels: the full-width title bars for normal mode (mRl_back) and filter
		// mode (mRl_cancel).
		mRl_back_params.width = (int) (720 * mWscale);
		mRl_back_params.height = (int) (96 * mWscale);
		mRl_back.setLayoutParams(mRl_back_params);
		mRl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
		LinearLayout.LayoutParams mRl_cancel_params = (LinearLayout.LayoutParams) mRl_cancel.getLayoutParams();
		mRl_cancel_params.width = (int) (720 * mWscale);
		mRl_cancel_params.height = (int) (96 * mWscale);
		mRl_cancel.setLayoutParams(mRl_cancel_params);
		// Filter-mode title bar starts hidden; tv_change and btn_canel swap the two bars, and the
		// keyword reply checks mRl_cancel's visibility to know it is in filter mode.
		mRl_cancel.setVisibility(View.GONE);
	}

	/**
	 * 初始化监听
	 */
	private void bindListener()
	{

		/****************************** 年龄、类别、语言切换的监听 ***************************************/
		mAge_all.setOnClickListener(selConditionListener);
		// Every tag view in the three groups shares selConditionListener, which works out the
		// group from the view id.
		mAge_twotofour.setOnClickListener(selConditionListener);
		mAge_fivetoeight.setOnClickListener(selConditionListener);
		mAge_nietotwelve.setOnClickListener(selConditionListener);

		mCategory_all.setOnClickListener(selConditionListener);
		mCategory_adventure.setOnClickListener(selConditionListener);
		mCategory_parent_child.setOnClickListener(selConditionListener);
		mCtegory_education.setOnClickListener(selConditionListener);
		mCategory_puzzle.setOnClickListener(selConditionListener);
		mCategory_family.setOnClickListener(selConditionListener);
		mCategory_funny.setOnClickListener(selConditionListener);
		mCategory_inspirational.setOnClickListener(selConditionListener);

		mLanguage_all.setOnClickListener(selConditionListener);
		mLanguage_cn.setOnClickListener(selConditionListener);
		mLanguage_en.setOnClickListener(selConditionListener);
		mLanguage_double.setOnClickListener(selConditionListener);
		mLanguage_none.setOnClickListener(selConditionListener);

		// Drives the suggestion popup from the keyword box: each edit closes the dialog, stores
		// the trimmed text, then either fetches suggestions or hides the popup.
		mEditText.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Stored trimmed, so text made only of spaces counts as empty in afterTextChanged.
				mContent = mEditText.getText().toString().trim();

				Log.i(TAG, "content:" + mContent);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// Any edit first closes an open progress dialog.
				closeDialog();

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				Log.d(TAG, "afterTextChanged: editable=" + s.toString() + ", content=" + mContent);
				// Non-empty text asks the server for suggestions, shown later by the
				// GET_SMART_SEARCH_RESULT reply; clearing the box hides the popup and brings back
				// the condition panel.
				if(mContent != null && !mContent.equals(""))
				{
					smartSearchByKeyword(mContent);
				}
				else
				{
					showKeywordsPopupWindow(false);
					mLl_select_condition.setVisibility(View.VISIBLE);
				}

			}

		});

		/************* 一级搜索单击事件 ****************/
		mImageButton_search_first.setOnClickListener(this);
		/************* 全选、反选事件 ****************/
		mImageButton_select_all.setOnClickListener(this);

		/************* 跳转儿童列表监听 ****************/
		mIb_kids_list.setOnClickListener(this);

		/******************** 再次跳转儿童列表监听 ******************/
		mIb_kids_list2.setOnClickListener(this);

		mBtn_canel.setOnClickListener(this);

		// Search entry in normal mode; a click on it switches to filter mode in onClick.
		TextView input = (TextView) findViewById(R.id.tv_change);
		input.setOnClickListener(this);
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_SEARCH_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);

		/********************** 为搜索结果列表添加监听事件 ***********************/
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Reads the tapped item from the adapter named by ADAPTER_CURRENT. That value
				// changes when a search starts, so while a reply is pending it can name an adapter
				// other than the one on screen; a null item is ignored.
				if (ADAPTER_CURRENT == ADAPTER_HOT)
				{
					if (mByHotAdapter.getItem(position) == null)
					{
						return;
					}
					ColumnContentInfo element = (ColumnContentInfo) mByHotAdapter.getItem(position);

					// Globals.movieId and the vid extra both carry the video id, the extra as a
					// string, along with the item's image path.
					Globals.movieId = element.getId();
					Intent intent = new Intent(FilterCartoonActivity.this, ParentMovieInfoActivity.class);
					intent.putExtra("vid", String.valueOf(element.getId()));
					intent.putExtra("imagePath", element.getImg());
					startActivity(intent);
				} 
				else if (ADAPTER_CURRENT == ADAPTER_TAG)
				{
					// 先通过点击的位置获取整个Item
					if (mByTagAdapter.getItem(position) == null)
					{
						return;
					}

					ColumnContentInfo element = (ColumnContentInfo) mByTagAdapter.getItem(position);

					Globals.movieId = element.getId();
					Intent intent = new Intent(FilterCartoonActivity.this, ParentMovieInfoActivity.class);
					intent.putExtra("vid", String.valueOf(element.getId()));
					intent.putExtra("imagePath", element.getImg());
					startActivity(intent);
				} 
				else if (ADAPTER_CURRENT == ADAPTER_KEYWORD)
				{
					if (mByKeywordAdapter.getItem(position) == null)
					{
						return;
					}
					ColumnContentInfo element = (ColumnContentInfo) mByKeywordAdapter.getItem(position);

					Globals.movieId = element.getId();
					Intent intent = new Intent(FilterCartoonActivity.this, ParentMovieInfoActivity.class);
					intent.putExtra("vid", String.valueOf(element.getId()));
					intent.putExtra("imagePath", element.getImg());
					startActivity(intent);
				}
			}
		});

		mImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Logs a return event before closing, the same call the ib_back case makes in
				// onClick.
				StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
				FilterCartoonActivity.this.finish();
			}
		});
	}

	//搜索框中内容变化后，动态搜索符合条件的搜索关键词
	protected void smartSearchByKeyword(String content)
	{
		// Percent-encodes the text with Uri.encode before it goes into the URL; the KeywordList
		// reply arrives as GET_SMART_SEARCH_RESULT.
		content = Uri.encode(content);
		AFinalRequest afr = new AFinalRequest(SyrerioKidsUrls.getKeywordUrl(content), KeywordList.class, mHandler, GET_SMART_SEARCH_RESULT);
	}

	/**
	 * 根据sMode进行全选反选
	 */
	protected void selectAllInList()
	{

		// Takes the ids from getAlterVideoIds on the adapter of the current search kind; they are
		// joined by VideoIdsToStr for the request.
		List<Integer> video_ids = null;
		if (ADAPTER_CURRENT == ADAPTER_TAG)
		{
			video_ids = mByTagAdapter.getAlterVideoIds();
		} 
		else if (ADAPTER_CURRENT == ADAPTER_KEYWORD)
		{
			video_ids = mByKeywordAdapter.getAlterVideoIds();
		}  
		else if (ADAPTER_CURRENT == ADAPTER_HOT)
		{
			video_ids = mByHotAdapter.getAlterVideoIds();
			System.out.println();
			
		}

		// With no video ids, no request is sent and the lists are not refreshed; the progress
		// dialog the select-all button showed is closed here, as no result will close it.
		if (video_ids == null || video_ids.size() == 0)
		{
			closeDialog();
			return;
		}
		// The action follows sMode from the last checkSelAllState: ALL sends add for every id,
		// INVERT_ALL sends del. The reply comes as GET_COLLECTION_CANLL_SELLECT_INFOS, which
		// re-runs the current search and closes the dialog.
		if (sMode == Smode.ALL)
		{
			// 进行全部收藏
			AFinalRequest afr = new AFinalRequest(SyrerioKidsUrls.getChildListActionUrl("add", VideoIdsToStr(video_ids)), GetUserCustomVideo.class,
					mHandler, GET_COLLECTION_CANLL_SELLECT_INFOS);
			Log.d(TAG, "全选  添加：Smode.ALL " + Globals.LeKanplatformUrl + "/userCustomVideo/?userId=" + Globals.SyreRioUserId + "&videoIds="
					+ VideoIdsToStr(video_ids) + "&ck_platform=3&method=add&site=" + Globals.Site + "&version=" + Globals.Version);
		} 
		else if (sMode == Smode.INVERT_ALL)
		{
			// 全部取消收藏
			AFinalRequest afr = new AFinalRequest(SyrerioKidsUrls.getChildListActionUrl("del", VideoIdsToStr(video_ids)), GetUserCustomVideo.class,
					mHandler, GET_COLLECTION_CANLL_SELLECT_INFOS);
			Log.d(TAG, "全选   删除：Smode.INVERT_ALL" + Globals.LeKanplatformUrl + "/userCustomVideo/?userId=" + Globals.SyreRioUserId + "&videoIds="
					+ VideoIdsToStr(video_ids) + "&ck_platform=3&method=del&site=" + Globals.Site + "&version=" + Globals.Version);

		}

		// Adapters are refreshed right after the request is created, before the server answers;
		// the search re-run on a successful reply brings the rows to the server's state.
		if (mSmartKeywordAdapter != null)
		{
			mSmartKeywordAdapter.notifyDataSetChanged();
		}
		if (ADAPTER_CURRENT == ADAPTER_TAG)
		{
			if(mByTagAdapter != null)
			{
				mByTagAdapter.notifyDataSetChanged();
			}
		} 
		else if (ADAPTER_CURRENT == ADAPTER_KEYWORD)
		{
			if(mByKeywordAdapter != null)
			{
				mByKeywordAdapter.notifyDataSetChanged();
			}

		} 
		else if (ADAPTER_CURRENT == ADAPTER_HOT)
		{
			// For the hot list, checkSelAllState runs instead of a refresh, so sMode and the
			// button image follow the adapter's current checkAll.
			checkSelAllState();
		}

	}
	

	/**
	 * 初始化要加载的数据
	 */
	private void initData()
	{
		// The adapters exist before any request is made, so reply handlers can call addAll on them
		// without null checks.
		mAddfav = new AddFavourite();
		mByTagAdapter = new ResultByTagAdapter(this);
		mByTagAdapter.setAddfavListener(mAddfav);
		mByKeywordAdapter = new ResultByKeywordAdapter(this);
		mByKeywordAdapter.setAddfavListener(mAddfav);
		mByHotAdapter = new ResultByHotRecommendAdapter(this);
		mByHotAdapter.setAddfavListener(mAddfav);

		// Order here fixes which view takes which tag: bindvalue writes the j-th tag of a group to
		// the j-th view of its list.
		mAgelist.add(mAge_all);
		mAgelist.add(mAge_twotofour);
		mAgelist.add(mAge_fivetoeight);
		mAgelist.add(mAge_nietotwelve);

		mCategorylist.add(mCategory_all);
		mCategorylist.add(mCategory_adventure);
		mCategorylist.add(mCategory_parent_child);
		mCategorylist.add(mCtegory_education);
		mCategorylist.add(mCategory_puzzle);
		mCategorylist.add(mCategory_family);
		mCategorylist.add(mCategory_funny);
		mCategorylist.add(mCategory_inspirational);

		mLanguagelist.add(mLanguage_all);
		mLanguagelist.add(mLanguage_cn);
		mLanguagelist.add(mLanguage_en);
		mLanguagelist.add(mLanguage_double);
		mLanguagelist.add(mLanguage_none);
		// 把所有标签选中后的颜色设置
		mAge_all.setBackgroundResource(R.drawable.select_btn_bg);
		mCategory_all.setBackgroundResource(R.drawable.select_btn_bg);
		mLanguage_all.setBackgroundResource(R.drawable.select_btn_bg);

		// 有网络时开始请求数据
		if (Utils.isNetworkAvailable(this))
		{
			getRecommendedInfo();
		}
		if (Utils.isNetworkAvailable(this))
		{
			// 先进行网络请求，获取所有标签类型和标签内容
			getTopTagList();

		}
	}

	private void getTopTagList(){
		// The TagGroupsAction reply comes to GET_TOPTAG_LISTINFO, which passes it to bindvalue
		// through onTopTagComment.
		AFinalRequest getTopTagRequest = new AFinalRequest(SyrerioKidsUrls.getTopicTaglist(), TagGroupsAction.class, mHandler, GET_TOPTAG_LISTINFO);
		Log.i(TAG, "cartoonTopicTagRequest" + Globals.LeKanplatformUrl);
	}

	private void getRecommendedInfo()
	{
		// The ColumnList reply comes to GET_RECOMMEND_LIST_MESSAGE and fills the grid in
		// onRecommentComment.
		AFinalRequest recommended_GridviewRequest = new AFinalRequest(SyrerioKidsUrls.getCartoonFilterHomeUrl(), ColumnList.class, mHandler, GET_RECOMMEND_LIST_MESSAGE);
		Log.i(TAG, "recommended_GridviewRequest" + SyrerioKidsUrls.getCartoonFilterHomeUrl());
	}
	
	private List<CartoonTagList> mTagList;
	private AddFavourite mAddfav;

	/**
	 * Groups are matched by type name (年龄 age, 类型 type, 语言 language) and any other group is
	 * skipped. Each matched group needs at least one tag and no more tags than its view list holds
	 * (4 age, 8 category, 5 language views), since get(0) and the list's get(j) are not
	 * bounds-checked.
	 */
	private void bindvalue(TagGroupsAction obj)
	{
		mTagList = obj.getTagList();

		for (int i = 0; i < mTagList.size(); i++)
		{
			// 首先取出整个列表
			CartoonTagList cartoonTag = mTagList.get(i);
			if ("年龄".equals(cartoonTag.getType()))
			{

				// 遍历年龄列表
				for (int j = 0; j < cartoonTag.getTags().size(); j++)
				{
					// 给每个列表中的textview的显示赋值
					mAgelist.get(j).setText(((CartoonTag) cartoonTag.getTags().get(j)).tagName);
					mAgelist.get(j).setTag(((CartoonTag) cartoonTag.getTags().get(j)).tagId);
				}
				// 默认为全部条件

				sCondition.ageCondition = ((CartoonTag) cartoonTag.getTags().get(0)).tagId;
				sCondition.ageTag = ((CartoonTag) cartoonTag.getTags().get(0)).tagName;
			} else if ("类型".equals(cartoonTag.getType()))
			{
				// 遍历类型列表
				for (int j = 0; j < cartoonTag.getTags().size(); j++)
				{
					mCategorylist.get(j).setText(((CartoonTag) cartoonTag.getTags().get(j)).tagName);
					mCategorylist.get(j).setTag(((CartoonTag) cartoonTag.getTags().get(j)).tagId);
				}
				// 默认为全部条件

				sCondition.categoryCondition = ((CartoonTag) cartoonTag.getTags().get(0)).tagId;
				sCondition.typeTag = ((CartoonTag) cartoonTag.getTags().get(0)).tagName;

			} else if ("语言".equals(cartoonTag.getType()))
			{
				// 遍历语言列表
				for (int j = 0; j < cartoonTag.getTags().size(); j++)
				{
					mLanguagelist.get(j).setText(((CartoonTag) cartoonTag.getTags().get(j)).tagName);
					mLanguagelist.get(j).setTag(((CartoonTag) cartoonTag.getTags().get(j)).tagId);
				}
				// 默认为全部条件

				sCondition.languageCondition = ((CartoonTag) cartoonTag.getTags().get(0)).tagId;
				sCondition.languageTag = ((CartoonTag) cartoonTag.getTags().get(0)).tagName;

			}

		}
	}

	@Override
	public void onClick(View v)
	{
		// Any click handled here marks the screen as used, so onResume from now on re-runs the
		// current search.
		isSearch = false;

		switch (v.getId())
		{
			case R.id.ib_back:
				// 这里的返回按钮是返回上一个页面
				StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
				finish();
				break;

			// Switches to filter mode: swaps title bars, shows conditions, keyword box and result
			// area, hides the grid, then clears the keyword and the conditions and starts a tag
			// search with every group at its first tag.
			case R.id.tv_change:// 切换到筛选动画

				// 标注日志

				StatUtils.syrerioUIStat("choosecartoonsearch", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
				// 隐藏title
				mRl_back.setVisibility(View.GONE);
				mRl_cancel.setVisibility(View.VISIBLE);
				// 显示筛选条件
				mLl_select_condition.setVisibility(View.VISIBLE);
				// 显示搜索的页面
				mFrameLayout.setVisibility(View.VISIBLE);
				mMy_frame.setVisibility(View.VISIBLE);
				// 隐藏推荐的GridView
				mGridView.setVisibility(View.GONE);
				// 显示结果列表的listview
				mRl_siftcartoon.setVisibility(View.VISIBLE);

				dialogSyrerioProgress.show();
				resetSearch();
				searchResultByTag(false);

				// 标注日志
				StatUtils.syrerioUIStat("choosecartoonpage", 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);

				break;

			case R.id.ib_kids_list: // 跳转到儿童列表进行切换
				
				startActivity(new Intent(this, ChildrenListActivity.class));

				// 记录日志
				StatUtils.syrerioUIStat("listchildren", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);

				break;

			// Returns to normal mode, dismissing the keyword popup and hiding the soft keyboard;
			// mSearchResultList and sCondition stay as they are until the next tv_change calls
			// resetSearch.
			case R.id.btn_canel: // 筛选动画，被取消按钮所关联的事件

				mRl_back.setVisibility(View.VISIBLE);
				mRl_cancel.setVisibility(View.GONE);
				mLl_select_condition.setVisibility(View.GONE);
				// 隐藏搜索结果和搜索输入框前的View
				mFrameLayout.setVisibility(View.GONE);
				mRl_result.setVisibility(View.GONE);
				mMy_frame.setVisibility(View.GONE);

				// 隐藏popwindow
				showKeywordsPopupWindow(false);

				// 显示推荐情况
				mGridView.setVisibility(View.VISIBLE);
				// 隐藏结果显示
				mRl_siftcartoon.setVisibility(View.GONE);

				// 隐藏键盘
				closeKeybord(mEditText, this);

				StatUtils.syrerioUIStat("cartoonrecommendlistpage", 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
				break;

			case R.id.iv_search:// 关键词为空时改为标签搜索

				// The popup is dismissed before the keyword search starts, whether or not the box
				// holds text.
				showKeywordsPopupWindow(false);
				searchResultByKeyword(false);

				break;

			case R.id.ib_kids_list2: // 跳转到儿童列表进行切换

				startActivity(new Intent(this, ChildrenListActivity.class));

				StatUtils.syrerioUIStat("listchildren", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);

				break;

			// The dialog stays up until the favourite reply closes it, or selectAllInList closes
			// it at once when the list has no ids.
			case R.id.ib_select_all: // 筛选动画进行批量选择

				dialogSyrerioProgress.show();

				selectAllInList();

				break;


		}
	}

	/**
	 * 检查筛选出来的列表中查看是否全部都被选中，从而把全部选中按钮中的图片提示给切换
	 */
	private void checkSelAllState()
	{
		// checkAll on the current adapter decides the mode: all checked gives INVERT_ALL with the
		// cartoon_all image, otherwise ALL with cartoon_invert_all.
		boolean isAll = false;
		if (ADAPTER_CURRENT == ADAPTER_TAG)
		{
			isAll = mByTagAdapter.checkAll();
		} 
		else if (ADAPTER_CURRENT == ADAPTER_KEYWORD)
		{
			isAll = mByKeywordAdapter.checkAll();
		} 
		else if (ADAPTER_CURRENT == ADAPTER_HOT)
		{
			isAll = mByHotAdapter.checkAll();
		}

		if (isAll)
		{
			// 全选时的情况
			sMode = Smode.INVERT_ALL;
			mImageButton_select_all.setBackgroundResource(R.drawable.cartoon_all);

		} else
		{
			sMode = Smode.ALL;
			mImageButton_select_all.setBackgroundResource(R.drawable.cartoon_invert_all);
		}
	}
	
	/**
	 * 根据年龄、类型、语言条件进行标签搜索
	 */
	private void searchResultByTag(boolean isShowProgress)
	{
		// Set before the request so that item clicks, select-all and the favourite reply treat the
		// tag adapter as current.
		ADAPTER_CURRENT = ADAPTER_TAG;
		mSearchResultByTagAFinalRequest = null;
		// The three condition ids go into the URL; the ColumnContentList reply is handled under
		// GET_TAG_SEARCH_RESULT.
		mSearchResultByTagAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getTagFilterUrl(sCondition.ageCondition, sCondition.languageCondition, sCondition.categoryCondition), ColumnContentList.class, mHandler,
				GET_TAG_SEARCH_RESULT);
	}

	/**
	 * 通过关键字进行动画搜索
	 */
	private void searchResultByKeyword(boolean isShowProgress)
	{
		ADAPTER_CURRENT = ADAPTER_KEYWORD;
		// Trimmed and percent-encoded; an empty box clears the stored keyword result and runs a
		// tag search instead, which leaves ADAPTER_CURRENT at ADAPTER_TAG.
		String keyword = mEditText.getText().toString().trim();
		keyword = Uri.encode(keyword);
		if(TextUtils.isEmpty(keyword))
		{
			// 关键字为空时改为标签搜索
			mSearchResultList = null;
			searchResultByTag(false);
		}
		else
		{

			Log.d(TAG, " 关键字搜索" + Globals.LeKanplatformUrl + "/searchVideo/?userId=" + Globals.SyreRioUserId + "&keyWord=" + keyword + "&searchType=4&site =" + Globals.Site);
			AFinalRequest afr = new AFinalRequest(SyrerioKidsUrls.getKeywordFilterUrl(keyword), ColumnContentList.class, mHandler, GET_KEY_WORD_RESULT);
		}
	}
	
	/**
	 * 搜索热门动画
	 */
	private void searchHotMovieList(boolean isShowProgress)
	{
		// Marks the hot list as current even when no network is available and no request is sent.
		ADAPTER_CURRENT = ADAPTER_HOT;
		if (Utils.isNetworkAvailable(this))
		{
			// Start 1 and end -1 are passed as strings; the reply is handled under
			// GET_HOTMOVIE_LIST by setHotMovieList.
			AFinalRequest afr = new AFinalRequest(SyrerioKidsUrls.getHotRecommentUrl("1", "-1"), ColumnContentList.class, mHandler, GET_HOTMOVIE_LIST);
			String htt = Globals.LeKanplatformUrl + "/getHotKidsVideo/?userId=" + Globals.SyreRioUserId + "&start=" + 1 + "&end=" + -1;
			Log.d(TAG, "热门推荐：" + htt);
		}
	}
	
	/**
	 * 折叠按钮的点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.ib_arrows)
			{
				changeFolderState();
			}
		}
	};

	/**
	 * 为每个筛选条件设置事件，当点击改变时自动改变颜色或者字体背景
	 */
	private View.OnClickListener selConditionListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// 一级和二级搜索保证界面始终一致性
			mGridView.setVisibility(View.GONE);
			mRl_siftcartoon.setVisibility(View.VISIBLE);

			// Three switches run in turn; a view id matches a case in at most one of them, so each
			// tap updates only its own group.
			switch (v.getId())
			{

				case R.id.age_all:
					// 获取年龄显示列表中的所有标签内容，然后进行匹配
					changeClickView(mAge_all, TYPE_AGE);

					break;

				case R.id.age_twotofour:

					changeClickView(mAge_twotofour, TYPE_AGE);
					break;
				case R.id.age_fivetoeight:

					changeClickView(mAge_fivetoeight, TYPE_AGE);
					break;
				case R.id.age_nietotwelve:

					changeClickView(mAge_nietotwelve, TYPE_AGE);

					break;
			}

			switch (v.getId())
			{

				case R.id.category_all:

					changeClickView(mCategory_all, TYPE_CATEGORY);

					break;
				case R.id.category_adventure:

					changeClickView(mCategory_adventure, TYPE_CATEGORY);
					break;
				case R.id.category_parent_child:

					changeClickView(mCategory_parent_child, TYPE_CATEGORY);
					break;
				case R.id.category_education:

					changeClickView(mCtegory_education, TYPE_CATEGORY);
					break;
				case R.id.category_puzzle:

					changeClickView(mCategory_puzzle, TYPE_CATEGORY);
					break;
				case R.id.category_family:

					changeClickView(mCategory_family, TYPE_CATEGORY);
					break;
				case R.id.category_funny:

					changeClickView(mCategory_funny, TYPE_CATEGORY);
					break;
				case R.id.category_inspirational:

					changeClickView(mCategory_inspirational, TYPE_CATEGORY);
					break;

				default:
					break;
			}
			switch (v.getId())
			{

				case R.id.language_all:

					changeClickView(mLanguage_all, TYPE_LANGUAGE);

					break;
				case R.id.language_cn:

					changeClickView(mLanguage_cn, TYPE_LANGUAGE);

					break;
				case R.id.language_en:

					changeClickView(mLanguage_en, TYPE_LANGUAGE);

					break;
				case R.id.language_double:

					changeClickView(mLanguage_double, TYPE_LANGUAGE);

					break;
				case R.id.language_none:

					changeClickView(mLanguage_none, TYPE_LANGUAGE);

					break;
			}

			// 存在关键字搜索结果时，对搜索结果进行过滤
			if (mSearchResultList != null)
			{
				// 通过关键字搜索的结果也要进行滤变
				if (mByKeywordAdapter != null)
				{

					List<ColumnContentInfo> vilist = filterSearchResult();

					// filterSearchResult returns null only when no keyword result is stored;
					// otherwise the count shows how many items survive the filter, possibly 0.
					if (vilist != null)
					{
						mByKeywordAdapter.addAll(vilist);

						mTv_sift_result.setText("筛选结果：共" + vilist.size() + "部");
					}

				}
				
			} else
			{
				// 没有关键字搜索结果时，进行一次标签搜索
				searchResultByTag(false);
			}

		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Runs only after a click through onClick; the request for the current search kind is sent
		// again so the list reflects the server's state when the screen returns.
		if (!isSearch)
		{
			dialogSyrerioProgress.show();
			
			if (ADAPTER_CURRENT == ADAPTER_KEYWORD)
			{
				searchResultByKeyword(false);
			} 
			else if (ADAPTER_CURRENT == ADAPTER_TAG)
			{
				searchResultByTag(false);
			} 
			else if (ADAPTER_CURRENT == ADAPTER_HOT)
			{
				searchHotMovieList(false);
			} 
			// The dialog shown above is closed right after the request is created, not when its
			// reply arrives.
			closeDialog();
			StatUtils.syrerioUIStat("choosecartoonpage", 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		}else{
			StatUtils.syrerioUIStat("cartoonrecommendlistpage", 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


	/**
	 * 关闭进度框
	 */
	private void closeDialog()
	{
		// The isShowing check lets several handlers call this for one request; calls after the
		// first do nothing.
		if (dialogSyrerioProgress != null && dialogSyrerioProgress.isShowing())
		{
			dialogSyrerioProgress.dismiss();
		}
	}

	/**
	 * 对结果进行三个条件的过滤
	 */
	private List<ColumnContentInfo> filterSearchResult()
	{
		// Returns null when no keyword result is stored and a new, possibly empty list otherwise;
		// mSearchResultList itself is not changed.
		if (mSearchResultList == null || mSearchResultList.size() <= 0)
			return null;

		List<ColumnContentInfo> list = new ArrayList<ColumnContentInfo>();

		for (ColumnContentInfo info : mSearchResultList)
		{
			if (info == null)
				continue;

			String ageTag = info.getAgeTagName();
			String type = info.getTagDesc();
			String language = info.getLanguageTagName();

			// An item passes when all three groups match: age name equal ignoring case, category
			// name contained in getTagDesc, language name equal ignoring case, and a condition id
			// of "0" passes its group for any item. With ageCondition "0", typeTag "X" and
			// languageCondition "0", an item whose tag description is "X,Y" is kept. None of the
			// three getters may return null.
			if ((ageTag.equalsIgnoreCase(sCondition.ageTag) || "0".equalsIgnoreCase(sCondition.ageCondition)) && (type.contains(sCondition.typeTag) || "0".equalsIgnoreCase(sCondition.categoryCondition))
					&& (language.equalsIgnoreCase(sCondition.languageTag) || "0".equalsIgnoreCase(sCondition.languageCondition)))
			{
				list.add(info);
			}

		}

		return list;
	}

	private void showKeywordsPopupWindow(boolean visibility)
	{
		// true builds the popup on first use and shows it, once, just below the keyword box; false
		// dismisses it if it was ever built.
		if(visibility)
		{
			initPopupWindow();
			if(mKeywordsPopupWindow != null)
			{
				if(!mKeywordsPopupWindow.isShowing())
				{
					int left = 0;
					int top = 0;
					if(mEditText != null)
					{
						Rect rect = new Rect();
						// The box's visible rect in screen coordinates gives its left edge and
						// bottom, where the popup's top-left corner is placed.
						mEditText.getGlobalVisibleRect(rect);
						left = rect.left;
						top = rect.bottom;
						Log.d(TAG, "showKeywordsPopupWindow: left=" + left + ", top="  + top);
					}
					mKeywordsPopupWindow.showAtLocation(mRootView, Gravity.TOP | Gravity.LEFT, left, top);
				}
			}
		}
		else
		{
			if(mKeywordsPopupWindow != null)
			{
				mKeywordsPopupWindow.dismiss();
			}
		}
	}
	
	private void initPopupWindow()
	{
		if(mKeywordsPopupWindow == null)
		{
			// Width is 720 design pixels scaled by WIDTH / gResOriWidth; height is four text
			// heights measured with a TextView at the keyword text size.
			int width = (int)(Globals.WIDTH * DEFAULT_KEYWORDS_LIST_WIDTH / Globals.gResOriWidth);
			TextView text = new TextView(this);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_KEYWORDS_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
			int height = Utils.getTextHeight(text) * 4;
			
			mKeywordsListView = new ListView(this);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mKeywordsListView.setLayoutParams(lp);
			mKeywordsListView.setBackgroundColor(Color.WHITE);
			mKeywordsListView.setDivider(null);
			mKeywordsListView.setVerticalScrollBarEnabled(false);
			
			mKeywordsPopupWindow = new PopupWindow(mKeywordsListView, width, height);
			mKeywordsPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mKeywordsPopupWindow.setOutsideTouchable(true);
			mKeywordsPopupWindow.update();
			mKeywordsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
				}
			});
		}
	}
	
	private void changeFolderState()
	{
		// A selected arrow means the panel is shown; each tap flips both.
		if(mFolderButton != null && mFolderLayout != null)
		{
			if(mFolderButton.isSelected())
			{
				mFolderLayout.setVisibility(View.GONE);
				mFolderButton.setSelected(false);
			}
			else
			{
				mFolderLayout.setVisibility(View.VISIBLE);
				mFolderButton.setSelected(true);
			}
		}
	}

	/**
	 * 重置一些搜索条件
	 */
	private void resetSearch()
	{
		// Clearing the box goes through the TextWatcher, whose afterTextChanged hides the popup
		// and shows the condition panel.
		if(mEditText != null)
		{
			mEditText.setText("");
		}
		// The last keyword result is dropped, so a condition tapped now starts a tag search.
		mSearchResultList = null;

		// Each group goes back to its first view, and that view's tag id and name are copied into
		// sCondition; before bindvalue has run the views carry no tag, so the ids become null.
		changeClickView(mAge_all, TYPE_AGE);
		changeClickView(mCategory_all, TYPE_CATEGORY);
		changeClickView(mLanguage_all, TYPE_LANGUAGE);
	}
	
	
	
	/**
	 * listview cell中收藏按钮的监听事件
	 */
	class AddFavourite implements AddFavouriteListener{

		/**
		 * Forwards each favourite toggle from a result row to controlMyFavourite.
		 */
		@Override
		public void dosomething(int id, boolean action, ImageButton view)
		{
			controlMyFavourite(id,action,view);
			
		}
	}

	/**
	 * Sends add when action is true and del when false, for the one id wrapped in a single-item
	 * list; the reply goes to GET_COLLECTION_CANLL_SELLECT_INFOS, which re-runs the current search
	 * and closes the dialog shown here.
	 */
	private void controlMyFavourite(int id, boolean action, ImageButton view )
	{
		dialogSyrerioProgress.show();

		List<Integer> list = new ArrayList<Integer>();

		list.add(id);

		if (action)
		{
			// 点击之后选中之后的收藏动作
			AFinalRequest afr = new AFinalRequest(SyrerioKidsUrls.getChildListActionUrl("add", VideoIdsToStr(list)), GetUserCustomVideo.class,
					mHandler, GET_COLLECTION_CANLL_SELLECT_INFOS);
			Log.d(TAG, "收藏：" + "Smode.ALL  http://api.example" + "/userCustomVideo/?userId=" + Globals.SyreRioUserId + "&videoIds="
					+ VideoIdsToStr(list) + "&ck_platform=3&method=add&site=" + Globals.Site + "&version=" + Globals.Version);
		} else
		{
			// 点击后收藏按钮处于非选中状态下的收藏动作
			AFinalRequest afr = new AFinalRequest(SyrerioKidsUrls.getChildListActionUrl("del", VideoIdsToStr(list)), GetUserCustomVideo.class,
					mHandler, GET_COLLECTION_CANLL_SELLECT_INFOS);
			Log.d(TAG, "收藏：" + "Smode.INVERT_ALL   http://api.example" + "/userCustomVideo/?userId=" + Globals.SyreRioUserId + "&videoIds="
					+ VideoIdsToStr(list) + "&ck_platform=3&method=del&site=" + Globals.Site + "&version=" + Globals.Version);

		}

	}
	
	public interface AddFavouriteListener
	{
		public void dosomething(int id, boolean action,ImageButton view);
	}


	public static void closeKeybord(EditText mEditText, Context mContext)
	{
		// hideSoftInputFromWindow with flag 0 hides the keyboard attached to the window of the
		// given EditText.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); // 强制隐藏键盘
	}

	/**
	 * 把列表中的内容转化为string
	 */
	private String VideoIdsToStr(List<Integer> videoIds)
	{
		// Joins ids with commas and no spaces: [12, 34, 56] gives "12,34,56", a single id gives
		// just that id, an empty list gives an empty string.
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < videoIds.size(); i++)
		{
			if (i == 0)
			{
				result.append(videoIds.get(i));
			} else
			{
				result.append(",");
				result.append(videoIds.get(i));
			}

		}
		return result.toString();

	}
	
	/**
	 * Created while the activity is built on the main thread, so every reply is handled there and
	 * may touch views directly.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Reply dispatcher for all requests. removeMessages after a case drops any further
			// queued messages with the same code, so a duplicate reply already in the queue is not
			// handled.
			switch (msg.what)
			{
				case GET_TOPTAG_LISTINFO:// 获取标签数据（主要是年龄、类别、语言这三项分类)的数据解析之后的动作
					// Success writes names and ids into the tag views and sCondition; failure only
					// logs, leaving the views with their layout text and no tag ids.
					if (msg.arg1 == 0)
					{
						onTopTagComment((TagGroupsAction) msg.obj);
						this.removeMessages(GET_TOPTAG_LISTINFO);

					} else
					{
						Log.d(TAG, "获取标签数据失败");
					}
					break;

				case GET_RECOMMEND_LIST_MESSAGE: // 推荐界面数据获取后的解析

					// Success fills the recommendation grid; failure only logs.
					if (msg.arg1 == 0)
					{
						onRecommentComment((ColumnList) msg.obj);
						this.removeMessages(GET_RECOMMEND_LIST_MESSAGE);
					} else
					{
						Log.d(TAG, "获取选动画推荐列表失败");
					}
					break;

				case GET_HOTMOVIE_LIST:
					
					// On success the hot list replaces the list content and the dialog closes; a
					// failure only logs and leaves the dialog as it is.
					if (msg.arg1 == 0)
					{
						ColumnContentList columnList = (ColumnContentList) msg.obj;
						
						if(columnList != null)
						{
							if(columnList != null)
							{
								setHotMovieList(columnList);
							}
							
						}
						this.removeMessages(GET_HOTMOVIE_LIST);
						closeDialog();
						
					} else
					{
						Log.d(TAG, "获取热门影片失败");
					}
					break;

				case GET_KEY_WORD_RESULT:// 通过关键字，获取影片信息
					
					if (msg.arg1 == 0)
					{
						// A keyword result hides the suggestion popup whether or not it has items.
						showKeywordsPopupWindow(false);
						
						ColumnContentList searchVideo = (ColumnContentList) msg.obj;

						if (searchVideo != null)
						{
							// The unfiltered list is kept so later condition taps can filter it
							// locally.
							mSearchResultList = searchVideo.getList();

							if (mSearchResultList != null && mSearchResultList.size() > 0)
							{
								// Filters by the current conditions before display, so conditions
								// chosen earlier also apply to keyword results; the count shows
								// the filtered size.
								List<ColumnContentInfo> vilist = filterSearchResult();

								mByKeywordAdapter.addAll(vilist);
								
								ListAdapter adapter = mListView.getAdapter();
								
								// The adapter is attached only when a different kind is on the
								// list, so repeated keyword searches keep it and only addAll
								// changes the rows.
								boolean bCurrentAdapter = (adapter != null && adapter instanceof ResultByKeywordAdapter);

								if (!bCurrentAdapter)
								{
									mListView.setAdapter(mByKeywordAdapter);
								}

								mRl_siftcartoon.setVisibility(View.VISIBLE);

								mTv_sift_result.setText("筛选结果：共" + vilist.size() + "部");
								checkSelAllState();
								if (isShowProgress)
								{
									dialogSyrerioProgress.show();
								} else
								{
									dialogSyrerioProgress.dismiss();
								}
								// The result header shows only in filter mode, recognised by
								// mRl_cancel being visible.
								if(mRl_cancel.getVisibility() == View.VISIBLE)
								{
									mRl_result.setVisibility(View.VISIBLE);
								}
								

							}
							else
							{
								// No hits: the empty view gets the no-result text (sorry, no
								// matching cartoon found) and the hot list is requested as a
								// fallback, which moves ADAPTER_CURRENT to ADAPTER_HOT.
								mTv_nothing_bg.setText("很抱歉，未能找到相关动画片。");
								// An empty result is no keyword result, so a condition tapped
								// later starts a tag search.
								mSearchResultList = null;
								this.removeMessages(GET_KEY_WORD_RESULT);
								searchHotMovieList(false);
								mRl_result.setVisibility(View.GONE);
							}
						}
						closeDialog();
						// A recommendation reply still waiting in the queue is dropped after any
						// successful keyword reply.
						this.removeMessages(GET_RECOMMEND_LIST_MESSAGE);
					}
					else
					{
						Log.d(TAG, "获取按钮点击搜索数据失败");
					}
					break;

				case GET_TAG_SEARCH_RESULT:
					if (msg.arg1 == 0)
					{
						ColumnContentList getTags = (ColumnContentList) msg.obj;
						if(getTags != null)
						{
							List<ColumnContentInfo> elements = getTags.getList();
							// getList must not return null here. An empty list starts the hot-list
							// fallback; the tag adapter still receives the empty list, and the hot
							// reply then swaps the list's adapter.
							if (elements.size() == 0)
							{
								// 表示没有选择结果，则显示热门推荐列表
								this.removeMessages(GET_TAG_SEARCH_RESULT);
								searchHotMovieList(false);
								mTv_nothing_bg.setText("很抱歉，未能找到相关动画片。");
								mRl_result.setVisibility(View.GONE);
							} else
							{
								mRl_result.setVisibility(View.VISIBLE);
								// Count text reads "filter result: N in total", so 12 items give
								// 筛选结果：共12部.
								mTv_sift_result.setText("筛选结果：共" + elements.size() + "部");
							}

							// addAll runs for both outcomes, so the tag adapter holds the latest
							// non-null tag result.
							mByTagAdapter.addAll(elements);
							
							ListAdapter adapter = mListView.getAdapter();
							
							boolean bCurrentAdapter = (adapter != null && adapter instanceof ResultByTagAdapter);

							if (!bCurrentAdapter)
							{
								mListView.setAdapter(mByTagAdapter);
							}

							// 检查是否被全选
							checkSelAllState();

							if (isShowProgress)
							{
								dialogSyrerioProgress.show();
							} else
							{
								dialogSyrerioProgress.dismiss();
							}
						}
						closeDialog();
						this.removeMessages(GET_TAG_SEARCH_RESULT);
					} else
					{
						Log.d(TAG, "获取标签搜索数据失败");
					}
					break;

				case GET_SMART_SEARCH_RESULT:// 动态改变搜索关键字的弹出框
					
					if (msg.arg1 == 0)
					{
						KeywordList obj = (KeywordList) msg.obj;
						if(obj != null)
						{
							// Shows up to five suggestions: the PopAdapter is created on the first
							// reply and attached to the popup's list, built by
							// showKeywordsPopupWindow(true) just before; later replies swap its
							// word list.
							List<String> smartList = new ArrayList<String>();
							smartList = obj.getList();
							if (smartList != null && smartList.size() > 0)
							{
								showKeywordsPopupWindow(true);
								
								if(mPopAdapter == null)
								{
									mPopAdapter = new PopAdapter(smartList);
									if(mKeywordsListView != null)
									{
										mKeywordsListView.setAdapter(mPopAdapter);
									}
								}
								else
								{
									if(mPopAdapter != null)
									{
										mPopAdapter.updatePopAdapter(smartList);
									}
								}

							} else
							{
								showKeywordsPopupWindow(false);

							}
							mHotword_list.clear();
						}
						closeDialog();
						
					} else
					{
						Log.d(TAG, "获取联想搜索词条数据失败");
					}
					break;

				// With no break, a message under this code continues into the
				// GET_COLLECTION_CANLL_SELLECT_INFOS case after its refresh.
				case GET_ALL_OR_CANLL_SELLECT_INFOS:

					if (msg.arg1 == 0)
					{
						// 表示收藏和取消收藏成功了

						if (msg.obj != null)
						{
							if (ADAPTER_CURRENT == ADAPTER_TAG)
							{
								mByTagAdapter.notifyDataSetChanged();

							} 
							else if (ADAPTER_CURRENT == ADAPTER_KEYWORD)
							{
								mByKeywordAdapter.notifyDataSetChanged();

							} 
							else if (ADAPTER_CURRENT == ADAPTER_HOT)
							{
								mByHotAdapter.notifyDataSetChanged();
							}
						}

						closeDialog();
						this.removeMessages(GET_ALL_OR_CANLL_SELLECT_INFOS);
					} else
					{
						Log.d(TAG, "全选失败");
					}
					// 继续按收藏结果处理

				case GET_COLLECTION_CANLL_SELLECT_INFOS:
					// A successful favourite change sends the search of the current kind again so
					// the rows show the new favourite state; a failure closes the dialog and shows
					// a toast (operation failed, please try again later).
					if (msg.arg1 == 0)
					{
						GetUserCustomVideo obj = (GetUserCustomVideo) msg.obj;
						if(obj != null)
						{
							if (ADAPTER_CURRENT == ADAPTER_HOT)
							{
								searchHotMovieList(false);
							} 
							else	if (ADAPTER_CURRENT == ADAPTER_TAG)
							{
								searchResultByTag(false);
							}
							else	if (ADAPTER_CURRENT == ADAPTER_KEYWORD)
							{
								searchResultByKeyword(false);
							}
						}
						closeDialog();
						this.removeMessages(GET_COLLECTION_CANLL_SELLECT_INFOS);
					}
					else
					{
						Log.d(TAG, "收藏失败");
						closeDialog();
						Toast.makeText(FilterCartoonActivity.this, "操作失败，请稍后再试...", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	};
	
	/****************** 以下是综合方法 ************************/
	/**
	 * 解析最顶部的tag列表
	 * 
	 * @param obj
	 */
	private void onTopTagComment(TagGroupsAction obj)
	{
		// A null parse leaves the tag views and sCondition unchanged.
		if(obj != null)
		{
			// 如果解析不为空的话，绑定标签数据并关闭进度框
			bindvalue(obj);
			closeDialog();
		}
	}

	/**
	 * 获取推荐动画后为GridView设置适配器
	 * 
	 * @param obj
	 */
	private void onRecommentComment(ColumnList obj)
	{
		if(obj != null)
		{
			List<ColumnInfo> selectionInfos = obj.getList();
			
			// A new grid adapter is built on each reply, and the result header is hidden, as the
			// grid belongs to normal mode.
			CartoonGridviewAdapter gridviewAdapter = new CartoonGridviewAdapter(this, selectionInfos);
			
			if(mRl_result.getVisibility() == View.VISIBLE)
			{
				mRl_result.setVisibility(View.GONE);
			}
			
			mGridView.setAdapter(gridviewAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				}
			});
			closeDialog();
		}
	}
	
	@SuppressWarnings("unused")
	private void changeClickView(View view, int type)
	{
		List<TextView> list = null;
		switch (type)
		{
			case TYPE_AGE:
				list = mAgelist;
				// The view's tag must be a String tag id set by bindvalue, or null before it; the
				// cast fails for any other type.
				sCondition.ageCondition = (String) view.getTag();
				sCondition.ageTag = ((TextView) view).getText().toString();
				break;
			case TYPE_CATEGORY:
				list = mCategorylist;
				sCondition.categoryCondition = (String) view.getTag();
				sCondition.typeTag = ((TextView) view).getText().toString();
				break;
			case TYPE_LANGUAGE:
				list = mLanguagelist;
				sCondition.languageCondition = (String) view.getTag();
				sCondition.languageTag = ((TextView) view).getText().toString();
				break;
		
		}

		// list stays null for an unknown type, leaving backgrounds untouched; otherwise all views
		// of the group go transparent so only the tapped one carries select_btn_bg.
		if (list != null)
		{// 重置所有背景后选中当前项
			for (TextView textView : list)
			{
				textView.setBackgroundResource(R.color.transparent);
			}
			view.setBackgroundResource(R.drawable.select_btn_bg);
		}
	}
	
	private void setHotMovieList(ColumnContentList obj)
	{
		if (mByHotAdapter != null)
		{
			List<ColumnContentInfo> vilist = obj.getList();

			dialogSyrerioProgress.dismiss();
			mRl_result.setVisibility(View.VISIBLE);
			// The header text (no results, take a look at the recommendations) fits how the hot
			// list is requested: as the fallback for empty tag and keyword results and as a re-run
			// while it is current.
			mTv_sift_result.setText("没有结果，您可以看看推荐");

			mByHotAdapter.addAll(vilist);
			ListAdapter adapter = mListView.getAdapter();
			
			// The hot adapter is attached only when another kind is on the list; otherwise addAll
			// alone refreshes the rows.
			boolean bCurrentAdapter = (adapter != null && adapter instanceof ResultByHotRecommendAdapter);

			if (!bCurrentAdapter)
			{
				mListView.setAdapter(mByHotAdapter);
			}

			checkSelAllState();
			if (isShowProgress)
			{
				dialogSyrerioProgress.show();
			} else
			{
				dialogSyrerioProgress.dismiss();
			}
		}
	}
	
	class PopAdapter extends BaseAdapter
	{

		/**
		 * Suggestion words for the popup; updatePopAdapter replaces the whole list and refreshes.
		 */
		private List<String> hotword;

		PopAdapter(List<String> word)
		{
			// 构造方法内为热词的列表赋值
			hotword = word;

		}

		public void updatePopAdapter(List<String> word)
		{
			hotword = word;
			notifyDataSetChanged();
		}

		public void onDestroy()
		{
			Log.d(TAG, "onDestroy");
		}

		@Override
		public int getCount()
		{
			// At most five rows: 3 words give 3 rows, 8 words give 5.
			return hotword.size() <= 5 ? hotword.size() : 5;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the word; each row reads its word straight from hotword.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new TextView for every call, with convertView not reused; it is single-line at the
			// keyword text size.
			TextView textView_pop = new TextView(FilterCartoonActivity.this);
			textView_pop.setSingleLine();
			textView_pop.setText(hotword.get(position));
			textView_pop.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_KEYWORDS_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
			textView_pop.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{

					dialogSyrerioProgress.show();
					
					if(hotword.get(position) != null && !hotword.get(position).equals(""))
					{
						// The second setText is the one that stays, so the box ends with the
						// trimmed word, inner spaces kept; each setText also goes through the
						// TextWatcher.
						mEditText.setText(hotword.get(position).replace(" ", ""));
						mEditText.setText(hotword.get(position).trim());
						showKeywordsPopupWindow(false);

						// The keyword search reads the box, so it has to follow setText.
						searchResultByKeyword(false);

						mLl_select_condition.setVisibility(View.VISIBLE);

						closeKeybord(mEditText, FilterCartoonActivity.this);
					}
				}
			});
			return textView_pop;
		}

	}
}
