/*
 * Renders one cell per entry of the given movie list for the grid inside each VipAdapter row: a
 * poster image, a shortened name, a language badge chosen by tag code and a VIP badge chosen by
 * flag. Cells are recycled through a VipDetailHolder stored as the view's tag.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

public class VipDetailAdapter extends BaseAdapter{
	private Activity activity;
	private static LayoutInflater inflater=null;
	List<ListFreeDetails> listmovie;
	public VipDetailAdapter(Activity activity, List<ListFreeDetails> listmovie){
		this.activity = activity;
		this.listmovie = listmovie;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

	}
	
	@Override
	public int getCount() {
		return listmovie.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself rather than the list entry.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		VipDetailHolder holder;
        if(convertView==null){
            holder=new VipDetailHolder();
            vi = inflater.inflate(R.layout.vipdetail_item, null); 
            holder.moviein_title = (SmartImageView)vi.findViewById(R.id.moviein_title);
            holder.lang_tag = (ImageView)vi.findViewById(R.id.lang_tag);
            holder.vip_tag = (ImageView)vi.findViewById(R.id.vip_tag);
            holder.catroon_name = (TextView)vi.findViewById(R.id.catroon_name);
            vi.setTag(holder);
        }else{
            holder=(VipDetailHolder)vi.getTag();
        }
        // A null entry leaves the cell as inflated or as it was last recycled.
        if(listmovie.get(position)!=null){
        	// The poster is requested at 165 by 90 density units, e.g. 330 by 180 pixels at
        	// density 2. The default loading drawable resource is passed along with it.
        	holder.moviein_title.setImage(new WebImage(listmovie.get(position).getImg(), Integer.parseInt((int)(165*Utils.getDensity(activity))+""), Integer.parseInt((int)(90 * Utils.getDensity(activity))+"")), (Integer)R.drawable.movie_item_dfault_loading);
    		// Names over 7 characters keep their first 6 plus an ellipsis: a 9-character name
    		// shows 6 characters and "...", while a name of exactly 7 is shown whole.
    		if(listmovie.get(position).getName().length()>7)
    			holder.catroon_name.setText(listmovie.get(position).getName().subSequence(0, 6)+"...");
    		else 
    		    holder.catroon_name.setText(listmovie.get(position).getName());
    		// Only these four tag codes set a badge. Any other code leaves whatever background the
    		// recycled view already had.
    		if(listmovie.get(position).getVlTag()==5823){
        		holder.lang_tag.setBackgroundResource(R.drawable.bilingual);
        	}else if(listmovie.get(position).getVlTag()==5824){
        		holder.lang_tag.setBackgroundResource(R.drawable.free_lan_chinese);
        	}else if(listmovie.get(position).getVlTag()==5825){
        		holder.lang_tag.setBackgroundResource(R.drawable.free_lan_english);
        	}else if(listmovie.get(position).getVlTag()==5936){
        		holder.lang_tag.setBackgroundResource(R.drawable.no);
        	}
    		// Every branch sets visibility explicitly because an earlier item may have hidden the
    		// badge on a recycled cell. Flag 0 shows the VIP badge, 1 the experience badge, and
    		// anything else hides it.
    		if(listmovie.get(position).getVipFlag()==0){
    			holder.vip_tag.setVisibility(View.VISIBLE);
        		holder.vip_tag.setBackgroundResource(R.drawable.vip_tag);
        	}else if(listmovie.get(position).getVipFlag()==1){
        		holder.vip_tag.setVisibility(View.VISIBLE);
        		holder.vip_tag.setBackgroundResource(R.drawable.experience_tag);
        	}else{
        		holder.vip_tag.setVisibility(View.GONE);
        	}
        }
		return vi;
	}
}
