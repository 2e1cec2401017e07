/*
 * A horizontal scroll view that lines up adapter-built item views in one horizontal LinearLayout
 * it owns. setAdapter clears any old items and sizes that container to item width times item count
 * by item height. It then asks the adapter for each view and adds it to the container. Item clicks
 * are wired only during setAdapter, so the click listener has to be set before the adapter for
 * taps to be reported.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SyreRioCustomHorizontalScrollView extends HorizontalScrollView{
	
	private Context mContext;
	private BaseAdapter mAdapter;
	private int mItemWidth;		//每个条目的宽度
	private int mItemHeight;	//每个条目的高度
	private int mItemCount;		//条目个数
	/**
	 * The only direct child of this scroll view; every item view is added inside it, not to the
	 * scroll view itself.
	 */
	private LinearLayout mChildContainView;
	private SyreRioCHVItemClickListener mlistener;
	
	public interface SyreRioCHVItemClickListener{
		public abstract void onItemClick(View v, int position);
	}
	
	public SyreRioCustomHorizontalScrollView(Context context) {
		this(context, null);
	}
	
	public SyreRioCustomHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SyreRioCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	private void init(){
		// Width wraps and height matches the parent until setAdapter replaces both with fixed
		// sizes.
		FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mChildContainView = new LinearLayout(mContext);
		mChildContainView.setLayoutParams(params);
		mChildContainView.setOrientation(LinearLayout.HORIZONTAL);
		addView(mChildContainView);
	}
	
	/**
	 * 为自定义的横向滚动控件设置适配器
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter, int itemWidth, int itemHeight){
		this.mAdapter = adapter;
		this.mItemWidth = itemWidth;
		this.mItemHeight = itemHeight;
		// The count is captured once for sizing the container.
		this.mItemCount = mAdapter.getCount();
		
		//如果原来已经有子视图,先清空一下。
		if(mChildContainView.getChildCount() > 0){
			mChildContainView.removeAllViews();
		}
		
		//重新为子控件容器设置参数
		ViewGroup.LayoutParams params = mChildContainView.getLayoutParams();
		// For example, 5 items of width 200 give a 1000 px wide container, which sets how far the
		// view can scroll.
		params.width = mItemWidth*mItemCount;
		params.height = mItemHeight;
		mChildContainView.setLayoutParams(params);
		//在得到适配器之后,需要为控件添加子View
		for (int i=0; i<adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh view each time, and this scroll
			// view, not the container, is passed as parent.
			View view = mAdapter.getView(i, null, this);
			// Views are tagged and wired only when a listener is already set; a listener set later
			// has no effect on these views until setAdapter runs again.
			if(view != null && mlistener != null){
				view.setTag(i);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// The position comes from the tag set when the view was created, so it
						// matches the adapter index.
						int position = (Integer)v.getTag();
						mlistener.onItemClick(v, position);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			mChildContainView.addView(view);
		}
		this.invalidate();
	}
	
	public void setAdapter(BaseAdapter adapter){
		// Reuses the last item size; before any three-argument call both are still 0, which gives
		// a zero-sized container.
		setAdapter(adapter, mItemWidth, mItemHeight);
	}
	
	public LinearLayout getChildContainView() {
		return mChildContainView;
	}


	/**
	 * Only the field changes: the new layout is not added to this view, but later setAdapter calls
	 * fill it.
	 */
	public void setChildContainView(LinearLayout mChildContainView) {
		this.mChildContainView = mChildContainView;
	}


	public SyreRioCHVItemClickListener getMlistener() {
		return mlistener;
	}
	
	public void setOnSyreRioCHVItemClickListener(SyreRioCHVItemClickListener l){
		mlistener = l;
	}
	

}
