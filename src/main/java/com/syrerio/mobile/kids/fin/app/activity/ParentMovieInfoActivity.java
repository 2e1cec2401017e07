/*
 * Shows one video's details on a portrait, full-screen parent page and lets the parent add the
 * video to a list or remove it. onCreate reads the vid and image path from the intent. initView
 * sizes every view from Globals.WIDTH. initData then starts an AFinalRequest whose reply reaches
 * doSomethingInhandler through mHandler as MSG_GET_DATA_SUCESS; that case fills the views, builds
 * the description grid and sets mActionMode. A click on ib_alter sends an add or del request
 * chosen by mActionMode, and its MSG_DATA_FAV_COMMIT reply starts a fresh info request, so the
 * button and mActionMode are re-read from the server.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioToast;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ParentCartoonMovieInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.GetUserCustomVideo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class ParentMovieInfoActivity extends SyrerioBaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate. The image path is used only as the cover URL once info
	 * arrives; the vid feeds both requests and every stat call.
	 */
	public static final String CODE_IMAGE_PATH = "imagePath";
	public static final String CODE_VID = "vid";

	/**
	 * Pixel sizes at the reference width. MyAdapter multiplies the grid bullet and its gap by
	 * mScale.
	 */
	private static final int DEFAULT_ICON_WIDTHANDHEIGHT = 30;
	private static final int DEFAULT_ICON_RIGHT_MARGIN = 10;

	/**
	 * Tag sizes and margins, scaled in initView by Globals.WIDTH / Globals.gResOriHeight.
	 */
	private static final int DEFAULT_TAG_IMAGE_WIDTH = 64;
	private static final int	DEFAULT_TAG_IMAGE_HEIGHT	= 35;
	private static final int DEFAULT_REASON_TOP_MARGIN = 65;
	private static final int DEFAULT_CONTENT_TOP_MARGIN = 54;
	private static final int DEFAULT_VIDEO_DESCRIPTION_TOP_MARGIN = 35;
	private static final int DEFAULT_VIDEO_DESCRIPTION_LEFTRIGHT_MARGIN = 80;

	/**
	 * Aspect ratio of the award box: initView sets its height to its width times 112/159.
	 */
	private static final int DEFAULT_AWARDS_WIDTH = 159;
	private static final int DEFAULT_AWARDS_HEIGHT = 112;

	private static final int	DEFAULT_TAG_IMAGE_THREE_WIDTH	= 96;

	/**
	 * True when the server reports the video as not in the list (getCustom() == 0), so the next
	 * ib_alter click sends "add"; false sends "del". Only the MSG_GET_DATA_SUCESS case changes it.
	 */
	private boolean mActionMode = false;
	/**
	 * Message codes given to AFinalRequest and matched in doSomethingInhandler.
	 */
	private static final int MSG_GET_DATA_SUCESS = 111;
	private static final int MSG_DATA_FAV_COMMIT = 112;

	/**
	 * Left column width: a third of the screen plus 20 dp. The award, count and season boxes are
	 * sized from it.
	 */
	private float leftContainerlayoutWidth;
	private LinearLayout mLeftContainerLinearLayout;
	private RelativeLayout mPublicNavContainerRl;
	private ImageButton mBackedBtn;
	private NetworkImageView mCartoonIconImg;
	private TextView mMovieAwardTextView;
	private TextView mMovieNumbersTextView;
	private TextView mMovieSeasonTextView;
	private TextView tv_title;
	private ImageButton ib_alter;
	private TextView tv_desc;
	private TextView tv_age;
	private TextView tv_language;
	private GridView gv_body;
	private TextView tv_tag5;

	/**
	 * Text sizes in pixels at the reference width, each applied as size * Globals.WIDTH /
	 * Globals.gResOriWidth; for example, 35 px stays 35 px when the two widths match.
	 */
	private static final float DEFAULT_AWARD_TEXT_SIZE = 35.0f;
	private static final float DEFAULT_DESC_TEXT_SIZE = 35.0f;
	private static final float DEFAULT_INFO_TEXT_SIZE = 40.0f;
	private static final float DEFAULT_TITLE_TEXT_SIZE = 50.0f;
	private static final float DEFAULT_SEASON_TEXT_SIZE = 40.0f;
	private static final float DEFAULT_TAG_TEXT_SIZE = 38.0f;

	private static final int DEFAULT_ALTER_WIDTH = 130;

	private String mVid;
	private String mImagePath;

	/**
	 * Width of one grid cell, set at the end of initView. MyAdapter reads it, so the adapter must
	 * only be built after initView has run.
	 */
	private int mItemWidth = 0;

	/**
	 * Ratio of the screen width to the reference width, used by MyAdapter for the bullet size.
	 */
	private float mScale;

	private float mDensity;
	private LinearLayout ll_tags;

	private VolleyGsonRequest parentCartoonMovieInfoRequest;
	private VolleyGsonRequest alterChildListRequest;

	/**
	 * Shown while a request is in flight. It is dismissed by the info reply or by the handler's
	 * error listener.
	 */
	private SyrerioProgressDialog mLoadingDialog;

	private SyrerioHandler mHandler;

	/**
	 * Latest request of each kind; every new request replaces the reference.
	 */
	private AFinalRequest mParentCartoonMovieInfoAFinalRequest;
	private AFinalRequest mAlterChildListAFinalRequest;

	/**
	 * Grid adapter showing each description entry behind a bullet icon.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Description entries, one per grid cell, taken from splitting desc1 on '*'.
		 */
		private String[] split;
		/**
		 * Text width left beside the bullet. It is set only when a cell is first built and reused
		 * for every later cell, which works because all cells share mItemWidth.
		 */
		private float mMaxTextWidth = 0;

		public MyAdapter(String[] split) {
			this.split = split;
		}

		@Override
		public int getCount() {
			return split.length;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout ll_item = null;
			TextView tv_item = null;
			// A reused cell is a LinearLayout whose child 1 is the TextView, because the bullet
			// ImageView is always added first.
			if (convertView != null) {
				ll_item = (LinearLayout) convertView;
				tv_item = (TextView) ll_item.getChildAt(1);
			} else {
				ll_item = new LinearLayout(ParentMovieInfoActivity.this);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(mItemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
				ll_item.setLayoutParams(params);
				ll_item.setOrientation(LinearLayout.HORIZONTAL);
				ll_item.setGravity(Gravity.CENTER_VERTICAL);

				ImageView imgview = new ImageView(ParentMovieInfoActivity.this);
				// The bullet is 30 px square scaled by mScale, with a scaled 10 px gap to its
				// right.
				LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams((int)(DEFAULT_ICON_WIDTHANDHEIGHT*mScale),(int)(DEFAULT_ICON_WIDTHANDHEIGHT*mScale));
				imgLp.rightMargin = (int) (DEFAULT_ICON_RIGHT_MARGIN * mScale);
				imgview.setLayoutParams(imgLp);
				imgview.setBackgroundResource(R.drawable.point);

				tv_item = new TextView(getApplicationContext());
				// The text takes the rest of the cell; for example, mItemWidth 170 with mScale 1
				// leaves 170 - 30 - 10 = 130 px.
				LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(mItemWidth-imgLp.width-imgLp.rightMargin,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv_item.setLayoutParams(tvLp);
				mMaxTextWidth = mItemWidth-imgLp.width-imgLp.rightMargin;
				tv_item.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						DEFAULT_DESC_TEXT_SIZE * Globals.WIDTH
								/ Globals.gResOriWidth);
				tv_item.setTextColor(getResources().getColor(R.color.black));
				// A single line with end ellipsis keeps every cell the same height.
				tv_item.setSingleLine(true);
				tv_item.setEllipsize(TextUtils.TruncateAt.END);

				ll_item.addView(imgview);
				ll_item.addView(tv_item);
			}
			// The text is set on every call, so a recycled cell never keeps an earlier entry. It
			// first passes through Utils.getMeasuredCharSequence with the cell's paint and
			// mMaxTextWidth.
			if (tv_item != null) {
				CharSequence text = Utils.getMeasuredCharSequence(split[position], tv_item.getPaint(), mMaxTextWidth);
				tv_item.setText(text);
			}

			return ll_item;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears a static flag on ParentsCenterHomePageActivity each time this screen is created.
		ParentsCenterHomePageActivity.isNeedRefresh = false;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature to be called before setContentView, so this order
		// must hold.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_parent_movieinfo);

		// Handler subclass that routes every message to doSomethingInhandler on this activity.
		mHandler = new SyrerioHandler(this) {

			@Override
			public void doAnyThingAfterHandler(Message msg) {
				doSomethingInhandler(msg);
			}
		};

		// On a handler error the dialog is dismissed so the screen is not left blocked.
		// mLoadingDialog is built in initView, which runs before any request starts.
		mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {

			@Override
			public void onError(String msg) {

				SyrerioLog.d("error! = " + msg);
				mLoadingDialog.dismiss();
			}
		});

		mScale = Globals.WIDTH / Globals.gResOriWidth;

		// A missing vid extra leaves mVid null. onResume and onClick pass it to Integer.parseInt,
		// which throws NumberFormatException for null or non-numeric text.
		mVid = this.getIntent().getStringExtra(CODE_VID);
		mImagePath = this.getIntent().getStringExtra(CODE_IMAGE_PATH);

		mDensity = Utils.getDensity(this);

		// initView must come first, because initData resizes ib_alter and mCartoonIconImg and
		// shows mLoadingDialog, all of which initView sets up.
		initView();

		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a details-page view with the numeric vid on every resume, including returns from
		// other screens.
		StatUtils.syrerioUIStat("detailspage", 2,0,0,0,0,0,Integer.parseInt(mVid),0,0,0,0,0,1);
	}
	private void initView() {
		mLoadingDialog = new SyrerioProgressDialog(this);

		mBackedBtn = (ImageButton) findViewById(R.id.ib_back);
		mBackedBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams publicBackedLp = (RelativeLayout.LayoutParams) mBackedBtn
				.getLayoutParams();
		// At a Globals.WIDTH of 720, the back button is 76 x 57 px and the title bar is 720 x 96
		// px.
		publicBackedLp.width = (int) (Globals.WIDTH * 76 / 720f);
		publicBackedLp.height = (int) (Globals.WIDTH * 57 / 720f);
		mBackedBtn.setLayoutParams(publicBackedLp);

		mPublicNavContainerRl = (RelativeLayout) findViewById(R.id.rl_title);
		RelativeLayout.LayoutParams publicNavLp = (RelativeLayout.LayoutParams) mPublicNavContainerRl
				.getLayoutParams();
		publicNavLp.width = Globals.WIDTH;
		publicNavLp.height = (int) (Globals.WIDTH * 0.133333334f);
		mPublicNavContainerRl.setLayoutParams(publicNavLp);

		// Worked case: a WIDTH of 720 and density 2 give 240 + 40 = 280 px. MATCH_PARENT goes
		// through a float and back, so it stays -1.
		leftContainerlayoutWidth = Globals.WIDTH * 0.3333333333f + 20 * mDensity;
		float layoutHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
		mLeftContainerLinearLayout = (LinearLayout) findViewById(R.id.ll_left_container);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) leftContainerlayoutWidth,
				(int) layoutHeight);
		mLeftContainerLinearLayout.setLayoutParams(params);

		mCartoonIconImg = (NetworkImageView) findViewById(R.id.cartoon_niv);

		mMovieAwardTextView = (TextView) findViewById(R.id.tv_movie_award);
		RelativeLayout.LayoutParams movieAwardLp = (RelativeLayout.LayoutParams) mMovieAwardTextView
				.getLayoutParams();
		// With a 280 px column, the award box is 0.75 * 280 = 210 px wide and 210 * 112 / 159 =
		// 147 px high.
		movieAwardLp.width = (int) (0.75 * leftContainerlayoutWidth);
		movieAwardLp.height = (int) (movieAwardLp.width * 1f * DEFAULT_AWARDS_HEIGHT / DEFAULT_AWARDS_WIDTH);
		mMovieAwardTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DEFAULT_AWARD_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
		mMovieAwardTextView.setLayoutParams(movieAwardLp);

		mMovieNumbersTextView = (TextView) findViewById(R.id.tv_movie_number);
		RelativeLayout.LayoutParams movieSetBtnLp = (RelativeLayout.LayoutParams) mMovieNumbersTextView
				.getLayoutParams();
		// The count and season boxes each take half the award width less 2 dp; for example, 210 /
		// 2 - 4 = 101 px wide and 101 * 57 / 67 = 85 px high.
		movieSetBtnLp.width = (int) (movieAwardLp.width / 2 - 2 * mDensity);
		movieSetBtnLp.height = (int) (movieSetBtnLp.width
				* 57 / 67f);
		mMovieNumbersTextView.setLayoutParams(movieSetBtnLp);
		// Top padding of 5 px per 720 px of width, shared by the count and season boxes.
		int textPaddingSize = (int) (Globals.WIDTH * 5 / 720f);
		mMovieNumbersTextView.setPadding(0,textPaddingSize,0,0);
		mMovieNumbersTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);

		mMovieSeasonTextView = (TextView) findViewById(R.id.tv_movie_season);
		RelativeLayout.LayoutParams movieSeasonLp = (RelativeLayout.LayoutParams) mMovieSeasonTextView
				.getLayoutParams();
		movieSeasonLp.width = movieSetBtnLp.width;
		movieSeasonLp.height = movieSetBtnLp.height;
		mMovieSeasonTextView.setPadding(0,textPaddingSize,0,0);
		mMovieSeasonTextView.setLayoutParams(movieSeasonLp);
		mMovieSeasonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DEFAULT_SEASON_TEXT_SIZE * Globals.WIDTH
						/ Globals.gResOriWidth);

		ib_alter = (ImageButton) findViewById(R.id.ib_alter);
		ib_alter.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DEFAULT_TITLE_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_age.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DEFAULT_TAG_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
		RelativeLayout.LayoutParams ageLp = (RelativeLayout.LayoutParams) tv_age
				.getLayoutParams();
		ageLp.width = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_WIDTH / Globals.gResOriHeight);
		ageLp.height = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_HEIGHT / Globals.gResOriHeight);
		tv_age.setLayoutParams(ageLp);

		tv_language = (TextView) findViewById(R.id.tv_language);
		tv_language.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DEFAULT_TAG_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
		RelativeLayout.LayoutParams languageLp = (RelativeLayout.LayoutParams) tv_language
				.getLayoutParams();
		languageLp.width = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_WIDTH / Globals.gResOriHeight);
		// The width computed just above is replaced by WRAP_CONTENT, so the language tag sizes to
		// its text but keeps the fixed tag height.
		languageLp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		languageLp.height = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_HEIGHT / Globals.gResOriHeight);
		tv_language.setLayoutParams(languageLp);

		ll_tags = (LinearLayout) findViewById(R.id.ll_tags);
		tv_tag5 = (TextView) findViewById(R.id.tv_tag5);
		tv_tag5.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DEFAULT_TAG_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
		RelativeLayout.LayoutParams tag5Lp = (RelativeLayout.LayoutParams) tv_tag5
				.getLayoutParams();
		tag5Lp.width = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_WIDTH / Globals.gResOriHeight);
		tag5Lp.height = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_HEIGHT / Globals.gResOriHeight);
		tv_tag5.setLayoutParams(tag5Lp);

		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);

		TextView tv_tag1 = (TextView) findViewById(R.id.tv_tag1);
		tv_tag1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TAG_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);
		// Tags 1 to 4 sit in a LinearLayout, so their params are cast to
		// LinearLayout.LayoutParams; the age, language and fifth tags use RelativeLayout params.
		LinearLayout.LayoutParams tag1Lp = (LinearLayout.LayoutParams) tv_tag1
				.getLayoutParams();
		tag1Lp.width = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_WIDTH / Globals.gResOriHeight);
		tag1Lp.height = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_HEIGHT / Globals.gResOriHeight);
		tv_tag1.setLayoutParams(tag1Lp);

		TextView tv_tag2 = (TextView) findViewById(R.id.tv_tag2);
		tv_tag2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TAG_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);
		LinearLayout.LayoutParams tag2Lp = (LinearLayout.LayoutParams) tv_tag2
				.getLayoutParams();
		tag2Lp.width = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_WIDTH / Globals.gResOriHeight);
		tag2Lp.height = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_HEIGHT / Globals.gResOriHeight);
		tv_tag2.setLayoutParams(tag2Lp);

		TextView tv_tag3 = (TextView) findViewById(R.id.tv_tag3);
		tv_tag3.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TAG_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);
		LinearLayout.LayoutParams tag3Lp = (LinearLayout.LayoutParams) tv_tag3
				.getLayoutParams();
		tag3Lp.width = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_WIDTH / Globals.gResOriHeight);
		tag3Lp.height = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_HEIGHT / Globals.gResOriHeight);
		tv_tag3.setLayoutParams(tag3Lp);

		TextView tv_tag4 = (TextView) findViewById(R.id.tv_tag4);
		tv_tag4.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TAG_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);
		LinearLayout.LayoutParams tag4Lp = (LinearLayout.LayoutParams) tv_tag4
				.getLayoutParams();
		tag4Lp.width = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_WIDTH / Globals.gResOriHeight);
		tag4Lp.height = (int) (Globals.WIDTH * DEFAULT_TAG_IMAGE_HEIGHT / Globals.gResOriHeight);
		tv_tag4.setLayoutParams(tag4Lp);

		TextView tv_reason_tag = (TextView) findViewById(R.id.tv_reason_tag_id);
		tv_reason_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);
		LinearLayout.LayoutParams reasonLp = (LinearLayout.LayoutParams) tv_reason_tag
				.getLayoutParams();
		reasonLp.topMargin = (int) (Globals.WIDTH * DEFAULT_REASON_TOP_MARGIN / Globals.gResOriHeight);
		tv_reason_tag.setLayoutParams(reasonLp);

		TextView tv_content_tag = (TextView) findViewById(R.id.tv_content_tag_id);
		tv_content_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INFO_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);
		LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) tv_content_tag
				.getLayoutParams();
		contentLp.topMargin = (int) (Globals.WIDTH * DEFAULT_CONTENT_TOP_MARGIN / Globals.gResOriHeight);
		tv_content_tag.setLayoutParams(contentLp);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_DESC_TEXT_SIZE
				* Globals.WIDTH / Globals.gResOriWidth);
		LinearLayout.LayoutParams descTvLp = (LinearLayout.LayoutParams) tv_desc.getLayoutParams();
		descTvLp.topMargin = (int) (Globals.WIDTH * DEFAULT_VIDEO_DESCRIPTION_TOP_MARGIN / Globals.gResOriHeight);
		descTvLp.leftMargin = (int) (Globals.WIDTH * DEFAULT_VIDEO_DESCRIPTION_LEFTRIGHT_MARGIN / Globals.gResOriHeight);
		descTvLp.rightMargin = descTvLp.leftMargin;
		tv_desc.setLayoutParams(descTvLp);
		gv_body = (GridView) findViewById(R.id.gv_body);
		// Repeats the left column width. mItemWidth splits what remains, less 50 dp, into two
		// columns; for example, (720 - 280 - 100) / 2 = 170 px at density 2.
		float layoutWidth = Globals.WIDTH * 0.3333333333f + 20 * mDensity;
		mItemWidth = (int) ((Globals.WIDTH - layoutWidth - 50 * Globals.gDensity) / 2.0f);

	}

	private void initData() {
		RelativeLayout.LayoutParams alterLp = (RelativeLayout.LayoutParams) ib_alter
				.getLayoutParams();
		// The alter button gets 130 px per 480 px of width; for example, 195 px at 720, with a
		// height of 195 * 47 / 206 = 44 px.
		alterLp.width = (int) (Globals.WIDTH * DEFAULT_ALTER_WIDTH / 480f);
		alterLp.height = (int) (alterLp.width * 47 / 206f);
		ib_alter.setLayoutParams(alterLp);

		// The cover is a third of the width at a 3:4 ratio; for example, 240 x 320 px at 720.
		int width = (int) (Globals.WIDTH * 0.3333333333f);
		int height = (int) (Globals.WIDTH * 0.3333333333f * 1.3333334f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				height);
		mCartoonIconImg.setLayoutParams(params);

		// Without a network only a toast appears; no request or dialog starts, so the views keep
		// their layout defaults.
		if (Utils.isNetworkAvailable(this)) {

			if (mParentCartoonMovieInfoAFinalRequest != null) {
				mParentCartoonMovieInfoAFinalRequest = null;
			}

			// The parsed ParentCartoonMovieInfo returns on mHandler as MSG_GET_DATA_SUCESS and is
			// handled in doSomethingInhandler.
			mParentCartoonMovieInfoAFinalRequest = new AFinalRequest(
					SyrerioKidsUrls
							.getMovieInfoByParentsMode(mVid),
					ParentCartoonMovieInfo.class, mHandler, MSG_GET_DATA_SUCESS);

			// The dialog stays up until MSG_GET_DATA_SUCESS or the handler error listener
			// dismisses it.
			mLoadingDialog.show();
		} else {
			SyrerioToast.makeText(this, R.string.noNetWork,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the switch. No case returns early, so the exit
		// call is always reached.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.ib_back:
				// finish() does not end this method, so the return stat is still reported after
				// it.
				finish();
				StatUtils.syrerioUIStat("return", 1,0,0,0,0,0,Integer.parseInt(mVid),0,0,0,0,0,1);
				break;
			case R.id.ib_alter:
				// The add-or-remove choice comes from the field mActionMode, last set by the info
				// reply.
				controlMyFavourite(mActionMode);
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Handles replies on mHandler. Any code other than the two request codes is ignored.
	 */
	protected void doSomethingInhandler(Message msg) {
		switch (msg.what) {
		case MSG_GET_DATA_SUCESS: {
			// This cast relies on the request being built with ParentCartoonMovieInfo.class. The
			// cover below comes from the intent's image path, not from this reply.
			ParentCartoonMovieInfo info = (ParentCartoonMovieInfo) msg.obj;
			mCartoonIconImg.setImageUrl(mImagePath, VolleyManager
					.getInstance(this).getImageLoader());
			mMovieNumbersTextView.setText(String.valueOf(info.getNumber()));
			mMovieSeasonTextView.setText(String.valueOf(info.getSeasonId()));
			mMovieAwardTextView.setText(info.getAward());

			tv_title.setText(info.getName());
			tv_age.setText(info.getAgeTag());
			tv_language.setText(info.getLangTag());

			// Tags are shown only when the string has a space past index 0, so a single tag with
			// no space shows nothing. For example, "a b c" fills and shows the first three
			// children of ll_tags; later children keep their layout visibility. Every child must
			// be a TextView.
			if ((info.getContentTag() != null)
					&& (info.getContentTag().indexOf(" ") > 0)) {
				String[] contentTag = info.getContentTag().split(" ");
				for (int i = 0; i < ll_tags.getChildCount(); i++) {
					if (i < contentTag.length) {
						ll_tags.getChildAt(i).setVisibility(View.VISIBLE);
						((TextView) ll_tags.getChildAt(i))
								.setText(contentTag[i]);
					}
				}
				// The separate tv_tag5 shows the fifth entry only when the split gives exactly
				// five parts.
				if (contentTag.length == 5) {
					tv_tag5.setVisibility(View.VISIBLE);
					tv_tag5.setText(contentTag[4]);
				}
			}

			tv_desc.setText(info.getDesc0());
			// split takes a regex, so the '*' is escaped. As with tags, a '*' must appear past
			// index 0, or no new adapter is set.
			if ((info.getDesc1() != null) && (info.getDesc1().indexOf("*") > 0)) {
				String[] split = info.getDesc1().split("\\*");
				gv_body.setAdapter(new MyAdapter(split));
			}
			// Any value other than 0 or 1 leaves mActionMode and the button image unchanged.
			if (info.getCustom() == 0) {
				mActionMode = true;
				ib_alter.setBackgroundResource(R.drawable.childrenlist_add);

			} else if (info.getCustom() == 1) {
				mActionMode = false;
				ib_alter.setBackgroundResource(R.drawable.childrenlist_add_also);
			}

			// This dismissal covers both the first load and the refresh after a list change.
			mLoadingDialog.dismiss();

			break;
		}
		// After an add or del reply, info is fetched again so the button and mActionMode match the
		// server. The dialog shown by controlMyFavourite stays up until that fetch replies or the
		// handler reports an error.
		case MSG_DATA_FAV_COMMIT:
			if (mParentCartoonMovieInfoAFinalRequest != null) {
				mParentCartoonMovieInfoAFinalRequest = null;
			}

			mParentCartoonMovieInfoAFinalRequest = new AFinalRequest(
					SyrerioKidsUrls
							.getMovieInfoByParentsMode(mVid),
					ParentCartoonMovieInfo.class, mHandler, MSG_GET_DATA_SUCESS);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the vid as a one-item list to the children-list URL with "add" or "del". The reply
	 * returns as MSG_DATA_FAV_COMMIT, which starts a new info fetch. The dialog is shown before
	 * the request so it covers the whole round trip.
	 */
	private void controlMyFavourite(boolean action) {
		if (Utils.isNetworkAvailable(this)) {
			mLoadingDialog.show();

			if (mAlterChildListAFinalRequest != null) {
				mAlterChildListAFinalRequest = null;
			}

			ArrayList<String> list = new ArrayList<String>();
			list.add(mVid);

			// The branch reads the field mActionMode, the same value onClick passes in.
			if (mActionMode) {
				mAlterChildListAFinalRequest = new AFinalRequest(
						SyrerioKidsUrls.getAlterChildrenListUrl(list,
								"add"),GetUserCustomVideo.class,
								mHandler, MSG_DATA_FAV_COMMIT);
			} else {
				mAlterChildListAFinalRequest = new AFinalRequest(
						SyrerioKidsUrls
								.getAlterChildrenListUrl(list, "del"),GetUserCustomVideo.class,
						mHandler, MSG_DATA_FAV_COMMIT);
			}
		} else {
			// Offline, only a toast appears; mActionMode and the button image stay as they were.
			SyrerioToast.makeText(this, R.string.noNetWork,
					Toast.LENGTH_SHORT);
		}
	}
}
