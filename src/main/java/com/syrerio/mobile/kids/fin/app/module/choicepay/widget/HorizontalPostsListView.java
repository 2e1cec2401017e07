/*
 * Shows an adapter's views as one horizontal row inside a scroll view, with a fixed connection
 * image placed between the first and second item. setAdapter registers an observer and builds the
 * row. onChanged rebuilds every child, while onInvalidated rebinds the existing children in place.
 * Views are kept per position through soft references and handed back to the adapter as
 * convertView. Sizes are design pixels multiplied by Globals.WIDTH / Globals.gResOriWidth.
 */
package com.syrerio.mobile.kids.fin.app.module.choicepay.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;

import java.lang.ref.SoftReference;

public class HorizontalPostsListView extends HorizontalScrollView
{
	private static final String TAG = "HorizontalPostsListView";
	private LinearLayout mContainer = null;
	private ImageView mConnectionImage = null;
	private BaseAdapter mAdapter = null;
	private AdapterDataSetObserver mDataSetObserver = null;
	/**
	 * Position-keyed cache of item views; once the collector clears a reference, getView asks the
	 * adapter for a fresh view and caches that one.
	 */
	SparseArray<SoftReference<View>> mRecycler = new SparseArray<SoftReference<View>>();
	/**
	 * Left margin in raw, unscaled pixels for items at position 2 and later; it only affects views
	 * added after it is set.
	 */
	private int mItemHorizontalMargin = 0;
	
	private static final int IMAGE_WIDTH = 139;
	private static final int IMAGE_HEIGHT = 186;
	private static final int CONNECTION_WIDTH_HEIGHT = 40;
	private static final int CONNECTION_HORIZONTAL_MARGIN = 21;
	
	public HorizontalPostsListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initView();
	}

	public HorizontalPostsListView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initView();
	}

	public HorizontalPostsListView(Context context) 
	{
		super(context);
		initView();
	}

	/**
	 * Drops the container, observer and cache; afterwards layoutView and updateLayoutView do
	 * nothing because mContainer is null.
	 */
	public void onDestroy()
	{
		if( mContainer != null )
		{
			mContainer.removeAllViews();
			mContainer = null;
		}
		if( mAdapter != null )
		{
			if( mDataSetObserver != null )
			{
				mAdapter.unregisterDataSetObserver(mDataSetObserver);
				mDataSetObserver = null;
			}
			mAdapter = null;
		}
		if( mRecycler != null )
		{
			mRecycler.clear();
			mRecycler = null;
		}
	}
	
	public void setItemHorizontalMargin( int horizontalMargin )
	{
		mItemHorizontalMargin = horizontalMargin;
	}
	
	public void setAdapter( BaseAdapter adapter )
	{
		// One observer instance is reused, so unregistering from the old adapter and registering
		// on the new one stay balanced.
		if( mDataSetObserver == null )
		{
			mDataSetObserver = new AdapterDataSetObserver();
		}
		if( mAdapter != null )
		{
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		// Cached views belong to the previous adapter's positions, so they are discarded when a
		// different adapter is set; setting the same adapter again keeps them.
		if( mAdapter != adapter && mRecycler != null )
		{
			mRecycler.clear();
		}
		mAdapter = adapter;
		if( mAdapter != null )
		{
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		layoutView();
	}
	
	private void initView()
	{
		if( mContainer == null )
		{
			setHorizontalScrollBarEnabled(false);
			mContainer = new LinearLayout(getContext());
			mContainer.setOrientation(LinearLayout.HORIZONTAL);
			mContainer.setGravity(Gravity.CENTER_VERTICAL);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addView(mContainer, lp);
			mConnectionImage = new ImageView(getContext());
			mConnectionImage.setBackgroundResource(R.drawable.choice_pay_dialog_connection);
		}
	}
	
	/**
	 * Rebuilds the row from scratch; with zero items the current children are left as they are.
	 */
	private void layoutView()
	{
		if( mAdapter != null )
		{
			Log.d(TAG, "layoutView...");
			int count = mAdapter.getCount();
			if( count > 0 && mContainer != null )
			{
				mContainer.removeAllViews();
				addChildViews();
			}
		}
	}
	
	/**
	 * Child index 1 holds the connection image, so item 0 maps to child 0 and any later item i
	 * maps to child i + 1, e.g. item 2 to child 3. Items with no matching child get a null
	 * convertView, and the view the adapter returns for them is not added.
	 */
	private void updateLayoutView()
	{
		if( mAdapter != null )
		{
			Log.d(TAG, "layoutView...");
			int count = mAdapter.getCount();
			if( count > 0 && mContainer != null )
			{
				for( int i = 0; i < count; i++ )
				{
					mAdapter.getView(i, mContainer.getChildAt(i > 0 ? i + 1 : i), mContainer);
				}
			}
		}
	}

	private void addChildViews()
	{
		if( mAdapter != null && mContainer != null )
		{
			int count = mAdapter.getCount();
			float scale = Globals.WIDTH / Globals.gResOriWidth;
			int connectMargin = (int)(CONNECTION_HORIZONTAL_MARGIN * scale);
			int imageWidth = (int)(IMAGE_WIDTH * scale);
			int imageHeight = (int)(IMAGE_HEIGHT * scale);
			for( int i = 0; i < count; i++ )
			{
				View view = getView(i);
				// The connection image goes in just before item 1, so with a single item it is
				// never shown. It and item 1 both get connectMargin as left margin: at scale 2
				// that is 42 pixels, the image is 80 by 80 and each item 278 by 372.
				if( i == 1 && mConnectionImage != null )
				{
					int widthHeight = (int)(CONNECTION_WIDTH_HEIGHT * scale);
					LinearLayout.LayoutParams connectionLp = new LinearLayout.LayoutParams(widthHeight, widthHeight);
					connectionLp.leftMargin = connectMargin;
					mContainer.addView(mConnectionImage, connectionLp);
				}
				if( view != null )
				{
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					if( i > 0 ) 
					{
						if( i == 1 )
						{
							lp.leftMargin = connectMargin;
						}
						else
						{
							lp.leftMargin = mItemHorizontalMargin;
						}
					}
					mContainer.addView(view,lp);
				}
			}
		}
	}
	
	/**
	 * Passes any cached view to the adapter as convertView and caches only newly created results,
	 * so a cached entry is kept even if the adapter returns a different view.
	 */
	private View getView(int position)
	{
		View view = getCachedView(position);
		boolean bCached = (view != null);
		if (mAdapter != null) 
		{
			view = mAdapter.getView(position, view, mContainer);
		}
		if( !bCached ) 
    	{
			setCacheView(position, view);
		}
		return view;
	}

	private View getCachedView( int position )
	{
		View view = null;
		if( mRecycler != null )
		{
			SoftReference<View> ref = mRecycler.get(position);
			if( ref != null )
			{
				view = ref.get();
			}
		}
		return view;
	}
	
	private void setCacheView( int position, View view )
	{
		if( mRecycler == null )
		{
			mRecycler = new SparseArray<SoftReference<View>>();
		}
		if( view != null )
		{
			SoftReference<View> ref = new SoftReference<View>(view);
			mRecycler.put(position, ref);
		}
	}
	
	class AdapterDataSetObserver extends DataSetObserver
	{

		@Override
		public void onChanged() 
		{
			super.onChanged();
			layoutView();
		}

		@Override
		public void onInvalidated() 
		{
			super.onInvalidated();
			updateLayoutView();
		}
		
	}
}
