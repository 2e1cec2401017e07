/*
 * Shows ColumnInfo topics as image tiles, sized so two fit across the screen. Tapping a tile opens
 * CartoonRecommendDetailActivity with that entry's id and big-image URL. The constructor casts the
 * Context to Activity to read the screen width, so the adapter must be built from an Activity.
 * Tile size is set once per inflated view from that width and the screen density.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.CartoonRecommendDetailActivity;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CartoonGridviewAdapter extends BaseAdapter {
	private List<ColumnInfo> mList;
	private ImageLoader mImageLoader;
	private String TAG = "CartoonGridviewAdapter";
	private Context mContext;
	private float mDensity;
	private float mWidth;
	
	

	public CartoonGridviewAdapter(Context context,
			List<ColumnInfo> list) {
		this.mContext = context;
		this.mList = list;
		mImageLoader = VolleyManager.getInstance(mContext)
				.getImageLoader();
		mDensity = Utils.getDensity(context);
		// A Context that is not an Activity makes this cast throw ClassCastException.
		mWidth = Utils.getWidth((Activity) context);
	}


	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Every position gives null here and id 0 below, so callers cannot look up entries through
	 * these methods.
	 */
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
		ViewHolder holder = null;
		// Only a RelativeLayout convertView is treated as recycled and has its tag read as a
		// ViewHolder; anything else causes a fresh inflate.
		if (convertView != null && (convertView instanceof RelativeLayout)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.cartoon_topic_item, null);
			holder = new ViewHolder();
			holder.cartoon_topic = (NetworkImageView) convertView
					.findViewById(R.id.cartoon_topic);
			holder.cartoon_topic.setDefaultImageResId(R.drawable.default_item_image);
			convertView.setTag(holder);
			// Example: a 1080 px wide screen at density 3 gives 540 - 15 = 525 px wide and 525 *
			// 0.6577181 ≈ 345 px high after the int casts.
			float imageWidth = mWidth/2 - 5*mDensity;
			float imageHeight = imageWidth*0.6577181f;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cartoon_topic
					.getLayoutParams();
			params.width = (int) imageWidth;
			params.height = (int) imageHeight;
			holder.cartoon_topic.setClickable(false);
			holder.cartoon_topic.setFocusable(false);
			holder.cartoon_topic.setLayoutParams(params);
		}
		final ColumnInfo ts = mList.get(position);

		holder.cartoon_topic.setImageUrl(ts.getImg(), mImageLoader);
		// Log.i throws on a null message, so a null image URL is logged as the text "null".
		Log.i(TAG, String.valueOf(ts.getImg()));
		// A new listener is attached on every bind and captures this position's entry, so a
		// recycled tile opens the entry it now shows.
		holder.cartoon_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trace engine's enter and exit calls bracket the handler body.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mContext,CartoonRecommendDetailActivity.class);
				intent.putExtra("id", ts.getId());
				intent.putExtra("bigImgUrl", ts.getBigImg());
				// Starting from mContext works without FLAG_ACTIVITY_NEW_TASK because the
				// constructor already requires an Activity.
				mContext.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		NetworkImageView cartoon_topic;
	}

}
