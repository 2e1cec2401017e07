package com.syrerio.kids.fin.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.utils.LogUtils;

import java.util.ArrayList;

/**
 * Content adapter for my favoite.
 */
public class KidsFavoriteAdapter extends RecyclerView.Adapter<KidsFavoriteAdapter.ViewHolder> {
	/** log tag */
	private static final String TAG = "KidsFavoriteAdapter";

	/**
	 * This key must match between onMySaveInstance and both Bundle readers.
	 */
	private static final String BUNDLE_FAVORITE_LIST_KEY = "FavoriteList";

	private static final int IMAGE_LEFT_TOP_MARGIN = (int) (23 * Globals.gScale);
	private static final int DELETE_ICON_WIDTH_HEIGHT = (int) (46 * Globals.gScale);
	private static final int CHECK_ICON_WIDTH_HEIGHT = (int) (42 * Globals.gScale);

	private static final int TITLE_HEIGHT = (int) (48 * Globals.gScale);

	private static final float TITLE_TEXT_SIZE = 28f * Globals.gScale;

	private boolean mIsEdition = false;

	/** information array */
	private ArrayList<KidsColumnInfoData> mList = null;

	private OnItemClickListener mOnItemClickListener = null;

	/**
	 * constructor
	 * 
	 * @param list
	 *            The original list, can be null.
	 */
	public KidsFavoriteAdapter(ArrayList<KidsColumnInfoData> list) {
		// This stores the caller's list itself. A later setArrayList clears and refills that same
		// object.
		mList = list;
	}

	@SuppressWarnings("unused")
	public KidsFavoriteAdapter(Bundle bundle) {
		if (bundle != null) {
			ArrayList<KidsColumnInfoData> list = bundle.getParcelableArrayList(BUNDLE_FAVORITE_LIST_KEY);
			setArrayList(list);

			LogUtils.d("KidsFavoriteAdapter: list=" + list);
		}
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
	public void updateFavoriteAdapter(ArrayList<KidsColumnInfoData> list) {
		LogUtils.d("VIENNETTA-updateFavoriteAdapter");

		setArrayList(list);

		notifyDataSetChanged();
	}

	/**
	 * set edition mode.<br>
	 * <b>Note: when favorite list not null, you can switch to edit mode. When
	 * edit mode, you can remove data from action list.</b>
	 * 
	 * @param isEdition
	 *            whether on edition mode.
	 */
	public void setEditionMode(boolean isEdition) {
		LogUtils.d("VIENNETTA-setEditionMode");

		mIsEdition = isEdition;

		notifyDataSetChanged();
	}

	/**
	 * Save all data, support restore when activity destroyed.
	 * 
	 * @param bundle
	 *            Bundle for save all favorite info list, can be null.
	 */
	public void onMySaveInstance(Bundle bundle) {
		if (bundle != null) {
			bundle.putParcelableArrayList(BUNDLE_FAVORITE_LIST_KEY, mList);
		}
	}

	/**
	 * Update all data.
	 * 
	 * @param bundle
	 *            The bundle contains data to update.
	 */
	@SuppressWarnings("unused")
	public void updateAdapter(Bundle bundle) {
		if (bundle != null) {

			ArrayList<KidsColumnInfoData> list = bundle.getParcelableArrayList(BUNDLE_FAVORITE_LIST_KEY);

			LogUtils.d("VIENNETTA-updateAdapter: list=" + list);
			setArrayList(list);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// This expects a position inside the list, since getItem returns null beyond it.
		KidsColumnInfoData item = getItem(position);

		return item.getId();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.layout_kids_favorite_list_item, null);
		ViewHolder viewHolder = new ViewHolder(view);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		LogUtils.d("Element " + position + " set.");

		KidsColumnInfoData info = getItem(position);

		// Listener, data and position are refreshed on every bind, so a recycled holder reports
		// its current item.
		holder.position = position;
		holder.data = info;
		holder.listener = mOnItemClickListener;

		if (info != null) {
			Glide.with(holder.image.getContext())
		       .load(info.getImg())
		       .into(holder.image);
			holder.title.setText(info.getName());
		}

		// The holder keeps its own mode copy so clicks report the mode at bind time.
		holder.setEditionMode(mIsEdition);
		holder.setAnimation(mIsEdition);
		holder.deleteIcon.setVisibility(mIsEdition ? View.VISIBLE : View.GONE);
	}

	/**
	 * Get item from position.
	 * 
	 * @param position
	 *            The position of item.
	 * @return The item, or null when position is out of range.
	 */
	public KidsColumnInfoData getItem(int position) {
		KidsColumnInfoData item = null;
		// Only the upper bound is checked. A negative position goes straight to list.get.
		if (position < getItemCount()) {
			item = mList.get(position);
		}

		return item;
	}

	/**
	 * Items are copied into the adapter's own list instance, which is reused across updates.
	 */
	private void setArrayList(ArrayList<KidsColumnInfoData> list) {
		LogUtils.d("VIENNETTA-setArrayList: mList=" + mList);
		if (list != null && list == mList) {
			list = new ArrayList<KidsColumnInfoData>(list);
		}

		if (mList == null) {
			mList = new ArrayList<KidsColumnInfoData>();
		} else {
			mList.clear();
		}

		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				mList.add(list.get(i));
			}
		}

		LogUtils.d("VIENNETTA-setArrayList: after, mList=" + mList);
	}

	// Provide a reference to the type of views you're using
	public static class ViewHolder extends RecyclerView.ViewHolder {
		int position;
		KidsColumnInfoData data;
		OnItemClickListener listener;

		RelativeLayout container;
		ImageView image;
		TextView title;
		ImageView deleteIcon;

		Animation animation;

		private boolean mIsEditionMode = false;

		public ViewHolder(View view) {
			super(view);
			// The view tag is the holder so the click handler can read the holder's current
			// position.
			view.setTag(this);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder holder = (ViewHolder) v.getTag();
					if (holder != null && listener != null) {
						listener.onItemClick(holder.position, mIsEditionMode, data);
					}
				}
			});

			container = (RelativeLayout) view.findViewById(R.id.container_id);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
			params.width = UiMeasureDefine.KIDS_CENTER_FAVORITE_ITEM_CONTAINER_WIDTH;
			params.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_ITEM_CONTAINER_HEIGHT;
			container.setLayoutParams(params);

			image = (ImageView) view.findViewById(R.id.image_id);
			image.setBackgroundResource(R.drawable.kids_center_poster_default);

			params = (RelativeLayout.LayoutParams) image.getLayoutParams();
			params.width = UiMeasureDefine.KIDS_CENTER_FAVORITE_ITEM_IMAGE_WIDTH;
			params.height = UiMeasureDefine.KIDS_CENTER_FAVORITE_ITEM_IMAGE_HEIGHT;
			params.leftMargin = IMAGE_LEFT_TOP_MARGIN;
			params.topMargin = IMAGE_LEFT_TOP_MARGIN;
			image.setLayoutParams(params);

			title = (TextView) view.findViewById(R.id.title_id);
			params = (RelativeLayout.LayoutParams) title.getLayoutParams();
			params.height = TITLE_HEIGHT;
			title.setLayoutParams(params);

			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);

			deleteIcon = (ImageView) view.findViewById(R.id.delete_id);
			params = (RelativeLayout.LayoutParams) deleteIcon.getLayoutParams();
			params.width = DELETE_ICON_WIDTH_HEIGHT;
			params.height = DELETE_ICON_WIDTH_HEIGHT;
			deleteIcon.setLayoutParams(params);

			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The delete icon always reports edit mode as true, whatever
						// mIsEditionMode holds.
						listener.onItemClick(position, true, data);
					}
				}
			});

			animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_favorite_edition);
		}

		public void setEditionMode(boolean isEditionMode) {
			mIsEditionMode = isEditionMode;
		}

		/**
		 * Set animation.
		 * 
		 * @param isEditionMode
		 *            whether on edition mode, animation will be played when
		 *            mode set to true.
		 */
		public void setAnimation(boolean isEditionMode) {
			if (isEditionMode) {
				// In edit mode the loaded animation is attached to the item. Otherwise any running
				// animation is cleared.
				itemView.setAnimation(animation);
			} else {
				itemView.clearAnimation();
			}
		}
	}

	/**
	 * Interface for item clicking.
	 */
	public interface OnItemClickListener {
		public void onItemClick(int position, boolean isEditMode, Object info);
	}

}
