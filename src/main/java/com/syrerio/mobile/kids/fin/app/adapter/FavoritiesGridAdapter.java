/*
 * Shows favorite ColumnContentInfo entries as poster cells with a title. In edit mode it also
 * shows a selection overlay that follows the GridView's checked positions. Cell width, cell height
 * and title height are derived once, from the parent's Integer width tag, into the inherited
 * mItemWidth and mItemHeight fields. updateFavoritiesList and setEditMode redraw through
 * notifyDataSetChanged. clear() releases the context, inflater and list.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

import java.util.List;

public class FavoritiesGridAdapter extends SyrerioBaseAdapter {
	
	private static final String TAG = "FavoritiesGridAdapter";
	/**
	 * The selector's size and margin scale against a 720 px width: at Globals.WIDTH 1080 the box
	 * is 1080 * 38 / 720 = 57 px with a 15 px margin.
	 */
	private static final float DEFAULT_SCREEN_WIDTH = 720.0f;
	private static final float DEFAULT_ITEM_TITLE_SIZE = 38;
	private static final int DEFAULT_ITEM_SELECTOR_WIDTH_HEIGHT = 38;
	private static final int DEFAULT_ITEM_SELECTOR_MARGIN = 10;
	
	/**
	 * Title height keeps the 333:63 proportion of the item width, so a 286 px item gets a 54 px
	 * title.
	 */
	private static final int DEFAULT_TITLE_WIDTH = 333;
	private static final int DEFAULT_TITLE_HEIGHT = 63;
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private RelativeLayout mFirstItem = null; 
	
	private List<ColumnContentInfo> mList = null;
	private boolean mIsEditMode = false;
	
	private int mTitleHeight = 0;	
	
	public FavoritiesGridAdapter(Context context, List<ColumnContentInfo> lst) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = lst;
	}
	
	/**
	 * Stores the given list reference as is, without copying, then redraws.
	 */
	public void updateFavoritiesList(List<ColumnContentInfo> lst) {
		mList = lst;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Empties the caller's own list object before dropping it; getCount then reports 0.
	 */
	public void clear() {
		mContext = null;
		mInflater = null;
		if (mFirstItem != null) {
			mFirstItem.removeAllViews();
			mFirstItem = null;
		}
		if (mList != null) {
			mList.clear();
			mList = null;
		}		
	}
	
	/**
	 * Redraws only when the mode actually changes, so repeated calls with the same value do
	 * nothing.
	 */
	public void setEditMode(boolean bEdit) {
		if (bEdit != mIsEditMode) {
			mIsEditMode = bEdit;
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end of the list fall back to the base adapter's result.
		return (mList != null && position < mList.size()) ? (mList.get(position)) : (super.getItem(position));
	}

	@Override
	public long getItemId(int position) {
		return (mList != null && position < mList.size()) ? (mList.get(position).getId()) : (super.getItemId(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view = (RelativeLayout) convertView;
		ViewHolder holder = null;						
		
		// Sizes are derived only while mItemWidth is still 0: a tag of 286 gives height 286 * 380
		// / 286 = 380 and title height 54, and later tag changes are ignored.
		if (mItemWidth == 0 && parent != null) {
			Object width = parent.getTag();
			if (width != null) {
				mItemWidth = (Integer)width;
				if (mItemWidth > 0) {
					mItemHeight = (int)(mItemWidth * 380 / 286.0f);
					mTitleHeight = (int)(mItemWidth * DEFAULT_TITLE_HEIGHT / (float) DEFAULT_TITLE_WIDTH);
				}				
			}
		}
		
		if (view == null) {
			if (position == 0 && mFirstItem != null) {
				view = mFirstItem;
			} else {
				view = (RelativeLayout) mInflater.inflate(R.layout.item_favorities, null);
				holder = new ViewHolder();
				
				holder.container = (RelativeLayout) view.findViewById(R.id.rl_favorities_item_container_id);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
				// The container and the edit selector below both take the full cell size, so the
				// selector covers the whole poster.
				lp.width = mItemWidth;
				lp.height = mItemHeight;
				holder.container.setLayoutParams(lp);
				
				holder.poster = (NetworkImageView) view.findViewById(R.id.liv_favorities_item_poster_id);
				holder.poster.setBackgroundResource(R.drawable.poster_default_bg);
				
				holder.title = (TextView) view.findViewById(R.id.tv_favorities_item_title_id);				
				// The text size is in raw pixels and scales by Globals.WIDTH over gResOriWidth,
				// with 38 as the design size.
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (DEFAULT_ITEM_TITLE_SIZE * Globals.WIDTH)/ Globals.gResOriWidth);
				lp = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
				lp.width = mItemWidth;
				lp.height = mTitleHeight;
				holder.title.setLayoutParams(lp);
				
				holder.selector = (RelativeLayout) view.findViewById(R.id.rl_favorities_item_edit_id);
				lp = (RelativeLayout.LayoutParams) holder.selector.getLayoutParams();
				lp.width = mItemWidth;
				lp.height = mItemHeight;
				holder.selector.setLayoutParams(lp);
				
				ImageView select = (ImageView) view.findViewById(R.id.im_favorities_item_select_id);
				lp = (RelativeLayout.LayoutParams) select.getLayoutParams();
				
				int w = (int) (Globals.WIDTH * DEFAULT_ITEM_SELECTOR_WIDTH_HEIGHT / DEFAULT_SCREEN_WIDTH);
				int margin = (int) (Globals.WIDTH * DEFAULT_ITEM_SELECTOR_MARGIN / DEFAULT_SCREEN_WIDTH);
				lp.width = w;
				lp.height = w;
				lp.rightMargin = margin;
				lp.bottomMargin = margin;
				select.setLayoutParams(lp);	
				
				view.setTag(holder);
			}			
		} else {
			holder = (ViewHolder) view.getTag();
		}
			
		ColumnContentInfo info = (ColumnContentInfo) getItem(position);
		if (info != null) {
			String strUrl = info.getImg();
			String strName = info.getName();
			
			setItemImage(holder.poster, strUrl, 0);	    		
    		if (strName != null) {
    			CharSequence textChar = Utils.getMeasuredCharSequence(strName, holder.title.getPaint(), mItemWidth);
				holder.title.setText(textChar);
			}    		
		}
		
		// The parent is cast to GridView so its checked positions decide whether the overlay
		// shows.
		if ((isCheckedInEditMode((GridView)parent, position))) {
			holder.selector.setVisibility(View.VISIBLE);
		} else {
			holder.selector.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * The poster's own tag remembers the last requested URL, separate from the holder stored on
	 * the cell root. A new request is made only when the URL is non-null and differs from it,
	 * ignoring case. A null URL leaves the current image and tag untouched.
	 */
	private void setItemImage(NetworkImageView view, String strUrl, int defImgResId) {
    	String strTag = null;
    	Object tag = view.getTag();
    	
    	if (tag != null) {
    		strTag = tag.toString(); 
    	}    		
    	
    	if ((strUrl != null) && (strTag == null || (!strUrl.equalsIgnoreCase(strTag)))) {
    		
    		view.setImageUrl(strUrl, VolleyManager.getInstance(mContext).getImageLoader());
    		view.setDefaultImageResId(defImgResId);
    		view.setTag(strUrl);   		
    	}
	}	
	
	private boolean isCheckedInEditMode(GridView gridView, int pos) {
		boolean bVal = false;
		// In edit mode the GridView must use a choice mode that tracks checked positions. A
		// position that was never checked reads as false.
		if (mIsEditMode && (gridView != null) && (pos < getCount())) {
			bVal = gridView.getCheckedItemPositions().get(pos);
		} 
		return bVal;
	}
	
	private class ViewHolder {
		private RelativeLayout container;
		private NetworkImageView poster;
		private TextView title;
		private RelativeLayout selector;
	}	

}
