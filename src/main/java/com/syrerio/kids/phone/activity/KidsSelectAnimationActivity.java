/*
 * Hosts a stack of fragments in one container: the home list, then a sub page, then a detail page,
 * each pushed by replacing the container and adding to the back stack. The sub and detail pages
 * report add-to-list button clicks back here, and the search fragment reports its select-all
 * click. Both routes add a video to the child list or cancel it through a network call, chosen by
 * the button's selected state. A request is sent only when Globals.gParenmemberOrder and
 * UserManager.hasPay() are both true; otherwise the payment page opens instead.
 */
package com.syrerio.kids.phone.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationHomePageBean;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationSubPageBean;
import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;
import com.syrerio.kids.fin.ui.activity.KidsBaseActivity;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationDetailFragment;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.kids.phone.fragment.KidsSelectAnimationHomeFragment;
import com.syrerio.kids.phone.fragment.KidsSelectAnimationSearchFragment;
import com.syrerio.kids.phone.fragment.KidsSelectAnimationSubFragment;
import com.syrerio.library.utils.LogUtils;

public class KidsSelectAnimationActivity extends KidsBaseActivity implements KidsSelectAnimationHomeFragment.OnListFragmentInteractionListener, KidsSelectAnimationSearchFragment.OnSelectAllBtnListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_select_animation);
        // Only on a fresh start; after recreation the fragment manager restores its fragments
        // itself, so adding the home fragment again would stack a second copy.
        if (null == savedInstanceState){
            getSupportFragmentManager().beginTransaction().replace(R.id.kidsSelectAnimation, new KidsSelectAnimationHomeFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Defers to the default handling, which pops the back stack first, so Back steps from
        // detail to sub to home before leaving.
        super.onBackPressed();
    }

    @Override
    public void onListFragmentInteraction(KidsSelectAnimationHomePageBean item) {
        LogUtils.v(item.toString());
        KidsSelectAnimationSubFragment kidsSelectAnimationSubFragment = KidsSelectAnimationSubFragment.newInstance(item);
        // Both listeners are attached before the commit, so the sub page routes item clicks and
        // add-button clicks straight back to this activity's handlers.
        kidsSelectAnimationSubFragment.setmSubFragmentInteractionListener(item1 -> {
            onKidsSelectAnimationSubFragmentInteraction(item1);
        });
        kidsSelectAnimationSubFragment.setmSubFragmentAddListBtnHandleListener((view, vid) -> {
            onKidsSelectAnimationSubFragmentAddListBtnHandle(view, vid);
        });
        // Added to the back stack so Back returns to the home list instead of closing the
        // activity.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.kidsSelectAnimation, kidsSelectAnimationSubFragment).commit();
    }

    public void onKidsSelectAnimationSubFragmentInteraction(KidsSelectAnimationSubPageBean item) {
        LogUtils.v("onKidsSelectAnimationSubFragmentInteraction  " + item.toString());
        // Opens the detail page for the clicked item's vid; its add button reuses the same toggle
        // handler as the sub page.
        KidsSelectAnimationDetailFragment videoDetailsFragment = KidsSelectAnimationDetailFragment.newInstance(false, item.getVid(), R.layout.fragment_kids_select_animation_sub_detail);
        videoDetailsFragment.setSubFragmentAddListBtnListener((view, vid) -> {
            onKidsSelectAnimationSubFragmentAddListBtnHandle(view, vid);
        });
        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.kidsSelectAnimation, videoDetailsFragment).commit();
    }

    /**
     * The button's selected state is the toggle: selected means the video is already listed, so a
     * click cancels it. setAll is true here, so a successful call only flips this button.
     */
    public void onKidsSelectAnimationSubFragmentAddListBtnHandle(View view, String vid) {
        if (view.isSelected()) { // cancel add
            LogUtils.v("取消加入动画列表");
            cancelAddChildList(view, vid, true);
        }else {
            LogUtils.v("加入动画列表");
            addChildList(view, vid, true);
        }
    }

    /**
     * On success the button is deselected; when setAll is false it also looks up the search
     * fragment and deselects all its videos.
     */
    private void cancelAddChildList(View view, String vid, boolean setAll) {
        if (Globals.gParenmemberOrder && UserManager.hasPay()) {
            // The callback acts only when userData is non-null and its status is 1; any other
            // result leaves the button as it was.
            NetInterfaceRequestManager.cancelAddChildList(this, vid, result -> {
                if (result.userData != null) {
                    SyrerioJsonBean json = (SyrerioJsonBean) result.userData;
                    if (json != null) {
                        if (json.getStatus() == 1) {
                            view.setSelected(false);
                            LogUtils.v("cancel add child list success");
                            if (setAll) {
                                return;
                            }
                            // Takes the second fragment the manager reports; the instanceof check
                            // skips the update when that fragment is not the search page.
                            Fragment videoListFragment =  getSupportFragmentManager().getFragments().get(1);
                            if (videoListFragment instanceof KidsSelectAnimationSearchFragment) {
                                ((KidsSelectAnimationSearchFragment) videoListFragment).setAllVideoSelect(false);
                            }
                        }
                    }
                }
            });
        } else {
            // No request is made without both conditions; the payment page opens and a stat event
            // is sent instead.
            startPaymentPage();
            SyrerioUserBehaviorStat.sendMobClickQuickPayPage();
        }
    }

    /**
     * Mirrors cancelAddChildList but marks the button selected on success and selects all videos
     * in the search fragment when setAll is false.
     */
    private void addChildList(View view, String vid, boolean setAll) {
        if (Globals.gParenmemberOrder && UserManager.hasPay()) {
            NetInterfaceRequestManager.addChildList(this, vid, result -> {
                if (result.userData != null) {
                    SyrerioJsonBean json = (SyrerioJsonBean) result.userData;
                    if (json != null) {
                        if (json.getStatus() == 1) {
                            LogUtils.v("add child list success");
                            view.setSelected(true);
                            if (setAll) {
                                return;
                            }
                            Fragment videoListFragment =  getSupportFragmentManager().getFragments().get(1);
                            if (videoListFragment instanceof KidsSelectAnimationSearchFragment) {
                                ((KidsSelectAnimationSearchFragment) videoListFragment).setAllVideoSelect(true);
                            }
                        }
                    }
                }
            });
        } else {
            startPaymentPage();
            SyrerioUserBehaviorStat.sendMobClickQuickPayPage();
        }
    }

    /**
     * The select-all path passes setAll false, so a successful change also updates every video in
     * the search fragment.
     */
    @Override
    public void OnSelectAllBtnClick(View view, String vid) {
        if (view.isSelected()) {
            LogUtils.v("取消加入动画列表");
            cancelAddChildList(view, vid, false);
        }else {
            LogUtils.v("加入动画列表");
            addChildList(view, vid, false);
        }
    }
}
