/*
 * Base fragment for the kids pages. It sends each resume to one of two hooks, depending on whether
 * onCreateView received saved state. It records the user id and pay type on every pause so
 * subclasses can detect a change, and it turns item clicks into either a validated page switch
 * through KidsCenterActivity or a web view. The hooks and update do nothing by default.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.ui.activity.KidsBaseActivity;
import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.kids.fin.utils.KidsPageSwitcher;
import com.syrerio.library.core.SyrerioBaseFragment;
import com.syrerio.library.utils.LogUtils;

public class KidsBaseFragment extends SyrerioBaseFragment {

    public static final String TAG = "KidsBaseFragment";
    
	/**
	 * Page type codes for onItemClick; any of these three picks its first branch whatever the
	 * item's itype.
	 */
	public static final int KIDS_TYPE_ALL_CARTOONS = 21;
	public static final int KIDS_TYPE_FAVORITES = 31;
	public static final int KIDS_TYPE_PAID_SERIALS = 32;
	
	 public static final String FRAGMENT_BUNDLE_KEY = "SyrerioKidsFragmentBundle";
	
    /**
     * Set in each onCreateView; until the next one, every onResume of a restored fragment takes
     * the saved-instance path.
     */
    protected boolean mIsInstanceSaved = false;
    private Bundle mSavedInstanceState = null;
	private long mUserId = 0;
	private int mUserPayType = 0;
    private boolean mReused = false;
    
	public KidsBaseFragment()
	{
	    mReused = false;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept because onResume runs later and has to pull the nested bundle out from under
        // FRAGMENT_BUNDLE_KEY.
        this.mSavedInstanceState = savedInstanceState;
        this.mIsInstanceSaved = (savedInstanceState != null);
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// The user snapshot is retaken on every pause, before the onSaveInstance hook runs.
		saveUserInfo();
		onSaveInstance();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.d("onResume");
		
        // A restored fragment whose state lacks the key still goes to onResumeSavedInstance, with
        // a null bundle.
        if(mIsInstanceSaved)
        {
        	Bundle bundle = null;
        	if (mSavedInstanceState != null)
        	{
        		bundle = mSavedInstanceState.getBundle(FRAGMENT_BUNDLE_KEY);
        	}
        	
            LogUtils.d("onResume: bundle=" + bundle);
            onResumeSavedInstance(bundle);
        }
        else
        {
            onResumeWithoutSavedInstance();
        }
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        LogUtils.d("onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
    }
    
    protected void onResumeWithoutSavedInstance()
    {
        
    }
    
    protected void onResumeSavedInstance(Bundle bundle)
    {
        
    }
    
    protected void onSaveInstance()
    {
        
    }
	
    public void update(KidsFragmentManager.OnFragmentUpdateResultListener l)
    {
    	
    }
    
    public void setReuse()
    {
        // Once set, the flag is never cleared in this class.
        mReused = true;
    }
    
    public boolean isReused()
    {
        return mReused;
    }
	
	protected void saveUserInfo() 
	{
		mUserId = UserManager.gSyreRioUserId;
		mUserPayType = UserManager.gSyrerioUserType;
	}
	
	protected boolean isUserInfoChanged() 
	{
		// Compares the globals with the snapshot from the last pause; before any pause, the
		// snapshot is 0 and 0.
		return (mUserId != UserManager.gSyreRioUserId) || (mUserPayType != UserManager.gSyrerioUserType);
	}
	
	/**
	 * The page type is checked before the item's itype, so the three page types always go through
	 * validation. Other page types are validated for itype 2, 11 or 3, itype 4 opens the item's
	 * URL, and any other itype does nothing. A non-KidsColumnInfoData item throws, and the
	 * exception is caught and logged.
	 */
	protected void onItemClick(final int type, int position, final Object itemData)
	{	    
		try 
		{
			LogUtils.d("VIENNETTA-onItemClick: timeStamp=" + System.currentTimeMillis());
			
			final KidsColumnInfoData data = (KidsColumnInfoData)itemData;
			
			 if (data != null)
			 {
				 int itype = data.getItype();
				 if ((type == KidsBaseFragment.KIDS_TYPE_ALL_CARTOONS) || 
						 (type == KidsBaseFragment.KIDS_TYPE_FAVORITES) ||
						 (type == KidsBaseFragment.KIDS_TYPE_PAID_SERIALS))
				 {
					 final long vid = data.getId();
					 int vidx = data.getVidx();
					 int playable = data.getPlayable();
					 // Only logged; for example, tagID 3 and vlTag 5 give 5.
					 int ageTag = Math.max(data.getTagID(), data.getVlTag());
					 
					 LogUtils.d("onItemClick: type=" + type +", vid=" + vid + ", vidx=" + vidx + ", ageTag=" + ageTag + 
						 ", playable=" + playable + ", itype=" + itype);
					 
					 // items without a type are opened as type 11
					 if (itype == 0)
					 {
						 // Changes the shared item object itself, so later reads of it see 11.
						 data.setItype(11);
					 }
					 
					 final KidsCenterActivity activity = (KidsCenterActivity) getActivity();
					 if (activity != null)
					 {
						 activity.validateVideoPlay((KidsColumnInfoData)itemData, new KidsBaseActivity.OnValidationResultListener() {
							 
								@Override
								public void onResult(int result) {
									// Result 0 switches pages with the original item; result 1
									// shows the parent dialog, whose result is ignored; any other
									// result does nothing.
									if (result == 0)
									{
										LogUtils.d("VIENNETTA-onItemClick: validation ok, timeStamp=" + System.currentTimeMillis());
										
										KidsPageSwitcher.switchToForResult(KidsBaseFragment.this, type, false, itemData);
										
									}
									else if (result == 1)
									{
										// display parent validation dialog.
										activity.showParentValidationDialog(new KidsBaseActivity.OnValidationResultListener() {
										 
											@Override
											public void onResult(int result) {
												
											}
										});;
									}
								}
							});
					 }
					 
					 
				 }
				 else if ((itype == 2) || ((itype == 11) ||  (itype == 3)))
				 {
					 // This branch reads getVid, where the first branch reads getId; the value is
					 // used only for logging.
					 long vid = data.getVid();
					 int vidx = data.getVidx();
					 int playable = data.getPlayable();
					 
					 LogUtils.d("onItemClick: type=" + type +", vid=" + vid + ", vidx=" + vidx + ", ageTag=" + data.getVlTag() + 
							 ", playable=" + playable);
					 
					 final KidsCenterActivity activity = (KidsCenterActivity) getActivity();
					 if (activity != null)
					 {
						 activity.validateVideoPlay((KidsColumnInfoData)itemData, new KidsBaseActivity.OnValidationResultListener() {
							 
								@Override
								public void onResult(int result) {
									if (result == 0)
									{
										LogUtils.d("VIENNETTA-onItemClick: validation ok, timeStamp=" + System.currentTimeMillis());
										
										KidsPageSwitcher.switchToForResult(KidsBaseFragment.this, type, false, itemData);
										
									}
									else if (result == 1)
									{
										// display parent validation dialog.
										activity.showParentValidationDialog(new KidsBaseActivity.OnValidationResultListener() {
										 
											@Override
											public void onResult(int result) {
												
											}
										});;
									}
								}
							});
					 }
				 }
				 else if (itype == 4)
				 {
					 String url = data.getUrl();
					 LogUtils.d("onItemClick: itype=" + itype + ", url=" + url);
					 
					 KidsCenterActivity activity = (KidsCenterActivity) getActivity();
					 if (activity != null)
					 {
						 activity.switchToWebView(url);
					 }
				 }
				 
	
			 }
			 
			
		} 
		catch (Exception e) 
		{
			LogUtils.e("onItemClick error: " + e);
		}
	}
}
