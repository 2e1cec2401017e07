/*
 * Feeds a list view with ListMovie rows built from movie_item, caching each row's child views in a
 * HomeViewHolder kept as the view tag. getView sizes the poster request in proportion to screen
 * density and shortens names by density. It hides the row's contents when the element is null.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.obj.ListMovie;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

public class MovieAdapter extends BaseAdapter{
	private Context context;
	List<ListMovie> listmovie;
	/**
	 * Static and reset by every constructor, so all instances share the last inflater created.
	 */
	private static LayoutInflater inflater = null;
	public MovieAdapter(Context context, List<ListMovie> listmovie){
		this.context = context;
		this.listmovie = listmovie;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return listmovie.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the ListMovie element.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取SmartImageVIew对象
		HomeViewHolder holder;
		View vi=convertView;
		if(convertView==null){
			holder = new HomeViewHolder();
			vi = inflater.inflate(R.layout.movie_item, null);
			holder.movieImage = (SmartImageView)vi.findViewById(R.id.moviein_title);
			holder.cartoon_name = (TextView)vi.findViewById(R.id.catroon_name);
			holder.info = (RelativeLayout)vi.findViewById(R.id.cartoon_item_info);
			vi.setTag(holder);
		}else{
			holder = (HomeViewHolder)vi.getTag();
		}
		Log.e("MovieAdapter","Density is:"+MyTool.getDensity(context));
		if(listmovie.get(position) != null){
			holder.movieImage.setVisibility(View.VISIBLE);
			Integer dft_image = R.drawable.movie_item_dfault_loading;
			//绑定图片
			holder.movieImage.setImage(new WebImage(listmovie.get(position).getImg(), 
					Integer.parseInt(""+(int)(110*(Utils.getDensity(context)))),
					Integer.parseInt(""+(int)(150*(Utils.getDensity(context))))), 
					dft_image);
			holder.info.setVisibility(View.VISIBLE);
			// At density 2 or more, names over 7 characters keep their first 6 plus "..."; from
			// 1.5 up to 2 the limit is 6 and the cut is 5; below 1.5 the text is not set here.
			if(Utils.getDensity(context)>=2){
				if(listmovie.get(position).getName().length()>7){
					holder.cartoon_name.setText(listmovie.get(position).getName().subSequence(0, 6)+"...");
				}else{
					holder.cartoon_name.setText(listmovie.get(position).getName());
				}
			}else if(Utils.getDensity(context)>=1.5){
				if(listmovie.get(position).getName().length()>6){
					holder.cartoon_name.setText(listmovie.get(position).getName().subSequence(0, 5)+"...");	
				}else{
					holder.cartoon_name.setText(listmovie.get(position).getName());
				}
			}
		}else{
			// INVISIBLE rather than GONE keeps the row's space while showing nothing for a null
			// element.
			holder.movieImage.setVisibility(View.INVISIBLE);
			holder.info.setVisibility(View.INVISIBLE);
			holder.cartoon_name.setText("");
		}

		return vi;
	}


}
