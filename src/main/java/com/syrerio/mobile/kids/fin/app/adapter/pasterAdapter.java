/*
 * Builds one grid cell per ListBadge in the list, showing the sticker image, its name and a lock
 * icon. Each cell is inflated from paster_item once, and its three child views are cached in a
 * PasterHolder set as the view's tag. When the grid hands back a recycled view, that tag is reused
 * instead of searching the layout again.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.obj.ListBadge;
import com.syrerio.mobile.kids.fin.app.thread.pasterThread;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

/**
 * Grid of stickers. In the list of all stickers (key pasterThread.KEY_ALL) the ones the user has
 * not earned carry a lock; the user's own list has none.
 */
public class pasterAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<ListBadge> list;
	private int key;

	/**
	 * The list is kept as given, not copied, so getCount and getView always read its current
	 * contents. key decides whether locks can appear at all.
	 */
	public pasterAdapter(Activity activity, List<ListBadge> list, int key) {
		this.activity = activity;
		this.list = list;
		this.key = key;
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
		PasterHolder holder;
		// The adapter keeps BaseAdapter's single view type, so any recycled view comes from this
		// branch and carries a PasterHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.paster_item, null);
			holder = new PasterHolder();
			holder.image = convertView.findViewById(R.id.paster_item_image);
			holder.lock = convertView.findViewById(R.id.paster_item_lock);
			holder.name = convertView.findViewById(R.id.paster_item_name);
			convertView.setTag(holder);
		} else {
			holder = (PasterHolder) convertView.getTag();
		}
		ListBadge badge = list.get(position);
		// Stickers are 80 dp square in the grid.
		int size = (int) (80 * Utils.getDensity(activity));
		holder.image.setImage(new WebImage(badge.getImg(), size, size), R.drawable.paster_loading);
		holder.name.setText(badge.getName());
		// Worked case: with key KEY_ALL and getBadgeAvlible of 0 the lock shows; any other key
		// never locks. GONE must be set explicitly, because a recycled cell may still show the
		// lock from an earlier badge.
		boolean locked = key == pasterThread.KEY_ALL && badge.getBadgeAvlible() != 1;
		holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class PasterHolder {
		SmartImageView image;
		ImageView lock;
		TextView name;
	}
}
