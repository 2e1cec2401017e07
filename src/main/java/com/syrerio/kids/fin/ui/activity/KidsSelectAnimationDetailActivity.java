package com.syrerio.kids.fin.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;
import com.syrerio.kids.fin.ui.fragment.KidsSelectAnimationDetailFragment;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;

/**
 * Hosts KidsSelectAnimationDetailFragment on its own for the video in the "videoId" extra; the
 * fragment's back button finishes this activity.
 */
public class KidsSelectAnimationDetailActivity extends KidsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_select_animation);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // Without the extra, the video id is 0.
            int videoId = getIntent().getIntExtra("videoId", 0);
            // This runs only on a first start. A recreated activity would otherwise add a second
            // detail fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.kidsSelectAnimation, KidsSelectAnimationDetailFragment.newInstance(true, videoId, R.layout.fragment_kids_select_animation_sub_detail))
                    .commit();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Set on every attach, so a restored fragment gets it too; its add button needs it.
        if (fragment instanceof KidsSelectAnimationDetailFragment) {
            ((KidsSelectAnimationDetailFragment) fragment).setSubFragmentAddListBtnListener((view, vid) -> {
                onAddListBtnHandle(view, vid);
            });
        }
    }

    /**
     * Same rule as KidsSelectAnimationActivity: a selected button removes the video from the
     * child list, otherwise it is added; the button flips only on status 1. Without membership
     * ordering and payment the payment page opens instead.
     */
    private void onAddListBtnHandle(View view, String vid) {
        if (Globals.gParenmemberOrder && UserManager.hasPay()) {
            // The state is read before the request, so the callback flips the button from this
            // value.
            final boolean added = view.isSelected();
            NetInterfaceRequestManager.HttpRequestCallback callback = result -> {
                if (result.userData != null) {
                    SyrerioJsonBean json = (SyrerioJsonBean) result.userData;
                    // Any other status, or a reply with no data, leaves the button as it was.
                    if (json.getStatus() == 1) {
                        view.setSelected(!added);
                    }
                }
            };
            // The selected state decides the request: selected cancels the video from the child
            // list, unselected adds it.
            if (added) {
                NetInterfaceRequestManager.cancelAddChildList(this, vid, callback);
            } else {
                NetInterfaceRequestManager.addChildList(this, vid, callback);
            }
        } else {
            // Both membership ordering and a payment are needed. Missing either opens the payment
            // page and records the quick-pay page visit.
            startPaymentPage();
            SyrerioUserBehaviorStat.sendMobClickQuickPayPage();
        }
    }
}
