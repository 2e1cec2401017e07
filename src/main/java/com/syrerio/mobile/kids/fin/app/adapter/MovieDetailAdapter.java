/*
 * Binds a List of TVListInfo episodes to item views that each show a network image, a name, a free
 * badge and an index number. The constructor computes one image width from the screen width and
 * density so that three items fit across the screen. getView uses that width for both the image
 * and the title. The image height keeps a 224:314 ratio to the width. Badge size and index text
 * size scale by the ratio of Globals.WIDTH to Globals.gResOriHeight. Rows are recycled through a
 * ViewNote tag that holds the looked-up children.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.TVListInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.List;

public class MovieDetailAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Screen density from Utils, used to turn the 13-unit gap into pixels.
	 */
	private float mDensity;
	private int mWidth;
	private int mImgWidth;
	/**
	 * Scale factor for the free badge and index text, set once in the constructor.
	 */
	private float mWscale = 0.0f;
	private static final int DEFAULT_CARTOON_IMAGE_WIDTH = 314;  // 连载项默认宽度
    private static final int DEFAULT_CARTOON_IMAGE_HEIGHT = 214;  // 连载项默认高度
    private ImageLoader mImageLoader = null;
	private List<TVListInfo> mTvInfoList;
	public MovieDetailAdapter(Activity mActivity,List<TVListInfo> tvInfoList) {
		super();
		this.mActivity = mActivity;
	    mWscale = Globals.WIDTH / Globals.gResOriHeight;
		mWidth = Utils.getWidth(mActivity);
		mDensity = Utils.getDensity(mActivity);
		//一屏3个，并留出间距
		mImgWidth = mWidth / 3 - (int)(13 * mDensity);
		this.mTvInfoList=tvInfoList;
	}

	@Override
	public int getCount() {
		return mTvInfoList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNote note;
		// Fetched again on every call and stored in the field. The setImageUrl call at the end of
		// this method needs it.
		mImageLoader = VolleyManager.getInstance(mActivity).getImageLoader();
		View view;
		// New rows are inflated and sized only once. Recycled rows keep those sizes and are only
		// rebound below.
		if (convertView == null) {
			note = new ViewNote();
			view = View.inflate(mActivity, R.layout.moviein_list_item, null);
			note.cartoon_image = (NetworkImageView) view.findViewById(R.id.cartoon_image);
			
			note.cartoon_image.setDefaultImageResId(R.drawable.default_item_image);

			note.cartoon_name = (TextView) view.findViewById(R.id.cartoon_name);
			RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams)note.cartoon_name.getLayoutParams();
			titleLp.width = mImgWidth;
			note.cartoon_name.setLayoutParams(titleLp);

			note.cartoon_free = (ImageView) view.findViewById(R.id.cartoon_free);
			RelativeLayout.LayoutParams cartoon_free_params = (RelativeLayout.LayoutParams) note.cartoon_free.getLayoutParams();
            // The badge is 77×36 design units and sits 45 units from the top, all multiplied by
            // mWscale.
            cartoon_free_params.width = (int) (77.0f * mWscale);
            cartoon_free_params.height = (int) (36.0f * mWscale);
            cartoon_free_params.setMargins(0, (int) (45.0f * mWscale), 0, 0);
            note.cartoon_free.setLayoutParams(cartoon_free_params);
            
            // cartoon_index is looked up with findViewById before its text size is set.
            note.cartoon_index = (TextView) view.findViewById(R.id.cartoon_index);
            // TextView.setTextSize(float) reads the value as sp, and the cast to int drops the
            // fraction of the scaled size.
            note.cartoon_index.setTextSize((int) (14.0 * mWscale));

			// The image height follows the width: 321 × 224 / 314 ≈ 228.99, which the int cast
			// truncates to 228.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImgWidth, 
                    (int)(mImgWidth * 224 / (float) DEFAULT_CARTOON_IMAGE_WIDTH));
			note.cartoon_image.setLayoutParams(layoutParams);
			view.setTag(note);
		} else {
			view = convertView;
			note = (ViewNote) view.getTag();
		}
		
		TVListInfo mListInfo=mTvInfoList.get(position);
		mListInfo.getSeasonId();
		// The name is measured against mImgWidth with the title's own paint. The view is then kept
		// to one line with an end ellipsis.
		CharSequence showTitle = Utils.getMeasuredCharSequence(mListInfo.getName(), note.cartoon_name.getPaint(), mImgWidth);
        note.cartoon_name.setText(showTitle);
        note.cartoon_name.setSingleLine(true);
        note.cartoon_name.setEllipsize(TextUtils.TruncateAt.END); 
        // Only a getFree value of 1 shows the badge. Any other value hides it without leaving
        // space in the layout.
        if (mListInfo.getFree() == 1) {
            note.cartoon_free.setVisibility(View.VISIBLE);
        } else {
            note.cartoon_free.setVisibility(View.GONE);
        }
        
        note.cartoon_index.setText(String.valueOf(mListInfo.getIdx()));
        note.cartoon_image.setImageUrl(mListInfo.getImg(), mImageLoader);
		return view;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the four child views found at inflation, so recycled rows need no further lookups.
	 */
	class ViewNote {
		NetworkImageView cartoon_image;
		TextView cartoon_name;
		ImageView cartoon_free;
        TextView cartoon_index;
	}

}
