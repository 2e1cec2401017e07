/*
 * Shows a row of banner images, one per KidsColumnInfoData, in a RecyclerView and reports taps to
 * a listener. Each holder wraps a plain ImageView that is sized and styled once when it is
 * created. onBindViewHolder copies the position, the item and the current listener into the
 * holder, and Glide loads the image URL into it. The click handler reads those holder fields, so a
 * tap reports whatever was last bound to that view.
 */
package com.syrerio.kids.fin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;

/**
 * Content adapter for kids home banner view.
 */
public class KidsHomeBannerAdapter extends RecyclerView.Adapter<KidsHomeBannerAdapter.ViewHolder> {
	/** log tag */
	private static final String TAG = "KidsHomeBannerAdapter";

	/** information array */
	private ArrayList<KidsColumnInfoData> mList = null;

	private OnItemClickListener mOnItemClickListener = null;

	public static class ViewHolder extends RecyclerView.ViewHolder {
		int position;
		KidsColumnInfoData data;
		OnItemClickListener listener;

		ImageView image;

		public ViewHolder(View view) {
			super(view);
			// The holder is stored under a key equal to the view's id, and the click handler reads
			// it back with the same key.
			view.setTag(view.getId(), this);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag(v.getId());
					if (holder != null && listener != null) {
						// data is this holder's own field, set on each bind together with
						// position.
						listener.onItemClick(holder.position, data);
					}
				}
			});
			
			image = (ImageView) view;
			// The fixed banner width is used only when the platform code equals "4" (any case);
			// otherwise the width matches the parent. The height always matches the parent.
			int WIDTH = (Globals.CK_PLATFORM.equalsIgnoreCase("4")?UiMeasureDefine.KIDS_HOME_BANNER_WIDTH:ViewGroup.LayoutParams.MATCH_PARENT);
			RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(params);
			// FIT_XY stretches each image to the view's bounds. The default banner background
			// shows until Glide has drawn the image.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setBackgroundResource(R.drawable.kids_center_banner_default);
		}
	}

	/**
	 * Interface for item clicking.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, Object info);
	}

	/**
	 * constructor
	 * 
	 * @param list
	 *            The original data, can be null.
	 */
	public KidsHomeBannerAdapter(ArrayList<KidsColumnInfoData> list) {
		// The list is kept by reference, so later changes the caller makes to it show only after a
		// notify.
		mList = list;
	}

	/**
	 * Set listener for item clicking.
	 * 
	 * @param listener
	 *            The listener to set.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Update all data.
	 * 
	 * @param list
	 *            The data to update.
	 */
	public void updateAdapter(ArrayList<KidsColumnInfoData> list) {
		mList = list;

		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView imageView = new ImageView(parent.getContext());
		ViewHolder viewHolder = new ViewHolder(imageView);

		return viewHolder;
	}

	@Override
	public long getItemId(int position) {
		KidsColumnInfoData item = getItem(position);

		return item != null ? item.getId() : 0;
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		LogUtils.d("Element " + position + " set.");

		KidsColumnInfoData info = getItem(position);

		holder.position = position;
		holder.data = info;
		// The listener is copied at bind time, so a listener set later reaches a holder only once
		// it is bound again.
		holder.listener = mOnItemClickListener;

		if (info != null) {
			Glide.with(holder.image.getContext())
		       	.load(info.getImg())
		       	.into(holder.image);
		}

	}

	/**
	 * Get item from position.
	 * 
	 * @param position
	 *            The position of item.
	 * @return The item, or null when there is no list.
	 */
	private KidsColumnInfoData getItem(int position) {
		KidsColumnInfoData item = null;
		if (mList != null) {
			// Returns null only when there is no list; a position past the end throws
			// IndexOutOfBoundsException.
			item = mList.get(position);
		}

		return item;
	}
}
