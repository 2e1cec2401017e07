/*
 * Holds one image view and the text shown below it.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;

class ViewHolder {

	/**网络图标*/
	SmartImageView image;

	/**下面文字*/
	TextView text;

}
