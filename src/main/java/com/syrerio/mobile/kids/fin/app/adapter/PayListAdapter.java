/*
 * Builds rows for a list of payment plans. Each row inflates item_parents_paylist, stretches its
 * container to the full screen width at a fixed 674:121 ratio, and loads the plan image URL into a
 * NetworkImageView through the shared Volley image loader. setSource stores the list without a
 * refresh, and getView reads from it by position.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;

import java.util.List;

public class PayListAdapter extends SyrerioBaseAdapter {

	private Context mContext;
	private List<QueryPayPlanInfo> mList;

	public PayListAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNote viewNote = null;

		// A recycled RelativeLayout is reused through its ViewNote tag; a null or other view leads
		// to a fresh inflate and sizing.
		if (convertView != null && convertView instanceof RelativeLayout) {
			viewNote = (ViewNote) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.item_parents_paylist, null);

			viewNote = new ViewNote();
			viewNote.niv_price = (NetworkImageView) convertView.findViewById(R.id.niv_price);
			viewNote.rl_paylist_item_container = (RelativeLayout) convertView.findViewById(R.id.rl_paylist_item_container);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)viewNote.rl_paylist_item_container.getLayoutParams();
            layoutParams.width = Globals.WIDTH;
            // Height keeps the 674:121 ratio; for example, a width of 1080 gives 1080 * 121 /
            // 674.0 = 193.9, which is truncated to 193.
            layoutParams.height = (int)(layoutParams.width * 121 / 674.0);
            viewNote.rl_paylist_item_container.setLayoutParams(layoutParams);

			convertView.setTag(viewNote);
		}

		QueryPayPlanInfo queryPayPlanInfo = mList.get(position);

		viewNote.niv_price.setImageUrl(queryPayPlanInfo.getPlanImg()
		        ,VolleyManager.getInstance(mContext).getImageLoader());

		return convertView;
	}

	public void setSource(List<QueryPayPlanInfo> payPlanInfos) {
		mList = payPlanInfos;
	}

	/**
	 * Holder cached in the row tag, so findViewById and the resizing run only when a row is first
	 * inflated.
	 */
	class ViewNote {
		NetworkImageView niv_price;
		RelativeLayout rl_paylist_item_container;
	}
}
