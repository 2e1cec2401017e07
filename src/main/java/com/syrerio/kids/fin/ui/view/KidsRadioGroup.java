/*
 * Turns the layout's children into a single-choice group. Each child added through addView gets a
 * click handler. The handler clears the selected state of the last chosen view, selects the
 * clicked one, reads its position back from the R.id.tagIndex tag into mSelIndex and then notifies
 * mItemClickListener. An index read from the first KidsRadioGroup attribute is applied once
 * inflation ends, without a callback.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrerio.kids.fin.R;

public class KidsRadioGroup extends LinearLayout  {

	/**
	 * -1 means no selection, and it is also the value kept when the attribute is absent.
	 */
	private int mSelIndex = -1;
	private View mSelView = null;
	public KidsRadioGroup(Context context) {
		super(context);
		init();
	}
	
	public KidsRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KidsRadioGroup);
		if (ta != null) {
			mSelIndex = ta.getInt(0, -1);
			ta.recycle();
		}
		init();
	}
	
	private OnItemClickListener mItemClickListener = null;
	
	private void init() {
		

	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The attribute index is applied only when it names an existing child; for example 3 with
		// three children is skipped.
		if (mSelIndex >= 0 && mSelIndex < getChildCount()) {
			View child = this.getChildAt(mSelIndex);
			child.setSelected(true);
			mSelView = child;
		}
		

	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		child.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mSelView != null) {
					mSelView.setSelected(false);
				}
				view.setSelected(true);
				mSelView = view;
				mSelIndex = (int) view.getTag(R.id.tagIndex);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(view);
				}
			}
			
		});
		super.addView(child, index, params);
		// Set after super.addView so the count already includes this child: the third child added
		// gets 2, which the click handler later reads back as mSelIndex.
		child.setTag(R.id.tagIndex, getChildCount() - 1);
		
	}
	
	public View getSelView() {
		return mSelView;
	}
	
	public void setSelIndex(int index) {
		// Out-of-range indexes, including negative ones, are ignored. performClick runs the
		// click listener, so the selection change also notifies mItemClickListener.
		if (index >= 0 && index < getChildCount()) {
			View view = getChildAt(index);
			view.performClick();
			mSelIndex = index;
		}
		
	}
	
	/**
	 * Matches the argument against each child's plain tag, not its position. Every child checked
	 * must have a tag whose text parses as an integer, or parseInt throws. With no match the
	 * selection stays unchanged.
	 */
	public void setSelForChildViewTag(int index) {
		for(int i=0; i<getChildCount(); i++) {
			View view = getChildAt(i);
			int _index = Integer.parseInt(view.getTag().toString());
			if (_index == index) {
				view.performClick();
				mSelIndex = i;
				return ;
			}
		}
	}
	
	/**
	 * Returns an empty string while nothing has been selected.
	 */
	public String getSelViewTag() {
		String result = "";
		if (mSelView != null) {
			result = mSelView.getTag().toString();
		}
		return result;
	}

	public int getSelIndex() {
		return mSelIndex;
	}
	
	public int getCount() {
		return getChildCount();
	}

	public interface OnItemClickListener {
		public void onItemClick(View item);
	}
}
