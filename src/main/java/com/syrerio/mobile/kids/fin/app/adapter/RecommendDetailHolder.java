/*
 * Holds the views of one recommendation cell, looked up once when the cell is inflated and kept in
 * its tag; each cell kind uses only some of them.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;

class RecommendDetailHolder {

	/** 左电影 */
	SmartImageView movieImage;

	/** 最近观看人是影片 */
	SmartImageView recentsee_image;

	/** 第二栏 */
	SmartImageView moviein_title;

	/** 左电影容器 */
	RelativeLayout lliv1;

	/** 动漫容器 */
	LinearLayout lliv2;

	/** 动漫名称 */
	TextView catroon_name;

	/** 电影名称 */
	TextView topic_name;

	/** 图标 */
	ImageView free;
}
