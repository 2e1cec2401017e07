/*
 * Holds the child views of one freedetail_item row so FreeDetailAdapter can reuse them from the
 * row's tag instead of looking them up again.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;

class FreeDetailHolder {
	SmartImageView moviein_title;
	ImageView lang_tag;
	ImageView free_tag;
	TextView catroon_name;
	TextView free_desc;
	RelativeLayout freedetail_limit;
}
