/*
 * Feeds a list view with rows for ListFreeDetails items. getView inflates freedetail_item only
 * when no row is recycled and caches its child views in a FreeDetailHolder kept as the view tag.
 * It then binds the poster, name, language badge, free badge and limit text for the item at that
 * position. The constructor's type picks the free badge for every row, and the screen density
 * reported by Utils picks the poster request size.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

public class FreeDetailAdapter extends BaseAdapter{
	private Activity activity;
	List<ListFreeDetails> listmovie;
	/**
	 * Static, so it is shared by all instances and replaced by each constructor call; getView uses
	 * whichever inflater was set last.
	 */
	private static LayoutInflater inflater = null;
	private int type;
	public FreeDetailAdapter(Activity activity,List<ListFreeDetails> listmovie,int type){
		this.activity = activity;
		this.listmovie = listmovie;
		this.type = type;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return listmovie.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the ListFreeDetails element.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取SmartImageVIew对象
		FreeDetailHolder holder ;
		View vi = convertView;
		// With no view to recycle, the layout is inflated and its children are looked up once and
		// cached via setTag; recycled rows read them back from the tag.
		if(convertView == null){
			holder = new  FreeDetailHolder();
			vi = inflater.inflate(R.layout.freedetail_item, null);
			holder.moviein_title = (SmartImageView)vi.findViewById(R.id.moviein_title);
			holder.lang_tag = (ImageView)vi.findViewById(R.id.lang_tag);
			holder.free_tag = (ImageView)vi.findViewById(R.id.free_tag);
			holder.catroon_name = (TextView)vi.findViewById(R.id.catroon_name);
			holder.free_desc = (TextView)vi.findViewById(R.id.free_desc);
			holder.freedetail_limit = (RelativeLayout)vi.findViewById(R.id.freedetail_limit);
			vi.setTag(holder);
		}else{
			holder = (FreeDetailHolder)vi.getTag();
		}
		
		
		if(listmovie.get(position) != null){
			//绑定图片
			if(Utils.getDensity(activity)>=3.0){
				holder.moviein_title.setImage(new WebImage(listmovie.get(position).getImg(), 
						415, 630),
						 R.drawable.movie_item_dfault_loading);
			}else if(Utils.getDensity(activity)>=2.0){
				holder.moviein_title.setImage(new WebImage(listmovie.get(position).getImg(), 
						310, 420),
						 R.drawable.movie_item_dfault_loading);
			}else if(Utils.getDensity(activity)>=1.5){
				holder.moviein_title.setImage(new WebImage(listmovie.get(position).getImg(), 
						210, 280),
						 R.drawable.movie_item_dfault_loading);
			}else{
				holder.moviein_title.setImage(new WebImage(listmovie.get(position).getImg(), 
						140, 186),
						 R.drawable.movie_item_dfault_loading);
			}
			
			// Names over 8 characters keep their first 9 and get an ellipsis, so a 12-character
			// name shows 9 characters followed by "...".
			if(listmovie.get(position).getName().length()>8){
				holder.catroon_name.setText(listmovie.get(position).getName().subSequence(0, 9)+"...");
			}else{
				holder.catroon_name.setText(listmovie.get(position).getName());
			}
			//设置语言标签
			if (listmovie.get(position).getVlTag() == 5823) {
				holder.lang_tag.setBackgroundResource(R.drawable.bilingual);
			}else if (listmovie.get(position).getVlTag() == 5824) {
				holder.lang_tag.setBackgroundResource(R.drawable.free_lan_chinese);
			}else if (listmovie.get(position).getVlTag() == 5825) {
				holder.lang_tag.setBackgroundResource(R.drawable.free_lan_english);
			}else if (listmovie.get(position).getVlTag() == 5936) {
				holder.lang_tag.setBackgroundResource(R.drawable.no);
			}
			//设置是否正在限时免费中
			if(type==1){
				holder.free_tag.setBackgroundResource(R.drawable.limit_free);
			}else if(type==0){
				holder.free_tag.setBackgroundResource(R.drawable.all_free);
			}
			//设置限时的时间
			String free_info = listmovie.get(position).getFreeDesc();
			// An empty description hides the whole limit block with GONE so it takes no space;
			// otherwise the block is shown with the text.
			if(free_info.length()>0){
				holder.freedetail_limit.setVisibility(View.VISIBLE);
				holder.free_desc.setText(listmovie.get(position).getFreeDesc());
			}else{
				holder.freedetail_limit.setVisibility(View.GONE);
			}
			
		}
		return vi;
	}

}
