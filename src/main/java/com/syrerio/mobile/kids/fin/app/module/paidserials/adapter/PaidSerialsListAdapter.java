/*
 * Binds a list of PaidSerialInfo records to ListView rows, each showing a cover image, a title and
 * an expiry line. When a row is first inflated, its fixed pixel sizes and text sizes are
 * multiplied by Globals.WIDTH / Globals.gResOriWidth. Recycled rows reuse the ViewHolder kept in
 * the view's tag. setList swaps the backing list and notifies the list to redraw, and getCount and
 * getItem treat a null list as empty.
 */
package com.syrerio.mobile.kids.fin.app.module.paidserials.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.module.paidserials.bean.PaidSerialInfo;

import java.util.List;

public class PaidSerialsListAdapter extends BaseAdapter {
	private static final String TAG = "PaidSerialsListAdapter";
	/**
	 * These are pixel sizes at the reference width, and getView multiplies each by the scale. For
	 * example, a scale of 0.5 gives a 168-px container, a 224-px image and a 7-px top margin for
	 * the expiry text.
	 */
	private static final int IMAGE_WIDTH = 336;
	private static final int IMAGE_HEIGHT = 448;
	private static final int TIME_HEIGHT = 53;
	private static final int TIME_TOP_MARGIN = 14;
	private static final int TITLE_HEIGHT = 63;

	/**
	 * Text sizes are applied in raw pixels (COMPLEX_UNIT_PX) after scaling, so 38 becomes 19 px at
	 * a scale of 0.5.
	 */
	private static final float TITLE_SIZE = 38;
	private static final float TERMINATE_SIZE = 32;

	/**
	 * The list is declared as List<?>, but getView casts each element to PaidSerialInfo, so any
	 * other element type throws ClassCastException.
	 */
	private List<?> mList = null;

	public PaidSerialsListAdapter(List<?> list) {
		this.mList = list;
	}

	/**
	 * Replacing the list and calling notifyDataSetChanged makes the ListView call getCount and
	 * getView again against the new data.
	 */
	public void setList(List<?> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.mList != null)
			count = mList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		// Positions at or beyond the count return null, which includes every position when the
		// list is null; getView then leaves that row unbound.
		if (getCount() > position) {
			obj = mList.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout itemView = (RelativeLayout) convertView;
		ViewHolder holder = null;
		Context context = null;
		if (parent != null) {
			context = parent.getContext();
		}
		// A new row is built only when no recycled view is passed and the parent supplied a
		// Context. Layout params are resized once here and then kept whenever the row is recycled.
		if (itemView == null) {
			if (context != null) {
				float scale = Globals.WIDTH / Globals.gResOriWidth;
				itemView = (RelativeLayout) View.inflate(context,
						R.layout.layout_paid_serials_item, null);

				holder = new ViewHolder();
				holder.container = (RelativeLayout) itemView
						.findViewById(R.id.serials_item_container_id);
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.container
						.getLayoutParams();
				rlp.width = (int) (IMAGE_WIDTH * scale);
				holder.container.setLayoutParams(rlp);

				holder.image = (NetworkImageView) itemView
						.findViewById(R.id.serials_item_image_id);
				RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams) holder.image
						.getLayoutParams();
				rlp1.height = (int) (IMAGE_HEIGHT * scale);
				holder.image.setLayoutParams(rlp1);

				holder.title = (TextView) itemView
						.findViewById(R.id.serials_item_title_id);
				RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) holder.title
						.getLayoutParams();
				rlp2.height = (int) (TITLE_HEIGHT * scale);
				holder.title.setLayoutParams(rlp2);
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						TITLE_SIZE * scale);

				holder.terminate = (TextView) itemView
						.findViewById(R.id.serials_item_terminate_id);
				RelativeLayout.LayoutParams rlp3 = (RelativeLayout.LayoutParams) holder.terminate
						.getLayoutParams();
				rlp3.topMargin = (int) (TIME_TOP_MARGIN * scale);
				rlp3.height = (int) (TIME_HEIGHT * scale);
				holder.terminate.setLayoutParams(rlp3);
				holder.terminate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						TERMINATE_SIZE * scale);
			}
		} else {
			holder = (ViewHolder) itemView.getTag();
		}

		PaidSerialInfo info = (PaidSerialInfo) getItem(position);
		if (info != null) {
			String image = info.getImg();
			if (!TextUtils.isEmpty(image)) {
				holder.image.setImageUrl(image, VolleyManager
						.getInstance(context).getImageLoader());
			}

			String name = info.getVideoName();
			if (!TextUtils.isEmpty(name)) {
				holder.title.setText(name);
			}

			String terminate = info.getExpiresTime();
			int expires = info.getIsExpires();
			// An isExpires value of 2 marks the expiry view as selected and picks the will-expire
			// string; any other value clears selection and uses the expired string.
			if (expires == 2) {
				holder.terminate.setSelected(true);
			} else {
				holder.terminate.setSelected(false);
			}
			if (!TextUtils.isEmpty(terminate)) {
				String expired = null;
				if (expires == 2) {
					// Both strings are format resources that receive the expiry time text as their
					// argument.
					expired = context.getResources().getString(
							R.string.string_will_expired_time, terminate);
				} else {
					expired = context.getResources().getString(
							R.string.string_expired_time, terminate);
				}
				holder.terminate.setText(expired);
			}
			// The holder is stored in the tag here, so the else branch above can get it back when
			// this row is recycled.
			itemView.setTag(holder);
		}

		return itemView;
	}

	static class ViewHolder {
		RelativeLayout container;
		NetworkImageView image;
		TextView title;
		TextView terminate;
	}
}
