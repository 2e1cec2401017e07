/*
 * Builds a panel with a grid of paid serials and a toggle button inside a given parent, fetches
 * the list over the network, and switches to the chosen video when an item is tapped.
 * initLayoutView must run first, because getPaidSerials does nothing until the container exists.
 * The reply arrives as a message on mHandler, which hands the result code and parsed list to
 * onSerialsList. That fills the grid and enables the button only when the list has items; tapping
 * the enabled button shows or hides the grid.
 */
package com.syrerio.mobile.kids.fin.app.module.paidserials;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.module.SyrerioModuleUrls;
import com.syrerio.mobile.kids.fin.app.module.paidserials.adapter.PaidSerialsListAdapter;
import com.syrerio.mobile.kids.fin.app.module.paidserials.bean.PaidSerialInfo;
import com.syrerio.mobile.kids.fin.app.module.paidserials.bean.VideoPayRecordList;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public final class PaidSerialsManager
{
	private static final String TAG = "PaidSerialsManager";
	private static final int MESSAGE_GET_SERIALS_LIST_SUCESS = 9100;
	private RelativeLayout mContainer = null;
	private GridView mSerialsGrid = null;
	private ImageButton mPaidButton = null;
	private VolleyGsonRequest mSerialsRequest = null;
	private AFinalRequest mSerialsAFinalRequest = null;
	private PaidSerialsListAdapter mAdapter = null;
	
	private static final int GRID_VERTICAL_MARGIN = 20;
	private static final int GRID_HORIZONTAL_MARGIN = 10;
	private static final int GRID_TOP_MARGIN = 142;
	
	private static final int BUTTON_TOP_MARGIN = 0;
	private static final int BUTTON_RIGHT_MARGIN = 12;
	private static final int BUTTON_WIDTH = 230;
	private static final int BUTTON_HEIGHT = 80;
	
	public PaidSerialsManager()
	{
		
	}
	
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the manager, and replies are handled on that thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch( msg.what )
			{
				case MESSAGE_GET_SERIALS_LIST_SUCESS:
					onSerialsList( msg.arg1, msg.obj );
					break;
			}
		}
		
	};
	
	public void initLayoutView( ViewGroup parent )
	{
		if( parent != null )
		{
			// Design pixels are scaled to the screen; for example the 142 grid top margin becomes
			// 213 at scale 1.5.
			float scale = Globals.WIDTH / Globals.gResOriWidth;
			Log.d(TAG, "initLayoutView: scale=" + scale + ", width=" + Globals.WIDTH );
			mContainer = (RelativeLayout)View.inflate(parent.getContext(), R.layout.layout_paid_serials_manager, null);
			mContainer.setBackgroundResource(R.color.transparent);
			mSerialsGrid = (GridView)mContainer.findViewById(R.id.paid_serials_grid_id);
			// The grid and button sit inside the inflated RelativeLayout root, so their layout
			// params are RelativeLayout.LayoutParams and the casts hold.
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mSerialsGrid.getLayoutParams();
			rlp.topMargin = (int)(GRID_TOP_MARGIN * scale);
			mSerialsGrid.setLayoutParams(rlp);
			mSerialsGrid.setVerticalScrollBarEnabled(false);
			mSerialsGrid.setVerticalSpacing((int)(GRID_VERTICAL_MARGIN * scale));
			mSerialsGrid.setHorizontalSpacing((int)(GRID_HORIZONTAL_MARGIN * scale));
			mSerialsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					Log.d(TAG, "onItemClick: position=" + position + ", id=" + id );
					onFavoritiesItemClick(position);
					NBSEventTraceEngine.onItemClickExit();
				}
				
			});
			mPaidButton = (ImageButton)mContainer.findViewById(R.id.paid_serials_selector_id);
			RelativeLayout.LayoutParams rlp1 = (RelativeLayout.LayoutParams)mPaidButton.getLayoutParams();
			rlp1.width = (int)( BUTTON_WIDTH * scale );
			rlp1.height = (int)( BUTTON_HEIGHT * scale );
			rlp1.topMargin = (int)( BUTTON_TOP_MARGIN * scale );
			rlp1.rightMargin = (int)( BUTTON_RIGHT_MARGIN * scale );
			mPaidButton.setLayoutParams(rlp1);
			mPaidButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					onPaidButton();
					NBSEventTraceEngine.onClickEventExit();
				}
				
			});
			parent.addView(mContainer);
		}
	}
	
	public void getPaidSerials()
	{
		if( mContainer != null )
		{
			Context context = mContainer.getContext();
			// Nothing is requested when the network is unavailable, so the grid keeps whatever it
			// last showed.
			if( Utils.isNetworkAvailable(context) )
			{
				if( mSerialsAFinalRequest != null )
				{
					mSerialsAFinalRequest = null;
				}
				// The request is given mHandler and MESSAGE_GET_SERIALS_LIST_SUCESS, the code that
				// handleMessage routes to onSerialsList.
				mSerialsAFinalRequest = new AFinalRequest( SyrerioModuleUrls.getPaidSerialsUrl(), VideoPayRecordList.class, mHandler, MESSAGE_GET_SERIALS_LIST_SUCESS );
			}
		}
	}
	
	
	
	private void cancelRequest()
	{
		if( mSerialsRequest != null )
		{
			mSerialsRequest.cancelRequest();
			mSerialsRequest = null;
		}
	}
	
	private void updateGridView( List<PaidSerialInfo> list )
	{
		if( mSerialsGrid != null )
		{
			// The first list creates the adapter and attaches it to the grid; later lists replace
			// its contents through setList, so the grid keeps one adapter.
			if( mAdapter == null )
			{
				mAdapter = new PaidSerialsListAdapter(list);
				mSerialsGrid.setAdapter(mAdapter);
			}
			else
			{
				mAdapter.setList(list);
			}
		}
		if( mPaidButton != null )
		{
			// A null or empty list disables the button, which also makes onPaidButton ignore taps.
			mPaidButton.setEnabled(list != null && list.size() > 0);
		}
	}
	
	private void onSerialsList(int res, Object obj )
	{
		// A result code other than 0 or a missing object is ignored, leaving grid and button as
		// they were; an object of another type fails the cast and is only logged.
		if( res == 0 && obj != null )
		{
			try
			{
				VideoPayRecordList info = (VideoPayRecordList)obj;
				if( info != null )
				{
					List<PaidSerialInfo> list = info.getVideoList();
					updateGridView(list);
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "onSerialsList error: obj=" + obj.toString() + ", msg=" + e );
			}
		}
	}
	
	private void onPaidButton()
	{
		if( mPaidButton != null && mPaidButton.isEnabled() )
		{
			// The button's selected state records whether the grid is shown, so each tap
			// alternates between showing and hiding it.
			boolean selected = mPaidButton.isSelected();
			mPaidButton.setSelected( !selected );
			showPaidSerials(!selected);
		}
	}
	
	private void onFavoritiesItemClick( int position )
	{
		if( mAdapter != null && mSerialsGrid != null )
		{
			// The tapped item's video id is sent in a ColumnContentInfo of type 2 through
			// Utils.sendSwitchBroadcast.
			PaidSerialInfo paidInfo = (PaidSerialInfo)mAdapter.getItem(position);
			if( paidInfo != null )
			{
				ColumnContentInfo info = new ColumnContentInfo();
				info.setIType( 2 );
				info.setVid(paidInfo.getVideoId());
				Utils.sendSwitchBroadcast( mSerialsGrid.getContext(), info );
			}
		}
	}
	
	private void showPaidSerials( boolean shown )
	{
		if( mSerialsGrid != null && mContainer != null )
		{
			// Showing sets the kids_center_bg background; hiding removes the grid from layout with
			// GONE and makes the panel transparent again, as initLayoutView leaves it.
			if( shown )
			{
				mSerialsGrid.setVisibility(View.VISIBLE);
				mContainer.setBackgroundResource( R.drawable.kids_center_bg );
			}
			else
			{
				mSerialsGrid.setVisibility(View.GONE);
				mContainer.setBackgroundResource(R.color.transparent);
			}
		}
	}
}
