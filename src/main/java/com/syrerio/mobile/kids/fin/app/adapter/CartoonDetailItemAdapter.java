/*
 * Binds a list of CartoonDetailsInfo entries to grid cells that show a network thumbnail, a name
 * cut to the cell width, a "free" badge and an index number. The cell width comes from an Integer
 * tag on the parent GridView. Margins and text sizes scale by Globals.WIDTH over
 * Globals.gResOriWidth. Each inflated cell keeps a Holder in its tag, so recycled cells skip the
 * view lookups and the sizing. After clear() the list is null, so the adapter must be detached
 * before getCount or getView can run again.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.CartoonDetailsInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.List;

public class CartoonDetailItemAdapter extends BaseAdapter{
	/**
	 * Thumbnail height keeps the 314:224 proportion of the cell width, so a 314 px cell gets a 224
	 * px image and a 157 px cell gets 112 px.
	 */
	private final static float DEFAULT_NAME_TEXT_SIZE = 36;
	private static final int DEFAULT_THUMB_IMAGE_WIDTH = 314;
	private static final int DEFAULT_THUMB_IMAGE_HEIGHT = 224;
	
	private static int mImgWidht = 0;
	/**
	 * These are static and are only measured while still zero, so the first constructor's values
	 * serve every later instance.
	 */
	private static int mWdWidth = 0;
	private float mWscale = 0;
	private static float mDensity = 0;
	
	private List<CartoonDetailsInfo> mListmovie ;
	private Activity mActivity;
	private ImageLoader mImageLoader;

	public CartoonDetailItemAdapter(Activity activity, List<CartoonDetailsInfo> listmovie) {
		super();
		mWscale = Globals.WIDTH/Globals.gResOriHeight;
		mActivity = activity;
		this.mListmovie = listmovie;
		if(mWdWidth==0)
			mWdWidth = Utils.getWidth(activity);
		if(mDensity==0)
			mDensity =  Utils.getDensity(activity);
		mImageLoader = VolleyManager.getInstance(activity).getImageLoader();
	}

	/**
	 * Empties the very list the caller passed in, not a copy, and then drops every reference;
	 * getCount would then throw on the null list.
	 */
	public void clear() {
		mActivity = null;
		if (mListmovie != null) {
			mListmovie.clear();
			mListmovie = null;
		}
		mImageLoader = null;
	}


	@Override
	public int getCount() {
		return mListmovie.size();
	}

	/**
	 * Returns the position itself rather than the entry, as getItemId does below.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewholder = null;
		int itemWidth = 0;
		// The parent is cast to GridView and its tag read as an Integer width; with no tag,
		// itemWidth stays 0 and the image, the name width and the name trimming all use 0.
		if (parent != null) {
			Object width = ((GridView) parent).getTag();
			if (width != null) {
				itemWidth = (Integer) width;
			}
		}

		if (convertView == null) {

			viewholder = new Holder();
			LayoutInflater layoutInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.moviein_list_item, null);

			viewholder.cartoon_image = (NetworkImageView) convertView
					.findViewById(R.id.cartoon_image);
			RelativeLayout.LayoutParams cartoonImageParams = 
					(RelativeLayout.LayoutParams) viewholder.cartoon_image
					.getLayoutParams();
			// Example: itemWidth 628 gives height 628 * 224 / 314 = 448.
			cartoonImageParams.width = itemWidth;
			cartoonImageParams.height = (int) (itemWidth
					* DEFAULT_THUMB_IMAGE_HEIGHT / (float) DEFAULT_THUMB_IMAGE_WIDTH);
			
			viewholder.cartoon_image.setLayoutParams(cartoonImageParams);
			viewholder.cartoon_image.setDefaultImageResId(R.drawable.default_item_image);

			viewholder.cartoon_name = (TextView) convertView
					.findViewById(R.id.cartoon_name);
			RelativeLayout.LayoutParams cartoonNameParams = 
					(RelativeLayout.LayoutParams) viewholder.cartoon_name
					.getLayoutParams();
			cartoonNameParams.width = itemWidth;
			// A 26-unit design margin scaled to the screen, so a screen twice gResOriWidth wide
			// gets 52 px.
			cartoonNameParams.topMargin = (int) (Globals.WIDTH * 26
					/ Globals.gResOriWidth);
			viewholder.cartoon_name.setLayoutParams(cartoonNameParams);
			// The size is given in raw pixels, so 36 scales to 72 px on a screen twice the design
			// width, with no further density factor.
			viewholder.cartoon_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(DEFAULT_NAME_TEXT_SIZE * Globals.WIDTH)
							/ Globals.gResOriWidth);

			viewholder.cartoon_free = (ImageView) convertView
					.findViewById(R.id.cartoon_free);
			RelativeLayout.LayoutParams cartoonFreeParams = 
					(RelativeLayout.LayoutParams) viewholder.cartoon_free
					.getLayoutParams();
			cartoonFreeParams.setMargins(0,(int) (Globals.WIDTH*45/Globals.gResOriWidth), 0, 0);
			viewholder.cartoon_free.setLayoutParams(cartoonFreeParams);

			viewholder.cartoon_index = (TextView) convertView
					.findViewById(R.id.cartoon_index);
			viewholder.cartoon_index.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(DEFAULT_NAME_TEXT_SIZE * Globals.WIDTH)
							/ Globals.gResOriWidth);

			
			// Sizing happens only here, at inflate time, so a recycled cell keeps the width it was
			// built with even if the GridView's tag changes later.
			convertView.setTag(viewholder);

		} else {

			viewholder = (Holder) convertView.getTag();

		}
		String name = mListmovie.get(position).getName();
		if(name!=null){
			// The name is fitted to itemWidth using the name view's own paint; for a null name
			// setText is skipped.
			CharSequence textChar = Utils.getMeasuredCharSequence(
					name, viewholder.cartoon_name.getPaint(), itemWidth);
			viewholder.cartoon_name.setText(textChar);
		}
		
		// Only a value of exactly 1 shows the badge; any other value removes it from layout with
		// GONE.
		if (mListmovie.get(position).getFree() == 1) {
			viewholder.cartoon_free.setVisibility(View.VISIBLE);
		} else {
			viewholder.cartoon_free.setVisibility(View.GONE);
		}
		// Appending "" turns the index into text, so TextView's CharSequence overload is used
		// rather than the int overload, which reads its argument as a resource id.
		viewholder.cartoon_index.setText(mListmovie.get(position).getIdx() + "");
		String url = mListmovie.get(position).getImg();
		// The view loads the URL through the shared Volley loader and shows default_item_image
		// until the image arrives.
		viewholder.cartoon_image.setImageUrl(url,mImageLoader);
		return convertView;
	}

}
