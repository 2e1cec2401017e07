/*
 * Shows a list of user message items on KidsBaseListView. setListArray replaces the data and row
 * layout, hides the dividers and installs the adapter. Each row's image is loaded with Glide from
 * the item's image URL with a placeholder, and a click passes the item at that index to mListener.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.jsonbean.KidsParentUserMessageData;

import java.util.List;

public class KidsUserMessageListView extends KidsBaseListView {
	
	static RequestOptions mOptionsPlaceholder = new RequestOptions().placeholder(R.drawable.parent_pop_message_def);

	public KidsUserMessageListView(Context context) {
		super(context);
	}

	public KidsUserMessageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setListArray(List listArray, int layoutId) {
		mListArray = listArray;
		mLayoutId = layoutId;
		// A zero height plus an empty BitmapDrawable leave no visible divider between rows.
		setDividerHeight(0);
		Drawable drawable = new BitmapDrawable();
		setDivider(drawable);
		setAdapter(getKidAdapter());
	}

	@Override
	protected ViewHolder getKidViewHolder(View view) {
		return new UserMsgViewHolder(view);
	}

	@Override
	protected void onItemClick(int index, View view) {
		if (mListener != null) {
			// Hands the listener the list element at the clicked index rather than the clicked
			// view.
			mListener.onItemClick(index, mListArray.get(index));
		}
	}
	
	public class UserMsgViewHolder extends ViewHolder {

		public UserMsgViewHolder(View view) {
			super(view);
		}

		@Override
		public void setImageData(Object obj, Context context) {
			// Each item must be a UserMessageBean, or the cast throws.
			KidsParentUserMessageData.UserMessageBean item = (KidsParentUserMessageData.UserMessageBean) obj;
			Glide.with(context).load(item.getImgUrl()).apply(mOptionsPlaceholder).into(mImage);
		}
		
	}

}
