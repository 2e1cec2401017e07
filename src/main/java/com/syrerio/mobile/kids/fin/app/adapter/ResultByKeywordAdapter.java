/*
 * Binds keyword search results into rows of cartoon_list_item. Sizing, the favourite toggle and
 * the statistic work as in ResultByHotRecommendAdapter; the episode text differs and reads 共N集
 * here. addAll replaces the whole list and refreshes it. getAlterVideoIds and checkAll report the
 * ids and whether every item is already favourited, and setAddfavListener supplies the callback
 * that favourite taps go to.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.FilterCartoonActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ResultByKeywordAdapter extends BaseAdapter {

	private Context mContext;
	
	private ImageLoader mImageLoader;
	
	// add favorites button attribute
    private final static int DEFAULT_ADD_FAVORITIES_BUTTON_WIDTH_AND_HEIGHT = 63;
    private final static int DEFAULT_FABORITIES_BUTTON_RIGHT_MARGIN = 46;
    private static final float DEFAULT_TITLE_TEXT_SIZE = 40.0f;
    private static final float DEFAULT_INFO_TEXT_SIZE = 30.0f;
	
	private List<ColumnContentInfo> mVideoInfos;//切换视频内容
	private int mWidth;
	
	/**
	 * The context must be an Activity, because it is cast to read the screen width used for poster
	 * sizing.
	 */
	public ResultByKeywordAdapter(Context mContext) {
		this.mContext = mContext;
		mWidth = Utils.getWidth((Activity)this.mContext);
		mVideoInfos = new ArrayList<ColumnContentInfo>();
		mImageLoader = VolleyManager.getInstance(mContext).getImageLoader();
	}
	
	/**
	 * Clears before adding, so each call replaces the results instead of appending; a null
	 * collection throws after the clear has already happened.
	 */
	public void addAll(Collection<? extends ColumnContentInfo> collection) {
		mVideoInfos.clear();
		mVideoInfos.addAll(collection);
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mVideoInfos== null ? 0 : mVideoInfos.size();
	}

	@Override
	public Object getItem(int pos) {
		return mVideoInfos.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return mVideoInfos.get(pos).getId();
	}

	@Override
	public View getView(final int pos, View item, ViewGroup parent) {
		final ViewNote viewNote;
		// A recycled RelativeLayout is reused through its ViewNote tag; otherwise the layout is
		// inflated and sized from scratch.
		if (item != null
				&&  (item instanceof RelativeLayout)) {
			viewNote = (ViewNote) item.getTag();
		} else {
			item = View.inflate(mContext,
					R.layout.cartoon_list_item, null);
			viewNote = new ViewNote();
			viewNote.siv_image = (NetworkImageView)item.findViewById(R.id.siv_image);
			viewNote.siv_image.setDefaultImageResId(R.drawable.default_item_image);
			viewNote.tv_title = (TextView)item.findViewById(R.id.tv_title);
			viewNote.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Globals.WIDTH * DEFAULT_TITLE_TEXT_SIZE
					/ (float) Globals.gResOriWidth);
			viewNote.tv_number = (TextView)item.findViewById(R.id.tv_number);
			viewNote.tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
					/ (float) Globals.gResOriWidth);
			
			// The two label views are only resized here and their text is never changed in this
			// adapter, so the holder does not keep them.
			TextView tv_number_tag = (TextView) item.findViewById(R.id.tv_number1);
			tv_number_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
					/ (float) Globals.gResOriWidth);
			viewNote.tv_type = (TextView)item.findViewById(R.id.tv_type);
			viewNote.tv_type.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
					/ (float) Globals.gResOriWidth);
			TextView tv_type_tag = (TextView) item.findViewById(R.id.tv_type1);
			tv_type_tag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
					/ (float) Globals.gResOriWidth);
			viewNote.ib_favourite = (ImageButton)item.findViewById(R.id.ib_favourite);
			RelativeLayout.LayoutParams favouriteLayoutParams = (RelativeLayout.LayoutParams) viewNote.ib_favourite
					.getLayoutParams();
			// The square side is Globals.WIDTH * 63 / gResOriHeight and the right margin is
			// Globals.WIDTH * 46 / gResOriWidth, both cast to int.
			favouriteLayoutParams.width = (int) (Globals.WIDTH
					* DEFAULT_ADD_FAVORITIES_BUTTON_WIDTH_AND_HEIGHT / Globals.gResOriHeight);
			favouriteLayoutParams.height = favouriteLayoutParams.width;
			favouriteLayoutParams.rightMargin = (int) (Globals.WIDTH
					* DEFAULT_FABORITIES_BUTTON_RIGHT_MARGIN / Globals.gResOriWidth);
			viewNote.ib_favourite.setLayoutParams(favouriteLayoutParams);
			
			viewNote.tv_info = (TextView)item.findViewById(R.id.tv_info);
			viewNote.tv_info.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Globals.WIDTH * DEFAULT_INFO_TEXT_SIZE
					/ (float) Globals.gResOriWidth);
			
			// The poster is one third of the screen width at a 3:4 ratio; for example, mWidth 720
			// gives 240 x 320 px.
			float imageWidth = (float) (mWidth*(1/3.0f));
			float imageHeight = imageWidth*(4/3.0f);
			RelativeLayout.LayoutParams layParams=new RelativeLayout.LayoutParams((int)imageWidth,(int)imageHeight);
			viewNote.siv_image.setLayoutParams(layParams);
			
			LinearLayout	linlaOrg=(LinearLayout) item.findViewById(R.id.item_info_layout_id);
			RelativeLayout.LayoutParams lpa =(RelativeLayout.LayoutParams) linlaOrg.getLayoutParams();
			
			// The info block fills what remains beside the poster (720 - 240 with no margins gives
			// 480 px), and its height is the poster height minus the button height.
			lpa.width =(int) (Globals.WIDTH - imageWidth - lpa.leftMargin - lpa.rightMargin);
			lpa.height= (int) imageHeight - favouriteLayoutParams.height;
			linlaOrg.setLayoutParams(lpa);
			
			LinearLayout.LayoutParams layParam;
			
			layParam=(LinearLayout.LayoutParams) viewNote.tv_info.getLayoutParams();
			// Shortens the description by half the button width, using integer division.
			layParam.width = (lpa.width-favouriteLayoutParams.width/2);
			viewNote.tv_info.setLayoutParams(layParam);
			
			item.setTag(viewNote);
		}
		
		// Rebound on each call because rows are recycled. The click reads mVideoInfos at pos when
		// tapped, so a list replaced in the meantime is read at the same index.
		viewNote.ib_favourite.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				int cid = mVideoInfos.get(pos).getId();
				boolean add = false;
				// A custom value of 0 matches the add drawable, so the tap passes add as true; any
				// other value passes false.
				if(mVideoInfos.get(pos).getCustom() == 0) {
					add = true;
				}
				
				if(mAddfav != null)
					mAddfav.dosomething(cid, add,viewNote.ib_favourite);
				// The statistic is recorded whether or not a listener is set.
				StatUtils.syrerioUIStat("addkidslist", 1, 0, 0, 0, 0, 0, cid, 0, 0, 0, 0, 0, 1);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		ColumnContentInfo detailInfo = mVideoInfos.get(pos);
		
        viewNote.siv_image.setImageUrl(detailInfo.getImg(), mImageLoader);
		
		viewNote.tv_title.setText(detailInfo.getName());
		// For example, a number of 26 is shown as 共26集.
		viewNote.tv_number.setText("共"+detailInfo.getNumber()+"集");
		viewNote.tv_type.setText(detailInfo.getTagDesc());
		
		// Uses the same custom test as the click handler, so the icon and the flag a tap sends
		// agree.
		if(detailInfo.getCustom()==0){
			viewNote.ib_favourite.setBackgroundResource(R.drawable.cartoon_favourite_add);
		}else{
			viewNote.ib_favourite.setBackgroundResource(R.drawable.cartoon_favourite_has);
		}
		viewNote.tv_info.setText(Html.fromHtml(detailInfo.getDesc()));
				
		return item;
	}

	/**
	 * Copies the ids in display order into a new list, which is empty when there are no results.
	 */
	public List<Integer> getAlterVideoIds() {
		List<Integer> videoIds = new ArrayList<Integer>();
		for (ColumnContentInfo temp : mVideoInfos)
			videoIds.add(temp.getId());

		return videoIds;
	}
	
	private FilterCartoonActivity.AddFavouriteListener mAddfav;
	public void setAddfavListener(FilterCartoonActivity.AddFavouriteListener l) {
		mAddfav = l;
	}
	/**
	 * True only if no item has custom 0; an empty list yields true.
	 */
	public boolean checkAll() {
		boolean bRes = true;
		for (ColumnContentInfo temp : mVideoInfos)
			if (temp.getCustom() == 0) {
				bRes = false;
				break;
			}
		return bRes;
	}
	
	/**
	 * Holds the child views that are rebound for each position, cached in the row tag.
	 */
	class ViewNote {
		NetworkImageView siv_image;
		TextView tv_title;
		TextView tv_number;
		TextView tv_type;
		ImageButton ib_favourite;
		TextView tv_info;
	}

}
