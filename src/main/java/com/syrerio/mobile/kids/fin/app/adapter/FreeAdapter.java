/*
 * Binds one list row per ListFree section of a ListFreeDetails1, each row holding a header image
 * and a grid of that section's videos. The three parallel lists are read once in the constructor:
 * list1 gives the sections, list the video lists and list2 an integer passed to each row's
 * FreeDetailAdapter, all indexed by the same row position. The row background follows the section
 * idx, and the grid width is the video count times a column width chosen by screen density. Taps
 * on a grid cell are dispatched by the item's itype to detail, player or pay screens.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListFree;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails1;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

public class FreeAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so all instances share one inflater, reset by each constructor.
	 */
	private static LayoutInflater inflater = null;
	Handler handler;
	FreeDetailAdapter adapter;

	List<List<ListFreeDetails>> list = null;
	List<ListFree> list1 = null;
	List<Integer> list2 = null;
	int size = 0, list1_size = 0, list_size = 0;
	ListFreeDetails bean = null;
	List<ListFreeDetails> listmovie;
	int iType = 0;
	ListFreeDetails1 listFreeDetails1;

	public FreeAdapter(Handler handler, Activity a,
			ListFreeDetails1 listFreeDetails1) {
		activity = a;
		this.handler = handler;
		this.listFreeDetails1 = listFreeDetails1;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = listFreeDetails1.getList();
		list1 = listFreeDetails1.getList1();
		list2 = listFreeDetails1.getList2();
		list1_size = list1.size();
		list_size = list.size();
	}

	/**
	 * One row per list1 entry; getView indexes list and list2 by the same position, so both must
	 * be at least as long.
	 */
	public int getCount() {
		return list1.size();
	}

	public Object getItem(int position) {
		return list1.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		RecommendViewHolder holder;
		if (convertView == null) {
			holder = new RecommendViewHolder();
			vi = inflater.inflate(R.layout.free_item, null);
			holder.title_image = (SmartImageView) vi
					.findViewById(R.id.title_image);
			holder.netGridView = ((GridView) vi.findViewById(R.id.start_body));
			holder.free_item_ll = (LinearLayout) vi
					.findViewById(R.id.free_item_ll);
			vi.setTag(holder);
		} else {
			holder = (RecommendViewHolder) vi.getTag();
		}
		if (listFreeDetails1 != null) {
			// idx 1, 2 and 3 each pick one of three section backgrounds; other values set none
			// here.
			if (list1.get(position).getIdx() == 1) {
				holder.free_item_ll
						.setBackgroundResource(R.drawable.xday_bg);
			} else if ((list1.get(position).getIdx() == 2)) {
				holder.free_item_ll
						.setBackgroundResource(R.drawable.xweek_bg);
			} else if (list1.get(position).getIdx() == 3) {
				holder.free_item_ll.setBackgroundResource(R.drawable.xall_bg);
			}
			// The header image is requested at density times 300 by density times 30 pixels, cut
			// to int: density 2 gives 600 by 60. The StringBuilder and parseInt round trip yields
			// the same int as the cast.
			holder.title_image
					.setImage(new WebImage(list1.get(position).getImg(), Integer
							.parseInt(new StringBuilder(String
									.valueOf((int) (Utils
											.getDensity(activity) * 300)))
									.toString()), Integer
							.parseInt(new StringBuilder(String
									.valueOf((int) (Utils
											.getDensity(activity) * 30)))
									.toString())));
			// A fully transparent selector, so tapped cells show no highlight.
			holder.netGridView.setSelector(new ColorDrawable(0));

			LinearLayout layout = (LinearLayout) vi
					.findViewById(R.id.layout_webnav_free);
			// The container is sized per density bucket, its width the item count times the column
			// width: density 3 gives columns of 360 and height 450, so 4 items make 1440 wide;
			// density 2 gives 240 and 300, and 1.5 gives 160 and 216. At 1 integer maths gives 106
			// and 133 and the column width is not set; below 1 no size is set.
			if (Utils.getDensity(activity) >= 3) {
				int columnWidth = 120 * 3;
				int gridWidth = list.get(position).size() * columnWidth;
				int height = 150 * 3;
				LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
						height);
				layout.setLayoutParams(params);
				holder.netGridView.setColumnWidth(columnWidth);
			} else if (Utils.getDensity(activity) >= 2) {
				int columnWidth = 120 * 2;
				int gridWidth = list.get(position).size() * columnWidth;
				int height = 150 * 2;
				LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
						height);
				layout.setLayoutParams(params);
				holder.netGridView.setColumnWidth(columnWidth);
			} else if (Utils.getDensity(activity) >= 1.5) {
				int columnWidth = 120 * 4 / 3;
				int gridWidth = list.get(position).size() * columnWidth;
				int height = 216;
				LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
						height);
				layout.setLayoutParams(params);
				holder.netGridView.setColumnWidth(columnWidth);
			} else if (Utils.getDensity(activity) >= 1) {
				int columnWidth = 120 * 8 / 9;
				int gridWidth = list.get(position).size() * columnWidth;
				int height = 150 * 8 / 9;
				LayoutParams params = new LinearLayout.LayoutParams(gridWidth,
						height);
				layout.setLayoutParams(params);
			}
			// A new FreeDetailAdapter is made on every bind; the adapter field keeps only the
			// latest one.
			adapter = new FreeDetailAdapter(activity, list.get(position),
					list2.get(position));
			holder.netGridView.setAdapter(adapter);
		}
		// Set outside the null check on every bind; it captures the row position, while list_size
		// and each inner size guard both indexes before use.
		holder.netGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int post,
					long arg3) {
				if (NetworkState.isNetworkAvailable(activity)) {
					if (list_size != 0) {
						if (position < list_size) {
							listmovie = list.get(position);
							if (listmovie != null) {
								size = listmovie.size();
								if (size != 0) {
									if (post < size) {
										bean = listmovie.get(post);
										iType = bean.getItype();
										// itype 2 opens the detail screen for the tapped vid; 3
										// records a statistic with the 1-based cell number and the
										// current Globals.movieId, then calls Utils.leaveTo with
										// the cell's vid, vidx and vtype; 5 opens payment and
										// clears Globals.movieId; 1 and 4 do nothing.
										if (iType == 1) {

										} else if (iType == 2) {
											 Globals.movieId=listmovie.get(post).getVid();
											 Utils.goToDetail(activity, post, 3);
										} else if (iType == 3) {
											Utils.addStatistics1(activity,
													"channel", "visit",
													"androidphone-vip-poster",
													post + 1, Globals.movieId);
											Utils.leaveTo(1, listmovie.get(post).getVid() + "",
													"1", listmovie.get(post).getVidx()+"", "1", Globals.SyreRioUserId+"", "1", listmovie.get(post).getVtype(),"null",
													activity, 3, 0);
											
										} else if (iType == 4) {
										} else if (iType == 5) {
											// 充值VIP
											Utils.goToPay(activity, 3);
											Globals.movieId=0;
										}
									}
								}
							}
						}
					}
				} else {
					Toast.makeText(activity, R.string.noNetWork,
							Toast.LENGTH_LONG).show();
				}
			}
		});
		return vi;
	}

	class RecommendViewHolder {
		SmartImageView title_image;
		GridView netGridView;
		LinearLayout free_item_ll;

	}
}
