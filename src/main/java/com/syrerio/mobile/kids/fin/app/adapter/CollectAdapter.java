/*
 * Binds collected videos to a grid, each cell showing a bitmap from a list matched by position and
 * a shortened name. The static key picks the mode: with key 2 delete icons show and tapping a cell
 * starts a CollectThread "cancel" request for that video on a new thread, keeping the tapped
 * position in the static pos. Otherwise tapping stores the video id in Globals.movieId and opens
 * MovieINActivity. Both modes need a network connection and show a toast without one.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.MovieINActivity;
import com.syrerio.mobile.kids.fin.app.db.CollectListBean;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.collect;
import com.syrerio.mobile.kids.fin.app.thread.CollectThread;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
	private Activity activity;
	ArrayList<CollectListBean> list;
	collect coll = new collect();
	/**
	 * Static, so every instance shares them: key 2 selects delete mode in getView, and pos
	 * receives the position last tapped in that mode.
	 */
	public static int key = 1, pos = 0;
	Handler handler;
	GridView gridView;
	ImageView collect_edit_btn;
	boolean isshow = false;
	List<Bitmap> listBitmap2;

	public CollectAdapter(Activity a, List<Bitmap> listBitmap2,
			ArrayList<CollectListBean> list, Handler handler, File cacheDir,
			GridView gridView) {
		this.activity = a;
		this.list = list;
		this.handler = handler;
		this.gridView = gridView;
		this.listBitmap2 = listBitmap2;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CollectListBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("position================" + position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.collect_item_del, null);
			holder.collect_image = ((SmartImageView) convertView
					.findViewById(R.id.moviein_title));
			holder.catroon_name = ((TextView) convertView
					.findViewById(R.id.catroon_name));
			holder.collect_delete = ((ImageView) convertView
					.findViewById(R.id.collect_dele));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The grid's item listener is replaced each time a cell is bound, so a change to key takes
		// effect only once getView runs again.
		if (key == 2) {
			holder.collect_delete.setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int post, long arg3) {
					pos = post;
					if (NetworkState.isNetworkAvailable(activity)) {
						// The video id is read from the bean at the tapped position and also left
						// in Globals.movieId.
						Globals.movieId = list.get(post).getVideoId();
						new Thread(new CollectThread(handler,
								"cancel", Globals.movieId))
								.start();
					} else {
						Toast.makeText(activity, R.string.no_internt,
								Toast.LENGTH_LONG).show();
					}

				}
			});
		} else {
			holder.collect_delete.setVisibility(View.GONE);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int post, long arg3) {
					if (NetworkState.isNetworkAvailable(activity)) {
						Globals.movieId = list.get(post).getVideoId();
						Intent intent = new Intent(activity,
								MovieINActivity.class);
						activity.startActivity(intent);
					} else {
						Toast.makeText(activity, R.string.no_internt,
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		// The bitmap list can be shorter than list; only positions within it get an image set
		// here.
		if (position < listBitmap2.size()) {
			holder.collect_image.setImageBitmap(listBitmap2.get(position));
		}
		// Names over 6 characters show their first 5 plus "...": a 7-character name shows 5
		// characters and the dots, a 6-character name shows whole.
		if (list.get(position).getName().length() > 6) {
			holder.catroon_name.setText(list.get(position).getName()
					.subSequence(0, 5) + "...");
		} else {
			holder.catroon_name.setText(list.get(position).getName());
		}
		return convertView;
	}

	private final class Holder {
		SmartImageView collect_image;
		TextView catroon_name;
		ImageView collect_delete;
	}

}
