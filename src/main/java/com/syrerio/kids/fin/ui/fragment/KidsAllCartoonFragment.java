/*
 * Shows a grid of cartoon columns and fills it in two rounds of network requests.
 * getKidsAllCartoonList fetches the column list, and its response builds or refreshes the
 * HeaderGridAdapter, then starts one getKidsAllCartoonData request per column; each of those
 * responses fills its column's items through updateAdapterItem. On resume the base class picks the
 * path: onResumeWithoutSavedInstance drops the adapter and refetches, while onResumeSavedInstance
 * reattaches the adapter this instance still holds. Grid clicks send a stat and pass the item to
 * the base class's onItemClick as KIDS_TYPE_ALL_CARTOONS.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.adapter.HeaderGridAdapter;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.jsonbean.KidsHomePageListData;
import com.syrerio.kids.fin.jsonbean.KidsHomePageListJsonData;
import com.syrerio.kids.fin.jsonbean.PromotionInfoJsonData;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class KidsAllCartoonFragment extends KidsBaseFragment {

	private static final String TAG = "KidsAllCartoonFragment"; 
	/**
	 * Computed once, when the class loads, from the global scale; for example a gScale of 1.5
	 * gives (int)(22 * 1.5) = 33 pixels.
	 */
	private static final int GRID_VERTICAL_SPACE = (int)(22 * Globals.gScale); 
	private static final int GRID_VIEW_TOP_MARGIN = (int)(28 * Globals.gScale);
	
	/**
	 * Public and static. When it is true on a saved-instance resume, it is cleared before the
	 * refetch, so each time it is set it triggers one list request.
	 */
	public static boolean gUpdateAllCartoon = false; 
	
	GridView mGridView = null;
	HeaderGridAdapter mGridAdapter = null;
	
	@Override
	public void update(KidsFragmentManager.OnFragmentUpdateResultListener l) {
		super.update(l);
		
		getKidsAllCartoonList();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		LogUtils.d("onCreateView: savedInstanceState=" + savedInstanceState + ", mIsInstanceSaved=" + mIsInstanceSaved);
		
		RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.fragment_kids_all_cartoon, container, false);
		
		
		mGridView = (GridView)layout.findViewById(R.id.grid_id);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mGridView.getLayoutParams();
		params.topMargin = GRID_VIEW_TOP_MARGIN;
		mGridView.setLayoutParams(params);
		mGridView.setVerticalSpacing(GRID_VERTICAL_SPACE);
		mGridView.setEnabled(true);
		// Platform "4" gets six columns; otherwise the layout's column count stays. The count is
		// read by the adapter when it is first built, so it must be settled here, before any list
		// response arrives.
		if (Globals.CK_PLATFORM.equalsIgnoreCase("4"))
		{
			mGridView.setNumColumns(6);
		}
		mGridView.setPadding(0, 0, 0, 0);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.d("onItemClick: position=" + position + ", id=" + id + ", view=" + view);
				
				onGridITemClick(position);
				
			}
			
		});
	
		return layout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		SyrerioUserBehaviorStat.sendAllPageOpenStat();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // A nested bundle is stored even when there is no adapter yet, so the base class always
        // finds something under FRAGMENT_BUNDLE_KEY after a save.
        Bundle bundle = new Bundle();
        if(mGridAdapter != null)
        {
            mGridAdapter.onMySaveInstance(bundle);
        }
        
        LogUtils.d("onSaveInstanceState: outState=" + outState + ", bundle=" + bundle);
        outState.putBundle(KidsBaseFragment.FRAGMENT_BUNDLE_KEY, bundle);
    }
    


	@Override
	protected void onResumeWithoutSavedInstance() {
		super.onResumeWithoutSavedInstance();
		
		if (mGridAdapter != null)
		{
			LogUtils.d("onResumeWithoutSavedInstance.");
			// Clearing the adapter makes the next list response create and attach a new adapter
			// instead of updating the old one.
			mGridAdapter = null;
		}
		
		mGridAdapter = null;
		getKidsAllCartoonList();
	}

	@Override
	protected void onResumeSavedInstance(Bundle bundle) {
		super.onResumeSavedInstance(bundle);
		
		LogUtils.d("onResumeSavedInstance: bundle=" + bundle);
		
        // Only reattaches an adapter this instance still holds; the bundle's contents are not read
        // here, and a null bundle or adapter leaves the grid untouched.
        if((bundle != null) && (mGridView != null) && (mGridAdapter != null))
        {
            mGridView.setAdapter(mGridAdapter);
            mGridView.setClipToPadding(false);
        }
        
        if (gUpdateAllCartoon) 
        {
        	gUpdateAllCartoon = false;
        	
        	getKidsAllCartoonList();
        }
		
	}
	
	private void getKidsAllCartoonList()
	{
		String url = SyrerioKidsUrls.getKidsPhoneAllCartoonUrl();
		
		LogUtils.d("getKidsAllCartoonList:url=" + url);
		
		HttpRequestParams params = new HttpRequestParams(url, null, KidsHomePageListJsonData.class, 1, true);
		// The tag is derived from the URL, so repeated requests for the same list carry the same
		// tag.
		params.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));
		
		new HttpConnectionManager(getActivity(), params, new HttpConnectionManager.OnResponseListener() {
			
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				
				onKidsAllCartoonList(responseParams);
			}
		});
		
	}
	
	private void onKidsAllCartoonList(HttpResponseParams responseParams)
	{
		// A null response or null data leaves list null. It is still handed to the adapter
		// constructor or updateAdapter, and the per-column requests are then skipped.
		List<KidsHomePageListData> list = null;
		
		try
		{
			if (responseParams != null)
			{
				KidsHomePageListJsonData data = (KidsHomePageListJsonData)responseParams.getResponseData();
				if (data != null)
				{
					LogUtils.d("onKidsAllCartoonList: num=" + data.getNum());
					list = data.getList();
				}
			}
			
			// The adapter must exist before the per-column requests start, so that their responses
			// find mGridAdapter non-null. Any exception, such as a null mGridView, is logged and
			// swallowed.
			if (mGridAdapter == null)
			{
				mGridAdapter = new HeaderGridAdapter(list, mGridView.getNumColumns());
				mGridView.setAdapter(mGridAdapter);
	            mGridView.setClipToPadding(false);
			}
			else
			{
				mGridAdapter.updateAdapter(list);	
			}
			
			
			if (list != null)
			{
				for (KidsHomePageListData info : list)
				{
					if (info != null)
					{
						int columnId = info.getId();
						LogUtils.d("onKidsAllCartoonList: columnId=" + columnId);
						getKidsAllCartoonData(columnId);
					}
				}
			}
			
		} 
		catch (Exception e)
		{
			LogUtils.e("onKidsHomePageList error: " + e);
		}
	}
	
	private void getKidsAllCartoonData(int columnId)
	{
		String url = SyrerioKidsUrls.getKidsListInColumnByAgeUrl(columnId);
		
		LogUtils.d("getKidsAllCartoonData:url=" + url);
		
		HttpRequestParams params = new HttpRequestParams(url, null, PromotionInfoJsonData.class, 1, true);
		
		// Carries the column id on the request so that each of the many concurrent responses can
		// be matched to its column.
		params.setObject(columnId);
		
		params.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));
		
		new HttpConnectionManager(getActivity(), params, new HttpConnectionManager.OnResponseListener() {
			
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				
				onKidsAllCartoonData(responseParams);
			}
		});
		
	}
	
	private void onKidsAllCartoonData(HttpResponseParams responseParams)
	{
		List list = null;
		// If the response is null, columnId stays 0 and list stays null, and both are still passed
		// to updateAdapterItem.
		int columnId = 0;
		
		try
		{
			if (responseParams != null)
			{
				PromotionInfoJsonData data = (PromotionInfoJsonData)responseParams.getResponseData();
				// Unboxing throws if the request object is missing; the catch below logs it.
				columnId = (Integer) responseParams.getRequestObject();
				
				if (data != null)
				{
					list = data.getList();
					
					LogUtils.d("onHomeColumnData: list=" + list);
				}
				
			}
			
			
			// Responses that arrive while there is no adapter are dropped.
			if (mGridAdapter != null)
			{
				mGridAdapter.updateAdapterItem(columnId, list);
			}
			
		} 
		catch (Exception e)
		{
			LogUtils.e("onHomeColumnData error: " + e);
		}
	}
	
	private void onGridITemClick(int position)
	{
		// Adapter items are cast to KidsColumnInfoData, and the item's id, column and row go into
		// the click stat.
		KidsColumnInfoData itemData = (KidsColumnInfoData)mGridAdapter.getItem(position);
		
		SyrerioUserBehaviorStat.sendAllItemClickStat(itemData.getId(), itemData.getColumn(), itemData.getRow());
		
		onItemClick(KIDS_TYPE_ALL_CARTOONS, position, itemData);
		
	}

	
}
