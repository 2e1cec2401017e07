/*
 * Supplies the cells of one recommendation row, one per list entry, with the kind fixed at
 * construction choosing which parts of the shared cell layout are filled. Kind 2 shows a topic
 * image and a shortened title, kind 3 a cover with a shortened name and a free badge, kind 5 a
 * recently watched image, and other kinds fill nothing. For a null entry only the image is hidden,
 * and only for kinds 3 and 4.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommendDetails;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

import java.util.List;

public class RecommendDetailAdapter extends BaseAdapter {

	private Activity activity;

	/**
	 * Static and replaced by each constructor, as in RecommendAdapter.
	 */
	private static LayoutInflater inflater = null;

	/** 电影集合 */
	List<ListRecommendDetails> listmovie;

	/** 类型 */
	private int type;

	public RecommendDetailAdapter(Activity act, List<ListRecommendDetails> movielist, int t) {
		activity = act;
		listmovie = movielist;
		type = t;

		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listmovie.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendDetailHolder mRecommendDetailHolder = null;
		if (convertView == null) {
			mRecommendDetailHolder = new RecommendDetailHolder();
			convertView = inflater.inflate(R.layout.recommenddetail_item, null);
			mRecommendDetailHolder.movieImage = (SmartImageView) convertView.findViewById(R.id.movie_image);//左电影
			mRecommendDetailHolder.recentsee_image = (SmartImageView) convertView.findViewById(R.id.recentsee_image);//最近观看
			mRecommendDetailHolder.free = (ImageView) convertView.findViewById(R.id.moviein_free);//图标
			mRecommendDetailHolder.moviein_title = (SmartImageView) convertView.findViewById(R.id.moviein_title);//中动画集
			mRecommendDetailHolder.lliv1 = (RelativeLayout) convertView.findViewById(R.id.lliv1);//电影海报容器
			mRecommendDetailHolder.lliv2 = (LinearLayout) convertView.findViewById(R.id.lliv2);//动漫容器
			mRecommendDetailHolder.catroon_name = (TextView) convertView.findViewById(R.id.catroon_name);//动漫名称
			mRecommendDetailHolder.topic_name = (TextView) convertView.findViewById(R.id.topic_name);//电影名称
			convertView.setTag(mRecommendDetailHolder);
		} else
			mRecommendDetailHolder = (RecommendDetailHolder) convertView.getTag();

		if (listmovie.get(position) != null) {
			switch (type) {
			case 2:		//专题
				mRecommendDetailHolder.lliv2.setVisibility(View.GONE);
				// Sized from density: at density 2 the image is requested at 330 by 180.
				mRecommendDetailHolder.movieImage.setImage(new WebImage(listmovie.get(position).getImg(),
								Integer.parseInt(new StringBuilder().append(
												(int) (Utils.getDensity(activity) * 165))
								.toString()), Integer
								.parseInt(new StringBuilder()
										.append(
												(int) (90 * Utils
														.getDensity(activity)))
										.toString())));
				
				int len = listmovie.get(position).getName().length();
				
				// Names longer than 7 characters are cut to their first 6 plus "...": an
				// 8-character name shows 6 characters and the ellipsis, while a 7-character name
				// shows whole.
				if (len> 7) 
				{
					mRecommendDetailHolder.topic_name.setText(listmovie
							.get(position).getName().subSequence(0, 6)+ "...");
				} 
				else 
					mRecommendDetailHolder.topic_name.setText(listmovie.get(position).getName());
				break;
			case 3:		//动画集
				mRecommendDetailHolder.lliv1.setVisibility(View.GONE);
				// From density 2.5 up the cover is requested without a size; below that at 110 by
				// 150 times the density, e.g. 220 by 300 at density 2. The loading drawable is
				// passed in both cases.
				if (Utils.getDensity(activity) >= 2.5) {
					mRecommendDetailHolder.moviein_title.setImage(new WebImage(listmovie.get(position).getImg()),R.drawable.movie_item_dfault_loading);							
				} else {
					mRecommendDetailHolder.moviein_title.setImage(
							new WebImage(listmovie.get(position).getImg(), Integer
									.parseInt(new StringBuilder()
											.append(
													(int) (Utils.getDensity(activity) * 110))
											.toString()), Integer
									.parseInt(new StringBuilder()
											.append(
													(int) (Utils.getDensity(activity) * 150))
											.toString())),R.drawable.movie_item_dfault_loading);
				}
				// The cut depends on density: from 2 up it matches the topic rule, and from 1.5 up
				// names over 6 characters keep 5 plus "...". Below 1.5 no text is set, so a
				// recycled cell keeps its earlier name.
				if (Utils.getDensity(activity) >= 2) {
					if (listmovie.get(position).getName().length() > 7) {
						mRecommendDetailHolder.catroon_name.setText(listmovie
								.get(position).getName().subSequence(0, 6)
								+ "...");
					} else {
						mRecommendDetailHolder.catroon_name.setText(listmovie
								.get(position).getName());
					}
				} else if (Utils.getDensity(activity) >= 1.5) {
					if (listmovie.get(position).getName().length() > 6) {
						mRecommendDetailHolder.catroon_name.setText(listmovie
								.get(position).getName().subSequence(0, 5)
								+ "...");
					} else {
						mRecommendDetailHolder.catroon_name.setText(listmovie
								.get(position).getName());
					}
				}
				// The badge shows only when getFree() is exactly 1.
				if (listmovie.get(position).getFree() == 1) {
					mRecommendDetailHolder.free.setVisibility(View.VISIBLE);

				} else {
					mRecommendDetailHolder.free.setVisibility(View.GONE);

				}

				break;

			case 5:		//最近观看
				mRecommendDetailHolder.lliv1.setVisibility(View.GONE);
				mRecommendDetailHolder.lliv2.setVisibility(View.GONE);
				if (Utils.getDensity(activity) >= 1.5) {
					// Fixed pixel sizes, not scaled by density; no placeholder drawable is given.
					mRecommendDetailHolder.recentsee_image.setImage(new WebImage(listmovie.get(position).getImg(), 300, 235), null);
				} else {
					mRecommendDetailHolder.recentsee_image.setImage(new WebImage(listmovie.get(position).getImg(), 250,110), null);
				}
				break;

			default:
				break;
			}
		} else {
			// INVISIBLE, unlike GONE, keeps the space the image takes in the cell.
			if (type == 4)
				mRecommendDetailHolder.movieImage.setVisibility(View.INVISIBLE);
			else if (type == 3) {
				mRecommendDetailHolder.moviein_title.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
