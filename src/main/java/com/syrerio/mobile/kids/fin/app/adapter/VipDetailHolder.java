/*
 * Caches the four child views of a vipdetail_item cell so VipDetailAdapter can skip repeated
 * lookups.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;

class VipDetailHolder { 
	SmartImageView moviein_title;
	ImageView lang_tag,vip_tag;
	TextView catroon_name;
}
