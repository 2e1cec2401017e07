/*
 * Parent center screen: it hosts KidsParentCenterFragment, starts other pages by custom intent
 * actions from its button handlers, and sends page stats. onItemClick reads a poster's itype and
 * opens the detail, payment, web or external-browser target.
 */
package com.syrerio.kids.fin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.ParentCenterPosterInfo;
import com.syrerio.kids.fin.ui.fragment.KidsParentCenterFragment;
import com.syrerio.kids.fin.utils.KidsUtility;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.library.utils.LogUtils;

public class KidsParentCenterActivity extends AppCompatActivity {

    private static final String TAG = "KidsParentCenterActivit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_parentcenter);

        initView();
        // The fragment and the page-shown stat are set up only on the first creation.
        // After recreation the restored fragment is looked up and given the click listener.
        KidsParentCenterFragment fragment = (KidsParentCenterFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container_parentcenter);
        if (savedInstanceState == null) {
            fragment = new KidsParentCenterFragment();

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_parentcenter, fragment)
                    .commitNow();
            SyrerioUserBehaviorStat.sendShowParentCenterPageStat();
        }
        // After recreation the fragment is the one found by id; if none was restored, no listener
        // is set.
        if (fragment != null) {
            fragment.setItemClickListener(new KidsParentCenterFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int nPosition, ParentCenterPosterInfo info) {
                    KidsParentCenterActivity.this.onItemClick(nPosition, info);
                }
            });
        }
    }

    private void initView() {

    }

    public void onCancelActivity(View view) {
        finish();
    }

    public void onVipButtonClick(View view) {
        Intent intent = new Intent("com.syrerio.kids.fin.intent.action.PAYMENT");
        startActivity(intent);
        SyrerioUserBehaviorStat.sendClickVipPageFromParentCenterPageStat();
    }

    public void onSelVideoButtonClick(View view) {
        Intent intent = new Intent("com.syrerio.kids.fin.intent.action.SELECTANIMATION");
        startActivity(intent);
    }

    public void onMessageButtonClick(View view) {
        Intent intent = new Intent("com.syrerio.kids.fin.intent.action.KidsMessageActivity");
        startActivity(intent);
        SyrerioUserBehaviorStat.sendClickMessagePageStat();
        SyrerioUserBehaviorStat.sendShowMessagePageStat();
    }

    public void onParentControlButtonClick(View view) {
        Intent intent = new Intent("com.syrerio.kids.fin.intent.action.PARENTCONTROL");
        startActivity(intent);
        SyrerioUserBehaviorStat.sendClickParentControlPageStat();
        SyrerioUserBehaviorStat.sendShowParentControlPageStat();
    }

    /**
     * A null info is ignored; an itype matching none of the branches does nothing.
     */
    private void onItemClick(int position, ParentCenterPosterInfo info) {
        if (info == null) {
            return;
        }

        LogUtils.d("onItemClick: " + position);
        if (info.itype == ParentCenterPosterInfo.lkNaItemCellDetailActionType) {
            Intent intent = new Intent("com.syrerio.kids.fin.intent.action.SELECTANIMATIONDETAIL");
            // The video id is cast to int before it is put in the extra.
            intent.putExtra("videoId", (int) info.vid);
            startActivity(intent);
            // The slide animation is used only when Globals.CK_PLATFORM equals "4", compared
            // without regard to case.
            if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
                overridePendingTransition(R.anim.screen_slide_in, R.anim.screen_slide_out);
            }
        } else if (info.itype == ParentCenterPosterInfo.lkNaItemCellPayActionType || info.itype == ParentCenterPosterInfo.lkNaItemCellBuyActionType) {
            //open payment page.
            Intent intent = new Intent("com.syrerio.kids.fin.intent.action.PAYMENT");
            startActivity(intent);
        } else if (info.itype == ParentCenterPosterInfo.lkNaItemCellWebViewActionType) {
            // Web items open only when playable is 1; other values are ignored.
            if (info.playable == 1) {
                KidsUtility.openWebBrowser(this, info.url);
            }
        } else if (info.itype == ParentCenterPosterInfo.lkNaItemCellOpenUrl) {
            KidsUtility.openExternalBrowser(this, info.url);
        }
    }
}
