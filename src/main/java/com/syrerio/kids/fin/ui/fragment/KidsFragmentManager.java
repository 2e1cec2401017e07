/*
 * Keeps one cached fragment per tag and swaps them into a single container, carrying each
 * fragment's saved state across swaps. showFragment gets or creates the incoming fragment through
 * getFragmentFromTag and saves the outgoing fragment's state into mStateMap. It then gives the
 * incoming fragment its earlier state before replacing the container. The manager is a lazily
 * created singleton. setContainerId must be called before showFragment, because the container id
 * starts at 0.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.syrerio.library.utils.LogUtils;

import java.util.HashMap;

public class KidsFragmentManager {

    private static final String TAG = "KidsFragmentManager";

    //fragment tag.
    public static final String KIDS_HOME_FRAGMENT_TAG = "KidsHomeFragment";
    public static final String ALL_VIDEOS_FRAGMENT_TAG = "AllVideosFragment";
    public static final String FAVORITE_VIDEOS_FRAGMENT_TAG = "FavoriteVideosFragment";
    public static final String LOCAL_VIDEOS_FRAGMENT_TAG = "LocalVideosFragment";

    private static KidsFragmentManager mInstance;

    /**
     * Saved states and fragment instances, both keyed by fragment tag. A tag keeps the same
     * fragment object for as long as this manager lives.
     */
    private HashMap<String, Fragment.SavedState> mStateMap = null;
    private HashMap<String, KidsBaseFragment> mFragments = null;
    private KidsBaseFragment mCurrentFragment = null;
    private int mContainerId = 0;

    KidsFragmentManager() {
        mStateMap = new HashMap<String, Fragment.SavedState>(4);
        mFragments = new HashMap<String, KidsBaseFragment>(4);
    }

    /**
     * Created on the first call. After onDestroy, the next call builds a new manager with empty
     * maps and a container id of 0.
     */
    public static final KidsFragmentManager getInstance() {
        if (null == mInstance) {
            mInstance = new KidsFragmentManager();
        }
        return mInstance;
    }

    public static final void onDestroy() {
        if (null != mInstance) {
            mInstance.destroy();
            mInstance = null;
        }
    }

    public void setContainerId(int id) {
        mContainerId = id;
    }

    /**
     * The outgoing fragment's state is saved before replace, while the FragmentManager still holds
     * it; saveFragmentInstanceState works only on a fragment attached to that manager. An empty or
     * unknown tag gives no fragment. In that case the transaction is never committed and the
     * current fragment stays.
     */
    public void showFragment(FragmentManager fm, String fragmentTag) {
        if (null != fm) {
            LogUtils.d("showFragment: tag=" + fragmentTag + ", fm=" + fm);
            FragmentTransaction transaction = fm.beginTransaction();
            KidsBaseFragment newFragment = getFragmentFromTag(fragmentTag);
            saveFragmentInstanceState(fm, mCurrentFragment);
            Fragment.SavedState savedState = getSavedInstanceState(fragmentTag);
            if (null != newFragment) {
                LogUtils.d("showFragment: state=" + savedState);
                if (null != savedState && !newFragment.isAdded()) {
                    LogUtils.d("showFragment: reused state!");
                    // setInitialSavedState is only valid while the fragment is not added, so it
                    // is skipped for a fragment that is still added.
                    newFragment.setInitialSavedState(savedState);
                }
                transaction.replace(mContainerId, newFragment, fragmentTag);
                transaction.show(newFragment);
                transaction.commit();
                // Recorded so that the next showFragment call saves this fragment's state.
                mCurrentFragment = newFragment;
            }
        }
    }

    public void updateFragment(String fragmentTag) {
        updateFragment(fragmentTag, null);
    }

    public void updateFragment(String fragmentTag, OnFragmentUpdateResultListener callback) {
        KidsBaseFragment fragment = getFragmentFromTag(fragmentTag);
        if (null != fragment) {
            fragment.update(callback);
        }
    }

    // Asks the home, all-videos and favorite fragments to refresh their data.
    public void updateFragmentData() {
        if (null != mFragments) {
            KidsBaseFragment fragment = mFragments.get(KIDS_HOME_FRAGMENT_TAG);
            if (null != fragment) {
                fragment.update(null);
            }
            fragment = mFragments.get(ALL_VIDEOS_FRAGMENT_TAG);
            if (null != fragment) {
                fragment.update(null);
            }
            fragment = mFragments.get(FAVORITE_VIDEOS_FRAGMENT_TAG);
            if (null != fragment) {
                fragment.update(null);
            }
        }
    }

    private void destroy() {
        if (null != mStateMap) {
            mStateMap.clear();
            mStateMap = null;
        }
    }

    /**
     * Returns the cached fragment for the tag and marks it as reused, or builds one for the three
     * known tags and caches it. For any other non-empty tag, null is cached and returned. An empty
     * tag returns null without touching the map.
     */
    private KidsBaseFragment getFragmentFromTag(String tag) {
        KidsBaseFragment fragment = null;
        if (!TextUtils.isEmpty(tag)) {
            if (null != mFragments) {
                fragment = mFragments.get(tag);
            }
            if (null == fragment) {
                // new fragment.
                if (tag.equalsIgnoreCase(KIDS_HOME_FRAGMENT_TAG)) {
                    fragment = new KidsHomeFragment();
                } else if (tag.equalsIgnoreCase(ALL_VIDEOS_FRAGMENT_TAG)) {
                    fragment = new KidsAllCartoonFragment();
                } else if (tag.equalsIgnoreCase(FAVORITE_VIDEOS_FRAGMENT_TAG)) {
                    fragment = new KidsFavoriteFragment();
                }
                mFragments.put(tag, fragment);
            } else {
                fragment.setReuse();
            }
        }
        LogUtils.d("getFragmentFromTag tag=" + tag + ", fragment=" + fragment);
        return fragment;
    }

    /**
     * Stores the state under the fragment's own tag, which showFragment set through replace, so
     * that showing the same tag again finds it.
     */
    private void saveFragmentInstanceState(FragmentManager fm, Fragment fragment) {
        if (null != fm && null != fragment) {
            String tag = fragment.getTag();
            if (!TextUtils.isEmpty(tag)) {
                if (null != mStateMap) {
                    Fragment.SavedState savedState = fm.saveFragmentInstanceState(fragment);
                    mStateMap.put(tag, savedState);
                }
            }
        }
    }

    /**
     * Returns null for an empty tag or for a tag whose state was never saved.
     */
    private Fragment.SavedState getSavedInstanceState(String tag) {
        Fragment.SavedState savedState = null;
        if (!TextUtils.isEmpty(tag)) {
            if (null != mStateMap) {
                savedState = mStateMap.get(tag);
            }
        }
        return savedState;
    }

	/*
	 * data refresh response interface.
	 */
    public interface OnFragmentUpdateResultListener {
        /**
         * updateFragment passes this callback to KidsBaseFragment.update; bSuccess reports how the
         * refresh went.
         */
        void onResult(boolean bSuccess);
    }
}
