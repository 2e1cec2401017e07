/*
 * Adapter that shows a list of ColumnContentInfo items as cells, each with a network image and a
 * title. setSource supplies the list, and getCount reports zero until it does. getView inflates
 * and sizes a new cell only when no recycled view is passed in, and otherwise reuses the holder
 * kept in the view's tag. Sizes are design pixel values multiplied by the ratio of screen width to
 * the reference width.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * 简化Adapter，不包含角标等类型
 */
public class ParentsCartoonItemAdapter extends SyrerioBaseAdapter {

	private static final int DEFAULT_ITEM_NIV_WIDTH = 286;
	private static final int DEFAULT_ITEM_NIV_HEIGHT = 380;
	
	/**
	 * Title size in pixels at the reference width, rescaled in getView.
	 */
	private static final float DEFAULT_NAME_TEXT_SIZE = 36;
	
	private List<ColumnContentInfo> mList;
	private Context mContext;
	private float mScale;
	
	public ParentsCartoonItemAdapter(Context context) {
		mContext = context;
		// For example, with a screen 1.5 times the reference width, the 524 used for the title
		// width becomes 786.
		mScale = Globals.WIDTH/Globals.gResOriWidth;
	}
		
	public void setSource(List<ColumnContentInfo> list){
		mList = list;
	}
	
	@Override
	public int getCount() {
		// A null source yields no items, so getView is not reached before setSource.
		return mList == null ?  0:  mList.size() ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewNote note = null;
		if(convertView != null){
			note = (ViewNote) convertView.getTag();
		}else{
			convertView = View.inflate(mContext, R.layout.item_parents_cartoon, null);
			RelativeLayout rl = new RelativeLayout(mContext);
			rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			note = new ViewNote();
			int itemMarginRight = mItemMargin;
			note.rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
			// The cell is mItemWidth wide and mItemMargin shorter than mItemHeight, and the same
			// margin is used as right padding, which leaves a gap after each cell.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mItemWidth,mItemHeight-itemMarginRight);
			note.rl_container.setLayoutParams(layoutParams);
			note.rl_container.setPadding(0, 0, itemMarginRight, 0);
			
			note.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			// COMPLEX_UNIT_PX keeps the size in raw pixels so it tracks screen width rather than
			// density.
			note.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_NAME_TEXT_SIZE*Globals.WIDTH/Globals.gResOriWidth);
			RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) note.tv_title.getLayoutParams();
			titleLp.width = (int) (524*mScale);
			// Room for two lines of 37 scaled pixels each.
			titleLp.height = (int) (37*mScale*2);
			note.tv_title.setLayoutParams(titleLp);
			
			note.niv_bg = (NetworkImageView) convertView.findViewById(R.id.niv_bg);
			note.niv_bg.setDefaultImageResId(R.drawable.parents_recomment_vtl);
			note.niv_bg.setScaleType(ImageView.ScaleType.FIT_XY);
			rl.addView(note.rl_container);
			// The wrapper becomes the returned view, so the tag sits where recycled views will
			// look for it.
			convertView = rl;
			convertView.setTag(note);
		}
	
		ColumnContentInfo info = mList.get(position);
		note.niv_bg.setImageUrl(info.getImg(), VolleyManager.getInstance(mContext).getImageLoader());
		
		String title = info.getName();
		if(title != null && title.length() > 0){
			
		}
		// The title is measured against the same scaled 524 width using the TextView's own paint.
		CharSequence measuredCharSequence = Utils.getMeasuredCharSequence(title, note.tv_title.getPaint(), 524*mScale);
		note.tv_title.setText(measuredCharSequence);
		
		return convertView;
	}

	/**
	 * Holder for the child views, so recycled cells skip findViewById.
	 */
	class ViewNote{
		RelativeLayout rl_container;
		NetworkImageView niv_bg;
		TextView tv_title;
	}
}
