/*
 * Feeds a list view with ListTVListInfo rows from moviein_list_item, each showing an episode
 * label, a name shortened by screen width, a duration, a thumbnail and a free badge. Only the
 * thumbnail and badge views are cached in the inner ViewHolder. The three text views are looked up
 * again on every getView call.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.obj.ListTVListInfo;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

/**
 * 影片内容页面的影片列表Adapter
 */
public class MovieInAdapter extends BaseAdapter {
	private Context context;
	List<ListTVListInfo> listMovie;
	private static LayoutInflater inflater = null;
	
	/**
	 * Screen width is read once in the constructor; 720 pixels or more allows longer names.
	 */
	private int	widthPixels;
	
	public MovieInAdapter(Context context,List<ListTVListInfo> list){
		this.context = context;
		this.listMovie = list;
		
		widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return listMovie.size();
	}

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
		
		ViewHolder		vh;
		View vi = convertView;
		
		final int	movieIdx = listMovie.get(position).getIdx();
		if(vi==null){
			vh = new ViewHolder();
			vi = inflater.inflate(R.layout.moviein_list_item, null);
			vh.freeImage = (ImageView)vi.findViewById(R.id.moviein_free);
			vh.movieImage = (SmartImageView)vi.findViewById(R.id.movie_image);
			// The badge drawable is constant, so it is set only when the row is inflated; getView
			// later only toggles its visibility.
			vh.freeImage.setBackgroundResource(R.drawable.free_ico);
			vi.setTag(vh);
		}
		else{
			vh = (ViewHolder)vi.getTag();
		}
		TextView jihao = (TextView)vi.findViewById(R.id.moviein_jihao);
		// Wraps the episode index in the Chinese label form, so index 3 shows 第3集.
		jihao.setText("第"+movieIdx+"集");

		TextView movieName = (TextView)vi.findViewById(R.id.moviein_moviename);
		String text = listMovie.get(position).getName();
		// The length test uses the trimmed name but the cut uses the untrimmed one; a 25-character
		// name on a 720-pixel screen shows its first 20 characters plus "...", and narrower
		// screens cut at 12.
		if(widthPixels >=720){
			if(text.trim().length()>20){
				text = text.substring(0,20)+"...";
			}
		}else{
			if(text.trim().length()>12){
				text = text.substring(0,12)+"...";
			}
		}
		movieName.setText(text);
		
		TextView movieTime = (TextView)vi.findViewById(R.id.moviein_movietime);
		movieTime.setText(listMovie.get(position).getDuration());
		//绑定图片
		vh.movieImage.setImage(new WebImage(listMovie.get(position).getImg(), 
				Integer.parseInt(""+(int)(110*(Utils.getDensity(context)))),
				Integer.parseInt(""+(int)(80*(Utils.getDensity(context))))), 
						null);
		//免费标识图片
		if(listMovie.get(position).getFree()==1){
			vh.freeImage.setVisibility(View.VISIBLE);
		}
		else
			vh.freeImage.setVisibility(View.GONE);
		return vi;
	}

	class ViewHolder{
		SmartImageView movieImage;
		ImageView freeImage;
	}
}
