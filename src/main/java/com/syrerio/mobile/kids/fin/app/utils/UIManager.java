/*
 * Switches fragments inside one container of a FragmentActivity by adding, showing, hiding,
 * replacing and removing them through the support FragmentManager. Fragments are identified by
 * their mTag: before adding, checkFragmentIsAdd swaps in the instance the manager already holds
 * under that tag, so a fragment is shown again rather than added twice. A single static instance
 * is reused, and each getInstance call points it at the latest activity and container. It also
 * tracks the fragment last set as current.
 */
package com.syrerio.mobile.kids.fin.app.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.fragment.BaseFragment;

import java.util.List;

public class UIManager {

    private FragmentManager mFragmentManager;

    /**
     * 容器id
     */
    private int mContainerId;

    private BaseFragment mCurrentShowFragment;

    private static UIManager mUiManager = null;

    public static UIManager getInstance(int layout_id, FragmentActivity fa) {
        if (mUiManager == null) {
            mUiManager = new UIManager(layout_id, fa);
        } else {
            // When an activity is recreated, calling getInstance again moves the shared instance
            // onto the new manager and container.
            mUiManager.mContainerId = layout_id;
            mUiManager.mFragmentManager = fa.getSupportFragmentManager();
        }
        return mUiManager;
    }

    /**
     * The constructor is public, so separate instances can exist beside the shared one.
     */
    public UIManager(int layout_id, FragmentActivity fa) {
        this.mContainerId = layout_id;
        this.mFragmentManager = fa.getSupportFragmentManager();
    }

    /**
     * Hides fromFragment and brings up toFragment. If the manager already holds it, it is shown;
     * otherwise it is added under its mTag with a back-stack entry, so pressing Back reverses the
     * transaction. The current fragment is not changed here.
     */
    public void add(BaseFragment fromFragment, BaseFragment toFragment,Bundle mBundle) {
        if (fromFragment == null || toFragment == null) {
            SyrerioLog.d("fragment == null");
            return;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fromFragment = checkFragmentIsAdd(fromFragment);
        toFragment = checkFragmentIsAdd(toFragment);
        if (toFragment == null || toFragment.isAdded()) {
            fragmentTransaction.hide(fromFragment).show(toFragment);
        } else {
            fragmentTransaction.hide(fromFragment).add(mContainerId,
                    toFragment, toFragment.mTag);
                fragmentTransaction.addToBackStack(null);
        }
        
        fragmentTransaction.commit();
    }
    
    /**
     * Returns the fragment the manager holds under the same mTag, or the given one if none is
     * found or the lookup throws, for example when the found fragment is not a BaseFragment. The
     * result is never null for a non-null argument.
     */
    private BaseFragment checkFragmentIsAdd(BaseFragment fragment) {
        BaseFragment temp = null;
        try {
            temp = (BaseFragment) mFragmentManager
                    .findFragmentByTag(fragment.mTag);
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        if (temp == null) {
            temp = fragment;
        }

        return temp;
    }

    /**
     * Replaces the container's content only when no fragment with this tag exists; in either case
     * the fragment becomes current and the transaction is committed.
     */
    public void replaceUI(BaseFragment fragment) {
        String tag = fragment.mTag;
        if (mFragmentManager != null && tag != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            Fragment tempFragment = mFragmentManager
                    .findFragmentByTag(tag);
            if (tempFragment == null) {
                ft.replace(mContainerId, fragment);
            } 
            setCurrentFragment(fragment);
            ft.commit();
        }
    }

    /**
     * By default a new fragment goes on the back stack, and the commit does not allow state loss.
     */
    public void add(BaseFragment fragment, Bundle mBundle) {
        add(fragment, mBundle,true);
    }
    
    public void add(BaseFragment fragment, Bundle mBundle,boolean addToBackStack) {
        add(fragment, mBundle,addToBackStack,false);
    }
    
    public void add(BaseFragment fragment, Bundle mBundle,boolean addToBackStack, boolean allowLoss) {
        if (fragment == null) {
            SyrerioLog.d("fragment == null");
            return;
        }

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mBundle != null) {
            fragment.setArguments(mBundle);
        }

        BaseFragment  mfragment = null;
        mfragment = checkFragmentIsAdd(fragment);
        // checkFragmentIsAdd never returns null; an instance the manager already holds is shown
        // and the others hidden instead of being added again.
        if (!mfragment.isAdded()) {
            ft.add(mContainerId, mfragment,
                    mfragment.mTag);
            
            // A back-stack entry is recorded only for a newly added fragment; showing an existing
            // one cannot be undone with Back.
            if (addToBackStack) {
                ft.addToBackStack(null);
            }
        } else {
            ft.show(mfragment);
            
            List<Fragment> fragments = mFragmentManager.getFragments();
            for (Fragment frag : fragments) {
                if (frag != mfragment) {
                    ft.hide(frag);
                }
            }
        }
        setCurrentFragment(mfragment);
        
        // commitAllowingStateLoss lets the call go through after the activity has saved its state,
        // where commit would throw IllegalStateException.
        if (allowLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }
    
    /**
     * Removes the fragment with this tag, if there is one, without a back-stack entry.
     */
    public void remove(String fragment_id) {
        Fragment fragmentHide = mFragmentManager.findFragmentByTag(fragment_id);
        if (fragmentHide != null) {
            mFragmentManager.beginTransaction().remove(fragmentHide).commit();
        }
    }

    /**
     * Only replaceUI and the four-argument add update this; add(from, to, bundle) does not.
     */
    public void setCurrentFragment(BaseFragment currentFragment) {
        this.mCurrentShowFragment = currentFragment;
    }
    
    public BaseFragment getCurrentFragment() {
        return mCurrentShowFragment;
    }

}
