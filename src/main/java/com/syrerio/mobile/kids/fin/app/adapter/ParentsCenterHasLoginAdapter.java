/*
 * Builds the rows of a parent-facing column list, one per ColumnInfo, each row a view tree made in
 * code from a label image plus the column's content. getView picks the layout from the column's
 * type: a picture-text row, a single banner, a web-topic strip (one row, or two rows when there
 * are more than three items), or a horizontal cartoon strip. Rows read from two parallel
 * structures set from outside, mColumnList and mColumnContentInfoList, which share the same index.
 * Taps open detail, web or settings activities and report a statistics event.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.FilterCartoonActivity;
import com.syrerio.mobile.kids.fin.app.activity.ParentControlActivity;
import com.syrerio.mobile.kids.fin.app.activity.ParentMovieInfoActivity;
import com.syrerio.mobile.kids.fin.app.activity.ParentsCenterWebTopicActivity;
import com.syrerio.mobile.kids.fin.app.activity.PayListActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioToast;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.PercentagedInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.dialog.UserCusMsgDialog;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.widgets.SyreRioCustomHorizontalScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list and also the click listener for four fixed buttons handled in onClick; row
 * content clicks use their own anonymous listeners.
 */
@NBSInstrumented
public class ParentsCenterHasLoginAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Row type codes, compared with ColumnInfo.getType() in getView and listed in TYPE_VALUES for
	 * checkTypeInArray.
	 */
	private static final int ITEM_TYPE_PICTXT = 0;// 图文专题
	private static final int ITEM_TYPE_BANNER = 1;// 大图推荐
	private static final int ITEM_TYPE_WEB = 2;// web专题
	private static final int ITEM_TYPE_NORMAL = 3;// 常规的横滑列表
	/**
	 * Base pixel sizes; the ones used for labels and margins are multiplied by mScale before use.
	 */
	private static final int DEFAULT_LABEL_TOP_MARGIN = 14;
	private static final int DEFAULT_ITEM_LABEL_WIDTH = 268;
	private static final int DEFAULT_ITEM_LABEL_HEIGHT = 77;
	private static final int DEFAULT_ITEM_MARGIN_LEFT = 40;
	/**
	 * 大卡通的宽度和高度
	 */
	private static final float DEFAULT_CARTOON_IMG_WIDTH = 286;
	private static final float DEFAULT_CARTOON_IMG_HEIGHT = 380;
	/**
	 * Every type code getView handles; checkTypeInArray scans it to test whether a type is known.
	 */
	public static final int[] TYPE_VALUES = new int[] { ITEM_TYPE_PICTXT,
			ITEM_TYPE_BANNER, ITEM_TYPE_WEB, ITEM_TYPE_NORMAL };
	private static final int DEFAULT_CARTOON_ITEMMARGIN = 23;
	private static final int DEFAULT_WEBTOPIC_ITEMMARGIN = 23;
	/**
	 * 横滑列表，大卡通条目宽高
	 */
	private static final int DEFAULT_CARTOON_ITEMWIDTH = Globals.WIDTH / 3;
	/**
	 * Keeps the 286:380 cartoon image ratio on a third of the screen width; with Globals.WIDTH =
	 * 1080 the width is 360 and the height is (int)(360 * 380 / 286.0) = 478.
	 */
	private static final int DEFAULT_CARTOON_ITEMHEIGHT = (int) (DEFAULT_CARTOON_ITEMWIDTH * (DEFAULT_CARTOON_IMG_HEIGHT / DEFAULT_CARTOON_IMG_WIDTH));

	private static final int DEFAULT_PARENTS_VIP_WIDTH = 371;
	private static final int DEFAULT_PARENTS_VIP_HEIGHT = 158;

	/**
	 * 大图推荐图片宽、高
	 */
	private static final int DEFAULT_PARENTS_TOPVIEW_WIDTH = 724;
	private static final int DEFAULT_PARENTS_TOPVIEW_HEIGHT = 318;

	private static final int DEFAULT_PARENTS_TOPVIEW_VERTICAL_MARGIN = 2;

	/**
	 * web专题条目宽高 单位（px）
	 */
	private static final int DEFAULT_WEBTOPIC_ITEMWIDTH = (Globals.WIDTH * 2 / 3);
	/**
	 * Web-topic cells are two thirds of the screen wide and 0.51 times that tall; with
	 * Globals.WIDTH = 1080 this gives 720 by (int)367.2 = 367.
	 */
	private static final int DEFAULT_WEBTOPIC_ITEMHEIGHT = (int) (DEFAULT_WEBTOPIC_ITEMWIDTH * 0.51f);

	private Context mContext;
	/**
	 * Indexed by list position; getCount follows its size, and every row builder reads it with the
	 * same position.
	 */
	private List<ColumnInfo> mColumnList; // 当前所有的栏目信息
	private List<PercentagedInfo> mPercentagedInfoList;
	/**
	 * Must line up with mColumnList: entry i holds the content of column i, and getView indexes it
	 * with the row position, so a shorter array throws for the later rows.
	 */
	private ColumnContentList[] mColumnContentInfoList; // 每个栏目的内容
	/**
	 * Created on the first info-button tap and kept, so later taps show the same dialog.
	 */
	private UserCusMsgDialog mUserCusMsg;

	/**
	 * Factor applied to the DEFAULT_ label and margin sizes so they follow the screen width.
	 */
	private float mScale;

	private int labelTopMarginSize;

	public ParentsCenterHasLoginAdapter(Context context) {
		mContext = context;
		// mScale is Globals.WIDTH divided by Globals.gResOriWidth and is fixed for the adapter's
		// life, so a later change to either global is not reflected.
		mScale = Globals.WIDTH / Globals.gResOriWidth;
	}

	@Override
	public int getCount() {
		// Zero rows until setColumnList gives a non-null list.
		return (mColumnList != null ? mColumnList.size() : 0);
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
		// convertView is not reused: each call builds a new view tree for the row, so the returned
		// view always fits the row's current type.
		View v = null;
		int type = -1;

		ColumnInfo mColumnSingle = mColumnList.get(position);
		type = mColumnSingle.getType();

		// Recomputed on every getView call from the fixed mScale.
		labelTopMarginSize = (int) (DEFAULT_LABEL_TOP_MARGIN * mScale);
		if (type == ITEM_TYPE_PICTXT) { // 图文类专题
			v = getSyrerioZeroView(position, convertView, parent);
		} else if (type == ITEM_TYPE_NORMAL) { // 正常的横滑列表
			v = getSyrerioHorizontalScrollView(position, convertView, parent);
		} else if (type == ITEM_TYPE_WEB) { // web专题，超过3条时分两行滑动
			// Web topics with up to three items fit one strip; with more, the split layout puts
			// items 0 to 2 on top and the rest below, so a list of 5 gives rows of 3 and 2.
			List<ColumnContentInfo> mContentList = mColumnContentInfoList[position]
					.getList();
			if (mContentList.size() <= 3) {
				v = getSyrerioWebVistorView(position, convertView, parent);
			} else {
				v = getSyrerioWebVistorViewNewVersion(position, convertView,
						parent);
			}
		} else if (type == ITEM_TYPE_BANNER) { // 单图推荐的样式
			v = getSyrerioBannerView(position, convertView, parent);
		} else {
			v = getSyrerioHorizontalScrollView(position, convertView, parent);
		}
		// Each row view is tagged with its Integer type code.
		v.setTag(type);
		return v;
	}

	/**
	 * 图文类型的专题
	 */
	private View getSyrerioZeroView(int position, View convertView,
			ViewGroup parent) {

		ColumnInfo info = mColumnList.get(position);
		// Picture-text rows show only the label image over an empty LinearLayout; no content or
		// click handling is added.
		String imgPath = info.getImg();
		RelativeLayout layoutRl = new RelativeLayout(mContext);
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRl.setLayoutParams(containerLp);
		NetworkImageView niv = getLabelImgView(imgPath);
		LinearLayout layoutLl = new LinearLayout(mContext);
		RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutLl.setLayoutParams(layoutLp);
		layoutRl.addView(layoutLl);
		layoutRl.addView(niv);
		return layoutRl;
	}

	/**
	 * 大图推荐的样式
	 */
	private View getSyrerioBannerView(final int position, View convertView,
			ViewGroup parent) {
		final ColumnInfo info = mColumnList.get(position);
		String imgPath = info.getImg();
		RelativeLayout layoutRl = new RelativeLayout(mContext);
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRl.setLayoutParams(containerLp);
		NetworkImageView niv = getLabelImgView(imgPath);

		List<ColumnContentInfo> list = mColumnContentInfoList[position]
				.getList();

		// With no content the row logs the case and adds one blank ColumnContentInfo, so
		// list.get(0) below always has an element.
		if (list == null || list.size() == 0) {
			SyrerioLog.d("error: position =" + position + ",type = "
					+ mColumnContentInfoList[position].getType() + ",imgPath="
					+ imgPath);
			ColumnContentInfo contentInfoTest;
			list = new ArrayList<ColumnContentInfo>();
			contentInfoTest = new ColumnContentInfo();
			list.add(contentInfoTest);
		}

		final ColumnContentInfo contentInfo = list.get(0);

		NetworkImageView iview = new NetworkImageView(mContext);
		// Full screen width, height 0.4078125 of the width; with Globals.WIDTH = 1080 that is
		// (int)440.44 = 440 pixels.
		iview.setLayoutParams(new RelativeLayout.LayoutParams(Globals.WIDTH,
				(int) (Globals.WIDTH * 0.4078125f)));
		// The URL is set only when the content has a non-empty image path; otherwise the default
		// drawable below is shown.
		if (contentInfo != null
				&& !TextUtils.isEmpty(contentInfo.getImg()))
			iview.setImageUrl(
					contentInfo.getImg(),
					VolleyManager.getInstance(mContext)
							.getImageLoader());
		iview.setClickable(true);
		iview.setDefaultImageResId(R.drawable.parents_recomment_htl);
		iview.setScaleType(ImageView.ScaleType.FIT_XY);
		iview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				if (contentInfo == null
						|| !TextUtils.isEmpty(contentInfo.getImg())) {
					Bundle bundle = new Bundle();
					// The link is the content URL with a userId query parameter, followed directly
					// by Globals.COOKIE.
					String strUrl = contentInfo.getUrl() + "?userId="
							+ Globals.SyreRioUserId+Globals.COOKIE;
					bundle.putString("webUrl", strUrl);
					bundle.putInt("columnId", info.getId());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(mContext,
							ParentsCenterWebTopicActivity.class);
					mContext.startActivity(intent);
					// Records the tap for this column with the 1-based row number (position + 1)
					// and item slot 1, since a banner has one item.
					StatUtils.syrerioUIStat("column", 1, 0, 0, 0,
							position + 1, 1, 0, 0, 0, 0,
							info.getId(), 0,1);
				} else {
					SyrerioToast.makeText(mContext, "没有Url链接数值",
							Toast.LENGTH_LONG);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Added in this order so the label image, the later child of the RelativeLayout, is drawn
		// over the banner.
		layoutRl.addView(iview);
		layoutRl.addView(niv);
		return layoutRl;
	}

	/**
	 * 栏目标题标签图片
	 */
	private NetworkImageView getLabelImgView(String imgPath) {
		NetworkImageView niv = new NetworkImageView(mContext);
		// Label size is the 268 by 77 base scaled by mScale; with mScale 1.5 it is 402 by 115
		// (115.5 cut to int).
		RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(
				(int) (DEFAULT_ITEM_LABEL_WIDTH * mScale),
				(int) (DEFAULT_ITEM_LABEL_HEIGHT * mScale));
		labelLp.topMargin = 0;
		niv.setLayoutParams(labelLp);
		// With a null or empty path no load is requested, so the label stays blank.
		if (imgPath != null && imgPath.length() > 0) {
			niv.setImageUrl(imgPath, VolleyManager
					.getInstance(mContext).getImageLoader());
		}
		return niv;
	}

	/**
	 * 自定义的web专题布局样式
	 */

	private View getSyrerioWebVistorView(final int position, View convertView,
			ViewGroup parent) {

		final ColumnInfo info = mColumnList.get(position);
		String imgPath = info.getImg();
		LinearLayout layoutRl = new LinearLayout(mContext);
		layoutRl.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutRlLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRl.setLayoutParams(layoutRlLayoutParams);
		NetworkImageView niv = getLabelImgView(imgPath);

		SyreRioCustomHorizontalScrollView syrerioScrollView = new SyreRioCustomHorizontalScrollView(
				mContext);
		// Captured by the click listener, which looks up the tapped item in this list by its
		// index.
		final List<ColumnContentInfo> contentList = mColumnContentInfoList[position]
				.getList();

		ParentsWebTopicItemAdapter cartoonItemAdapter = new ParentsWebTopicItemAdapter(
				mContext);
		cartoonItemAdapter.setSource(contentList);
		// The item adapter gets the web-topic cell size and the cartoon item margin.
		cartoonItemAdapter.setItemSize(DEFAULT_WEBTOPIC_ITEMWIDTH,
				DEFAULT_WEBTOPIC_ITEMHEIGHT, DEFAULT_CARTOON_ITEMMARGIN);

		syrerioScrollView
				.setOnSyreRioCHVItemClickListener(new SyreRioCustomHorizontalScrollView.SyreRioCHVItemClickListener() {
					@Override
					public void onItemClick(View v, final int pos) {
						// pos is the index inside this strip, which here is also the index in the
						// column's whole content list.
						ColumnContentInfo contentInfo = contentList.get(pos);
						Bundle bundle = new Bundle();
						bundle.putString("webUrl", contentInfo.getUrl());
						bundle.putInt("columnId", info.getId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mContext,
								ParentsCenterWebTopicActivity.class);
						mContext.startActivity(intent);
						// Reported with 1-based row and item numbers.
						StatUtils.syrerioUIStat("column", 1, 0, 0, 0,
								position + 1, pos + 1, 0, 0, 0, 0,
								info.getId(), 0,1);
					}
				});
		syrerioScrollView.setAdapter(cartoonItemAdapter,
				DEFAULT_WEBTOPIC_ITEMWIDTH, DEFAULT_WEBTOPIC_ITEMHEIGHT);
		LinearLayout.LayoutParams svLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Strips are indented by the scaled left margin, 60 pixels when mScale is 1.5.
		svLp.leftMargin = (int) (DEFAULT_ITEM_MARGIN_LEFT * mScale);

		syrerioScrollView.setLayoutParams(svLp);
		layoutRl.addView(niv);
		layoutRl.addView(syrerioScrollView);
		return layoutRl;
	}

	/**
	 * 自定义的web专题布局样式 二级滑动
	 */

	private View getSyrerioWebVistorViewNewVersion(final int position,
			View convertView, ViewGroup parent) {

		final ColumnInfo info = mColumnList.get(position);
		String imgPath = info.getImg();
		LinearLayout layoutRl = new LinearLayout(mContext);
		layoutRl.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutRlLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRl.setLayoutParams(layoutRlLayoutParams);
		NetworkImageView niv = getLabelImgView(imgPath);

		// Only called from getView when this list has more than three items, so the fixed 0 to 2
		// loop below never reads past the end.
		List<ColumnContentInfo> contentList = mColumnContentInfoList[position]
				.getList();

		// 前3条放在上面一行，其余放在下面一行
		final List<ColumnContentInfo> contentListFromTop = new ArrayList<ColumnContentInfo>();
		for (int i = 0; i <= 2; i++) {
			contentListFromTop.add(contentList.get(i));
		}
		final List<ColumnContentInfo> contentListFromBottom = new ArrayList<ColumnContentInfo>();
		// Items from index 3 on go to the bottom strip; a list of 7 gives a bottom strip of 4.
		for (int i = 3; i < contentList.size(); i++) {
			contentListFromBottom.add(contentList.get(i));
		}

		SyreRioCustomHorizontalScrollView syrerioScrollViewTop = new SyreRioCustomHorizontalScrollView(
				mContext);

		ParentsWebTopicItemAdapter cartoonItemAdapter = new ParentsWebTopicItemAdapter(
				mContext);
		cartoonItemAdapter.setSource(contentListFromTop);
		cartoonItemAdapter.setItemSize(DEFAULT_WEBTOPIC_ITEMWIDTH,
				DEFAULT_WEBTOPIC_ITEMHEIGHT, DEFAULT_CARTOON_ITEMMARGIN);

		syrerioScrollViewTop
				.setOnSyreRioCHVItemClickListener(new SyreRioCustomHorizontalScrollView.SyreRioCHVItemClickListener() {
					@Override
					public void onItemClick(View v, final int pos) {

						// Top-strip indices match the full list, so they go straight to
						// contentListFromTop.
						ColumnContentInfo contentInfo = contentListFromTop
								.get(pos);
						Bundle bundle = new Bundle();
						bundle.putString("webUrl", contentInfo.getUrl());
						bundle.putInt("columnId", info.getId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mContext,
								ParentsCenterWebTopicActivity.class);
						mContext.startActivity(intent);
						StatUtils.syrerioUIStat("column", 1, 0, 0, 0,
								position + 1, pos + 1, 0, 0, 0, 0,
								info.getId(), 0,1);
					}
				});
		syrerioScrollViewTop.setAdapter(cartoonItemAdapter,
				DEFAULT_WEBTOPIC_ITEMWIDTH, DEFAULT_WEBTOPIC_ITEMHEIGHT);

		SyreRioCustomHorizontalScrollView syrerioScrollViewBottom = new SyreRioCustomHorizontalScrollView(
				mContext);

		ParentsWebTopicItemAdapter secondCartoonItemAdapter = new ParentsWebTopicItemAdapter(
				mContext);
		secondCartoonItemAdapter.setSource(contentListFromBottom);
		secondCartoonItemAdapter.setItemSize(DEFAULT_WEBTOPIC_ITEMWIDTH,
				DEFAULT_WEBTOPIC_ITEMHEIGHT, DEFAULT_CARTOON_ITEMMARGIN);

		syrerioScrollViewBottom
				.setOnSyreRioCHVItemClickListener(new SyreRioCustomHorizontalScrollView.SyreRioCHVItemClickListener() {
					@Override
					public void onItemClick(View v, int pos) {
						// Bottom-strip pos 0 is item 3 of the column's content, so it is looked up
						// in contentListFromBottom, not in the full list.
						ColumnContentInfo contentInfo = contentListFromBottom
								.get(pos);
						Bundle bundle = new Bundle();
						bundle.putString("webUrl", contentInfo.getUrl());
						bundle.putInt("columnId", info.getId());
						Intent intent = new Intent();
						intent.putExtras(bundle);
						intent.setClass(mContext,
								ParentsCenterWebTopicActivity.class);
						mContext.startActivity(intent);
						// Adding 4 carries the 1-based numbering on from the top row's three
						// items: bottom pos 0 is reported as item 4.
						StatUtils.syrerioUIStat("column", 1, 0, 0, 0,
								position + 1, pos + 4, 0, 0, 0, 0,
								info.getId(), 0,1);
					}
				});
		syrerioScrollViewBottom.setAdapter(secondCartoonItemAdapter,
				DEFAULT_WEBTOPIC_ITEMWIDTH, DEFAULT_WEBTOPIC_ITEMHEIGHT);

		LinearLayout.LayoutParams svLpTop = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		svLpTop.leftMargin = (int) (DEFAULT_ITEM_MARGIN_LEFT * mScale);
		syrerioScrollViewTop.setLayoutParams(svLpTop);
		LinearLayout.LayoutParams svLpBottom = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		svLpBottom.leftMargin = (int) (DEFAULT_ITEM_MARGIN_LEFT * mScale);
		// Fixed 40-pixel gap between the two strips, not scaled by mScale.
		svLpBottom.topMargin = 40;

		syrerioScrollViewBottom.setLayoutParams(svLpBottom);
		layoutRl.addView(niv);
		layoutRl.addView(syrerioScrollViewTop);
		layoutRl.addView(syrerioScrollViewBottom);
		return layoutRl;
	}

	/**
	 * 常规的横向滑动列表，加入标签UI。
	 */
	private View getSyrerioHorizontalScrollView(final int position,
			View convertView, ViewGroup parent) {
		final ColumnInfo info = mColumnList.get(position);
		String imgPath = info.getImg();
		LinearLayout layoutRl = new LinearLayout(mContext);
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRl.setLayoutParams(containerLp);
		layoutRl.setOrientation(LinearLayout.VERTICAL);
		NetworkImageView niv = getLabelImgView(imgPath);

		final SyreRioCustomHorizontalScrollView syrerioScrollView = new SyreRioCustomHorizontalScrollView(
				mContext);
		final List<ColumnContentInfo> list = mColumnContentInfoList[position]
				.getList();
		ParentsCartoonItemAdapter cartoonItemAdapter = new ParentsCartoonItemAdapter(
				mContext);
		cartoonItemAdapter.setSource(list);
		// Cell width is a third of the screen after the scaled left margin, plus 5; with
		// Globals.WIDTH 1080 and mScale 1.5, (1080 - 60) / 3 + 5 = 345.
		int itemWidth = (int) (Globals.WIDTH - (DEFAULT_ITEM_MARGIN_LEFT * mScale))/3+5;
		// Height keeps the 380:286 cartoon ratio; the 345-wide cell above gives (int)458.4 = 458.
		int itemHeight = (int) (itemWidth * 1.0f * DEFAULT_CARTOON_IMG_HEIGHT / DEFAULT_CARTOON_IMG_WIDTH);

		cartoonItemAdapter.setItemSize(itemWidth, 
				itemHeight, DEFAULT_CARTOON_ITEMMARGIN);

		syrerioScrollView
				.setOnSyreRioCHVItemClickListener(new SyreRioCustomHorizontalScrollView.SyreRioCHVItemClickListener() {
					@Override
					public void onItemClick(View v, final int pos) {

						// Opens the movie detail screen with the cover image path and the vid as a
						// string; the statistics call also records the vid as a number.
						ColumnContentInfo contentInfo = list.get(pos);
						Bundle bundle = new Bundle();
						bundle.putString("imagePath", contentInfo.getImg());
						bundle.putString("vid",
								String.valueOf(contentInfo.getVid()));
						Intent intent = new Intent(mContext,
								ParentMovieInfoActivity.class);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
						StatUtils.syrerioUIStat("column", 1, 0, 0, 0,
								position + 1, pos + 1, contentInfo.getVid(), 0,
								0, 0, info.getId(), 0,1);
					}
				});

		// The scroll view gets the one-third-width cartoon constants, while the item adapter above
		// got the margin-adjusted itemWidth and itemHeight.
		syrerioScrollView.setAdapter(cartoonItemAdapter,
				DEFAULT_CARTOON_ITEMWIDTH, DEFAULT_CARTOON_ITEMHEIGHT);
		LinearLayout.LayoutParams svLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		svLp.leftMargin = (int) (DEFAULT_ITEM_MARGIN_LEFT * mScale);

		syrerioScrollView.setLayoutParams(svLp);
		layoutRl.addView(niv);
		layoutRl.addView(syrerioScrollView);
		// Tapping the column label scrolls the strip one page left, toward its start.
		niv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				syrerioScrollView.pageScroll(View.FOCUS_LEFT);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return layoutRl;
	}

	/**
	 * Dispatches on view id for the four parents-center buttons; every other id falls through with
	 * nothing done, and the trace enter and exit calls bracket the whole body.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// Each case starts its screen, or shows the dialog, and then logs a PARENT-center click
		// with its own content mode and zero or null for the other fields.
		case R.id.ib_paretents_center_vip:
			mContext.startActivity(
					new Intent(mContext, PayListActivity.class));
			StatUtils
					.statistics(mContext,
							StatUtils.CenterModel.PARENT,
							StatUtils.ActContentMode.PAYMENT_PLAN,
							StatUtils.gLastContent, StatUtils.ClickMode.CLICK,
							0L, 0L,
							0L, 0L,
							0L, null, 0L,
							null);
			break;
		case R.id.ib_paretents_center_setting:
			mContext.startActivity(
					new Intent(mContext, ParentControlActivity.class));
			StatUtils
					.statistics(mContext,
							StatUtils.CenterModel.PARENT,
							StatUtils.ActContentMode.PARENTCONTROL,
							StatUtils.gLastContent, StatUtils.ClickMode.CLICK,
							0L, 0L,
							0L, 0L,
							0L, null, 0L,
							null);
			break;
		case R.id.ib_paretents_center_cartoon:
			mContext.startActivity(
					new Intent(mContext, FilterCartoonActivity.class));
			StatUtils
					.statistics(mContext,
							StatUtils.CenterModel.PARENT,
							StatUtils.ActContentMode.CHOOSECARTOON,
							StatUtils.gLastContent, StatUtils.ClickMode.CLICK,
							0L, 0L,
							0L, 0L,
							0L, null, 0L,
							null);
			break;
		case R.id.ib_paretents_center_info:

			// Built on first use and reused afterwards.
			if (mUserCusMsg == null) {
				mUserCusMsg = new UserCusMsgDialog(mContext);
			}
			mUserCusMsg.show();
			StatUtils
					.statistics(mContext,
							StatUtils.CenterModel.PARENT,
							StatUtils.ActContentMode.INFORMATION,
							StatUtils.gLastContent, StatUtils.ClickMode.CLICK,
							0L, 0L,
							0L, 0L,
							0L, null, 0L,
							null);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Stores the list as given, without copying.
	 */
	public void setPercentagedInfoList(List<PercentagedInfo> mList) {
		mPercentagedInfoList = mList;
	}

	/**
	 * Replaces the row source; the adapter does not notify itself, so the list view refreshes only
	 * when the caller notifies it.
	 */
	public void setColumnList(List<ColumnInfo> mList) {
		mColumnList = mList;
	}

	/**
	 * Must be indexed like the column list passed to setColumnList.
	 */
	public void setColumnContentList(ColumnContentList[] listArray) {
		mColumnContentInfoList = listArray;
	}

	/**
	 * 判断传入的type是否合法
	 */
	public static boolean checkTypeInArray(int type) {
		// Linear scan of TYPE_VALUES, stopping at the first match: 0 to 3 return true, while 5 or
		// -1 return false.
		boolean isInArray = false;
		for (int i = 0; i < TYPE_VALUES.length; i++) {
			if (TYPE_VALUES[i] == type) {
				isInArray = true;
				break;
			}
		}
		return isInArray;
	}

}
