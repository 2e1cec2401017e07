/*
 * Shows season names as buttons and highlights the one at the stored selection index with the
 * focus background. Each bind sets the background and the pixel size again, choosing the size by
 * screen density, so a recycled row takes on the look of its new position.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;

public class SeasonAdapter extends BaseAdapter {
	private String[] seasonNames;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSeclection is called.
	 */
	private int seclection = -1;//默认不选中

	public SeasonAdapter(Context context, String[] seasonNames) {
		this.seasonNames = seasonNames;
		this.context = context;
	}

	/**
	 * Only stores the index; a row changes its look the next time getView runs for it.
	 */
	public void setSeclection(int position) {
		seclection = position;
	}

	@Override
	public int getCount() {
		return seasonNames.length;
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

		SeasonView zq = null;
		if (convertView == null) {
			zq = new SeasonView();
			//使用自定义的布局文件seasonbutton
			convertView = LayoutInflater.from(context).inflate(R.layout.seasonbutton,
					null);
			zq.seasonName = (TextView) convertView.findViewById(R.id.btn);
			convertView.setTag(zq);

		} else {
			zq = (SeasonView) convertView.getTag();
		}
		//判断是否选中
		if (seclection == position) {
			// Only a density of exactly 3 takes this branch; a density of 3.5, for example, falls
			// to the next one and gets 240 by 90.
			if (MyTool.getDensity(context) == 3) {
				zq.seasonName.setWidth(360);
				zq.seasonName.setHeight(130);
				zq.seasonName.setBackgroundResource(R.drawable.season_focus);
			} else if (MyTool.getDensity(context) >= 2) {
				zq.seasonName.setBackgroundResource(R.drawable.season_focus);
				zq.seasonName.setWidth(240);
				zq.seasonName.setHeight(90);
			} else {
				zq.seasonName.setBackgroundResource(R.drawable.season_focus);
				zq.seasonName.setHeight(60);
			}
		} else {

			if (MyTool.getDensity(context) == 3) {
				zq.seasonName.setWidth(360);
				zq.seasonName.setHeight(130);
				zq.seasonName.setBackgroundResource(R.drawable.seasonbutton);
			} else if (MyTool.getDensity(context) >= 2) {
				zq.seasonName.setBackgroundResource(R.drawable.seasonbutton);
				zq.seasonName.setWidth(240);
				zq.seasonName.setHeight(90);
			} else {
				zq.seasonName.setBackgroundResource(R.drawable.seasonbutton);
				zq.seasonName.setWidth(160);
				zq.seasonName.setHeight(60);
			}
		}
		zq.seasonName.setText(seasonNames[position]);
		return convertView;
	}

}
