/*
 * Caches the poster, name and info views of one movie_item row, stored as the row's tag by
 * MovieAdapter.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;

class HomeViewHolder {
	SmartImageView movieImage;
	TextView cartoon_name;
	RelativeLayout info;
}
