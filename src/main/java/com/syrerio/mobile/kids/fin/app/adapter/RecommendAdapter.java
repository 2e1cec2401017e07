/*
 * Builds each row of the recommendation list from three parallel lists held by a
 * ListRecommendDetails1: list2 gives the row kind, list1 the row's title image URL, and list the
 * row's items. Kind 1 rows pass the first row's items to GallaryUtils for a poster flipper, and
 * kind 2 and kind 3 rows each fill their own grid through a RecommendDetailAdapter, with all cells
 * laid out on one horizontal line. A click on a grid cell re-reads that row's item and, if the
 * network is available, routes by the item's itype to detail, playback, web view or purchase.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommend;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommendDetails;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommendDetails1;
import com.syrerio.mobile.kids.fin.app.tool.GallaryUtils;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;
import com.syrerio.mobile.kids.fin.app.view.TestView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private Activity activity;

	/**
	 * Static, so each new adapter replaces the inflater used by all instances; the constructor
	 * sets it before any getView can run.
	 */
	private static LayoutInflater inflater = null;

	private ViewFlipper viewFlipper = null;

	/** 当前行条目数 */
	int size = 0;

	/** 条目类型：2 详情，3 播放，4 网页，5 购买 */
	int iType = 0;

	/** 每行类型 */
	List<Integer> list2 = null;

	/**
	 * Per-row header data indexed by the same position as list and list2; only getImg() is read
	 * from it here.
	 */
	List<ListRecommend> list1 = null;

	/** 每行条目集合 */
	List<List<ListRecommendDetails>> list = null;

	/** list总数 */
	int list_size = 0;

	/** list1总数 */
	int list1_size = 0;

	/** list2总数 */
	int list2_size = 0;

	/** movielist是一类的集合 */
	List<ListRecommendDetails> listmovie = null;

	/** 详细说明集合类 */
	ListRecommendDetails bean = null;

	private Handler myhandler;

	private TestView testView;

	/** 获取详情的类 */
	ListRecommendDetails1 listRecommendDetails1;

	/** 显示链接内容 */
	WebView WebView_content;

	/** 显示链接内容 */
	RelativeLayout webView;

	/**
	 * Reads the three lists once and keeps their sizes as ints, so getCount and the click bounds
	 * checks do not see rows added later until a new adapter is built. getView indexes list1 and
	 * list2 with the same position as list, so both must be at least as long as list.
	 */
	public RecommendAdapter(Activity act, ListRecommendDetails1 mlistRecommendDetails1,
			WebView my_WebView_content, RelativeLayout my_webView) {
		activity = act;

		listRecommendDetails1 = mlistRecommendDetails1;

		WebView_content = my_WebView_content;

		webView = my_webView;

		list2 = listRecommendDetails1.getList2();

		list1 = listRecommendDetails1.getList1();

		list = listRecommendDetails1.getList();

		list_size = list.size();

		list1_size = list1.size();

		list2_size = list2.size();

		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list_size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the whole item list of the row, not a single item.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		//获取布局文件的UI控件
		RecommendViewHolder holder = null;
		// Stays 0 when list2 is empty, which makes the kind check below fail, so the row's views
		// keep their inflated or recycled state.
		int type = 0;
		int mColumnDisI = 0;

		String url = null;
		// A recycled row already carries its view lookups in the tag, so only a freshly inflated
		// row runs findViewById.
		if (convertView == null) {
			holder = new RecommendViewHolder();
			convertView = inflater.inflate(R.layout.recommend_item, null);

			holder.title_image1 = (SmartImageView) convertView
					.findViewById(R.id.title_image1);	//两列左标题
			holder.title_image2 = (SmartImageView) convertView
					.findViewById(R.id.title_image2);	//中间通栏标题
			holder.netGridView = (GridView) convertView.findViewById(R.id.start_body);	//第一个内容网格，两列左
			holder.netGridView1 = (GridView) convertView.findViewById(R.id.start_body1);	//第二个内容网格，通栏
			holder.LinearLayout11 = (LinearLayout) convertView.findViewById(R.id.LinearLayout11); //第一个容器内容，两列左
			holder.LinearLayout22 = (RelativeLayout) convertView.findViewById(R.id.LinearLayout22); //海报容器
			holder.LinearLayout33 = (LinearLayout) convertView.findViewById(R.id.LinearLayout33); //第二个容器内容，通栏

			convertView.setTag(holder);
		} else
			holder = (RecommendViewHolder) convertView.getTag();
		if (listRecommendDetails1 != null) {
			// These fields are shared with the click handlers and overwritten on every bind, so
			// they hold only the most recently drawn row.
			if (list2_size != 0) {

				type = list2.get(position);

				listmovie = list.get(position); //显示实际的电影节目列表

				url = list1.get(position).getImg();	//获得背景图片url

				// Number of cells in the row; it becomes the grid's column count, so every item
				// sits on one line.
				size = listmovie.size();
			}
			if ((type == 1 || type == 2 || type == 3) && list_size != 0) {

				switch (type) {

				case 2:		// 专题通栏
					holder.netGridView1.setSelector(new ColorDrawable(0));
					holder.title_image2.setVisibility(View.VISIBLE);
					holder.title_image1.setVisibility(View.GONE);
					// Both sizes are the density times 127 and 32, truncated to int; the
					// StringBuilder and parseInt round trip leaves that value unchanged. At
					// density 1.5 this gives 190 by 48.
					WebImage mWebImage = new WebImage(url, Integer
							.parseInt(new StringBuilder().append(
									(int) (Utils.getDensity(activity) * 127))
									.toString()), Integer.parseInt(new StringBuilder().append((int) (Utils.getDensity(activity)*32)).toString()));
					
					holder.title_image2.setImage(mWebImage);
					holder.LinearLayout33.setVisibility(View.VISIBLE);
					holder.LinearLayout11.setVisibility(View.GONE);
					holder.LinearLayout22.setVisibility(View.GONE);
					LinearLayout layout_webnav_topic = (LinearLayout) convertView
							.findViewById(R.id.layout_webnav_topic);
					// Below density 1.5 the last branch applies and reuses the density 1.5 sizes.
					if (Utils.getDensity(activity) >= 3) {
						mColumnDisI = 520;
						// The container is as wide as all cells together: at density 3 with 4
						// items it becomes 2080 by 310 pixels.
						LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(size * mColumnDisI, 310);
						layout_webnav_topic.setLayoutParams(linParams);
					} else if (Utils.getDensity(activity) >= 2) {
						mColumnDisI = 350;
						LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(size * mColumnDisI, 220);
						layout_webnav_topic.setLayoutParams(linParams);
					} else {
						mColumnDisI = 230;
						LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(size * mColumnDisI, 155);
						layout_webnav_topic.setLayoutParams(linParams);
					}
					// Column width and count match the container width set above, so the grid
					// places the cells side by side in a single row.
					holder.netGridView1.setColumnWidth(mColumnDisI);
					holder.netGridView1.setNumColumns(size);

					// A new detail adapter is made on every bind, recycled rows included; the type
					// passed selects which cell layout RecommendDetailAdapter fills.
					adapter = new RecommendDetailAdapter(activity, listmovie, type);

					holder.netGridView1.setAdapter(adapter);
					break;
				case 3:		// 两列推荐
					holder.netGridView.setSelector(new ColorDrawable(0));
					holder.title_image2.setVisibility(View.GONE);
					// An unsized WebImage is used only to test whether getBitmap returns a bitmap;
					// only then is the title shown, using a second, density-sized WebImage.
					WebImage mWebImage1 = new WebImage(url);
					boolean isfile1 = mWebImage1.getBitmap(activity) != null;

					if (isfile1) {// 标题图片是否可用
						holder.title_image1.setVisibility(View.VISIBLE);

						holder.title_image1.setImage(new WebImage(url,
										Integer.parseInt(new StringBuilder()
												.append((int) (Utils
														.getDensity(activity) * 127))
												.toString()),
										Integer.parseInt(new StringBuilder()
												.append(
														(int) (Utils
																.getDensity(activity) * 32))
												.toString())));
					} 
					else
						holder.title_image1.setVisibility(View.GONE);

					holder.LinearLayout33.setVisibility(View.GONE);
					holder.LinearLayout22.setVisibility(View.GONE);
					holder.LinearLayout11.setVisibility(View.VISIBLE);
					LinearLayout layout_webnav_recommend = (LinearLayout) convertView
							.findViewById(R.id.layout_webnav_recommend);
					// Same sizing scheme as the topic row with other figures: at density 2 with 3
					// items the container is 690 by 300 pixels and each column 230.
					if (Utils.getDensity(activity) >= 3) {
						mColumnDisI = 343;
						LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(size * mColumnDisI, 450);
						layout_webnav_recommend.setLayoutParams(linParams);
					} else if (Utils.getDensity(activity) >= 2) {
						mColumnDisI = 230;
						LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(size * mColumnDisI, 300);
						layout_webnav_recommend.setLayoutParams(linParams);
					} else {
						mColumnDisI = 152;
						LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(size * mColumnDisI, 225);
						layout_webnav_recommend.setLayoutParams(linParams);
					}
					holder.netGridView.setColumnWidth(mColumnDisI);
					holder.netGridView.setNumColumns(size);

					adapter = new RecommendDetailAdapter(activity, listmovie, type);

					holder.netGridView.setAdapter(adapter);
					break;
					
				case 1:		// 海报轮播
					holder.LinearLayout11.setVisibility(View.GONE);
					holder.LinearLayout22.setVisibility(View.VISIBLE);
					holder.LinearLayout33.setVisibility(View.GONE);
					// Always takes the first row's items, whatever this row's position is.
					gallaryList = list.get(0);
					viewFlipper = (ViewFlipper) convertView
							.findViewById(R.id.viewflipper);
					testView = (TestView) convertView.findViewById(R.id.testView1);
					// The GallaryUtils object is not kept; it receives the flipper, the indicator
					// view and both web views, and only its construction is used here.
					new GallaryUtils(activity, viewFlipper, myhandler,
							gallaryList, testView, listRecommendDetails1,
							WebView_content, webView);

					holder.title_image1.setVisibility(View.GONE);
					holder.title_image2.setVisibility(View.GONE);
					break;
					
				default:
					holder.LinearLayout11.setVisibility(View.GONE);
					holder.LinearLayout22.setVisibility(View.GONE);
					holder.LinearLayout33.setVisibility(View.GONE);
					holder.title_image1.setVisibility(View.GONE);
					holder.title_image2.setVisibility(View.GONE);

					break;

				}
			}
		}

		// A listener is attached on every bind, for every row kind, and captures this row's
		// position; it re-reads list instead of the shared fields, which may belong to another row
		// by the time of the click.
		holder.netGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post, long id) {
				if (NetworkState.isNetworkAvailable(activity)) {
					
					// post is the cell's index inside the row; both indexes are checked against
					// current sizes before any lookup.
					if (list_size != 0 && position < list_size) {
						listmovie = list.get(position);

						if (listmovie != null) {
							size = listmovie.size();

							if (size != 0 && post < size) {
								bean = listmovie.get(post);

								// Item kind 1, and any value outside 1 to 5, does nothing.
								iType = bean.getItype();
								String url = bean.getUrl();

								switch (iType) {

								case 1:
									break;
									
								case 2:
									// Stores the id globally before navigating; goToDetail itself
									// receives only the cell index.
									Globals.movieId = bean.getVid();
									//跳转到视频详情
									Utils.goToDetail(activity, post, 0);
									break;
								// Records a statistics event with the 1-based cell rank (the third
								// cell reports 3) and whatever movieId is currently stored, then
								// starts playback with the item's ids and the user id.
								case 3:
									//PingBack首页推荐动漫
									Utils.addStatistics1(activity, "channel",
											"visit",
											"androidphone-recommend-column-movie",
											post + 1, Globals.movieId);
									//跳转到播放页
									Utils.leaveTo(1, bean.getVid() + "", "1",
											bean.getVidx() + "", "1",
											Globals.SyreRioUserId + "", "1",
											bean.getVtype(), "null", activity,
											0, 0);
									break;
								// Shows the item's URL in the WebView given to the constructor.
								case 4:
									//显示WebView
									Utils.goWebView(activity, webView,WebView_content, url);
									break;
								case 5:
									//跳转到购买页
									Utils.goToPay(activity, 0);
									// Reset after starting the purchase page, dropping any id
									// stored by an earlier detail click.
									Globals.movieId = 0;
									break;
								}
							}
						}
					}
				} else {
					// Without a network connection no item handling runs; only a long toast is
					// shown.
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// Same dispatch as above, for the grid used by kind 2 rows.
		holder.netGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post, long id) {

				if (NetworkState.isNetworkAvailable(activity)) {
					if (list_size != 0 && position < list_size) {
						listmovie = list.get(position);

						if (listmovie != null) {
							size = listmovie.size();

							if (size != 0 && post < size) {
								bean = listmovie.get(post);

								iType = bean.getItype();
								String url = bean.getUrl();

								switch (iType) {

								case 1:
									break;
									
								case 2:
									Globals.movieId = bean.getVid();
									//跳转到视频详情
									Utils.goToDetail(activity, post, 0);
									break;
								case 3:
									//PingBack首页推荐动漫
									Utils.addStatistics1(activity, "channel",
											"visit",
											"androidphone-recommend-column-movie",
											post + 1, Globals.movieId);
									Utils.leaveTo(1, bean.getVid() + "", "1",
											bean.getVidx() + "", "1",
											Globals.SyreRioUserId + "", "1",
											bean.getVtype(), "null", activity,
											0, 0);
									break;
								case 4:
									//显示WebView
									Utils.goWebView(activity, webView,WebView_content, url);
									break;
								case 5:
									//跳转到购买页
									Utils.goToPay(activity, 0);
									Globals.movieId = 0;
									break;
								}
							}
						}
					}
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_LONG).show();
				}
			}
		});
		return convertView;
	}

	/** 海报条目 */
	List<ListRecommendDetails> gallaryList;

	RecommendDetailAdapter adapter;

	/**
	 * Keeps a row's views in the row's tag; which containers are visible depends on the row kind.
	 */
	class RecommendViewHolder {

		/** 小图标题 */
		SmartImageView title_image1;

		/** 大图标题 */
		SmartImageView title_image2;

		/** 多幅图 */
		GridView netGridView;

		/** 通栏图 */
		GridView netGridView1;

		/** 横向多幅图容器 */
		LinearLayout LinearLayout11;

		/** 放海报的ViewFlipper容器 */
		RelativeLayout LinearLayout22;

		/** 横向大图容器 */
		LinearLayout LinearLayout33;
	}
}
