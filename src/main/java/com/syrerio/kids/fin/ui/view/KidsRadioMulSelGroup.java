/*
 * Keeps a multi-choice group in which child 0 stands for all the others. Selecting child 0 clears
 * every other child. Selecting another child adds it and clears child 0, but once every other
 * child is selected the group folds back to child 0 alone. Clicks on an already selected child are
 * ignored, so a click never deselects anything. getAgeIdJson turns this state into one JSON object
 * per child after the first, with consecutive ids.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrerio.kids.fin.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KidsRadioMulSelGroup extends LinearLayout {

	/**
	 * Defaults to 0, so a group inflated without the attribute starts with only child 0 selected.
	 */
	private int mFirstSelIndex = 0;

	public KidsRadioMulSelGroup(Context context) {
		super(context);
	}

	public KidsRadioMulSelGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.KidsRadioGroup);
		if (ta != null) {
			mFirstSelIndex = ta.getInt(0, 0);
			ta.recycle();
		}
	}

	private OnItemClickListener mItemClickListener = null;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setSelIndex(mFirstSelIndex);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Returning here means a click on a selected child neither changes state nor calls
				// the listener.
				if (view.isSelected()) {
					return;
				}
				int _index = (int) view.getTag(R.id.tagIndex);
				setSelIndex(_index);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(view);
				}
			}

		});
		super.addView(child, index, params);
		child.setTag(R.id.tagIndex, getChildCount() - 1);

	}
	
	private void setFirstChildViewSelected() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (i == 0) {
				view.setSelected(true);
			}
			else {
				view.setSelected(false);
			}
		}
	}

	public void resetSelIndex() {
		setFirstChildViewSelected();
	}
	
	public void setSelForChildViewTag(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int _index = Integer.parseInt(view.getTag().toString());
			if (_index == index) {
				setSelIndex(i);
				return;
			}
		}
	}
	
	/**
	 * Counts selected children from index 1 on and is true only if all of them are selected; with
	 * a single child the range is empty and 0 == 0 gives true.
	 */
	private boolean checkChildViewSel() {
		int count = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.isSelected()) {
				count++;
			}
		}
		return count == getChildCount() - 1;
	}

	private void setSelIndex(int index) {
		if (index == 0) {
			setFirstChildViewSelected();
			return;
		}
		// Example with four children where 1 and 2 are selected: selecting 3 makes the count 3,
		// equal to 4 - 1, so only child 0 stays selected.
		if (index < getChildCount()) {
			View view = getChildAt(index);
			view.setSelected(true);
			if (checkChildViewSel()) {
				// All are selected
				setFirstChildViewSelected();
			}
			else {
				getChildAt(0).setSelected(false);
			}
		}
	}
	
	public int getCount() {
		return getChildCount();
	}

	public interface OnItemClickListener {
		public void onItemClick(View item);
	}
	
	public JSONArray getAgeIdJson() {
		JSONArray jsonArray = new JSONArray();
		try {
			int ageId = 0x16c2; // 5826;
			// While child 0 is selected every entry gets able 1, whatever the other children's own
			// states are.
			if (getChildAt(0).isSelected()) {
				for (int i = 1; i < getChildCount(); i++) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("able", 1);
					jsonObject.put("id", ageId++);
					jsonArray.put(jsonObject);
				}
			}
			else {
				for (int i = 1; i < getChildCount(); i++) {
					View view = getChildAt(i);
					JSONObject jsonObject = new JSONObject();
					if (view.isSelected()) {
						jsonObject.put("able", 1);
					}
					else {
						jsonObject.put("able", 0);
					}
					// Ids follow child order: child 1 gets the starting ageId, child 2 that value
					// plus one, and so on.
					jsonObject.put("id", ageId++);
					jsonArray.put(jsonObject);
				}
			}
		} catch (JSONException e) {
			
		}
		
		// A JSONException ends the loops early, and the array then returned holds only the entries
		// built before it.
		return jsonArray;
	}
}
