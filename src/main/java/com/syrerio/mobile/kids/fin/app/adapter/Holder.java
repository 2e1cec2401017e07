/*
 * Holds the four views of one cartoon detail cell so a recycled cell can skip repeated
 * findViewById calls.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

class Holder {
	NetworkImageView cartoon_image;
	TextView cartoon_name;
	ImageView cartoon_free;
	TextView cartoon_index;
}
