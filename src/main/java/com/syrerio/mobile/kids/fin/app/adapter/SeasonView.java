/*
 * Holds the season button's text view, kept in the row tag.
 */
package com.syrerio.mobile.kids.fin.app.adapter;

import android.widget.TextView;

class SeasonView {

	/** 季名称 */
	public TextView seasonName;

}
