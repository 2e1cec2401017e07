/*
 * Builds one grid cell per RecentSeeListInfo, inflating recentplay_item once per cell. The image,
 * name and episode views are cached in a RecentHolder tag and reused on recycled views. The
 * context supplies the screen density used to size posters, and the activity supplies only the
 * inflater.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.obj.RecentSeeListInfo;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

/**
 * Grid of the play history: each cell shows the poster, the name and the episode last watched.
 */
public class recentPlayAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<RecentSeeListInfo> list;

	/**
	 * The list is held by reference, so the grid shows its current contents; context and activity
	 * may be different objects.
	 */
	public recentPlayAdapter(Context context, Activity activity, List<RecentSeeListInfo> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentHolder holder;
		// There is only one view type, so every recycled view was built here and carries a
		// RecentHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recentplay_item, null);
			holder = new RecentHolder();
			holder.image = convertView.findViewById(R.id.recent_image);
			holder.name = convertView.findViewById(R.id.recent_name);
			holder.idx = convertView.findViewById(R.id.recent_idx);
			convertView.setTag(holder);
		} else {
			holder = (RecentHolder) convertView.getTag();
		}
		RecentSeeListInfo info = list.get(position);
		// Posters are 110x150 dp, like the cartoon grid.
		float density = Utils.getDensity(context);
		// For example, a density of 2.0 requests a 220 by 300 pixel image.
		holder.image.setImage(new WebImage(info.getImg(), (int) (110 * density), (int) (150 * density)),
				R.drawable.movie_item_dfault_loading);
		holder.name.setText(info.getName());
		// An idx of 5 is shown as "第5集"; the episode number sits between the two fixed characters.
		holder.idx.setText("第" + info.getIdx() + "集");
		return convertView;
	}

	private static class RecentHolder {
		SmartImageView image;
		TextView name;
		TextView idx;
	}
}
