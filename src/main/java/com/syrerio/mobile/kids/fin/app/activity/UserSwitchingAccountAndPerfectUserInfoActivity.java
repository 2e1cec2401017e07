/*
 * Hosts one of two fragments under a common title bar: one switches to an existing account and the
 * other completes the user's info. The CODE_TYPE extra chooses which, with account switching as
 * the default. The chosen fragment is given to a UIManager built around the fl_content container,
 * and the fragment also receives that UIManager. When the screen was opened with
 * KEY_OPEN_SOURCE_PAGE_PWDINPUT set to VALUE_PAGE_PWDINPUT, leaving through back also reopens
 * ParentControlActivity.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.fragment.UserPerfectUserInfoFragment;
import com.syrerio.mobile.kids.fin.app.fragment.UserSwitchingAccountFragment;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.UIManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 完善用户信息以及切换用户所登录的账号
 */
@NBSInstrumented
public class UserSwitchingAccountAndPerfectUserInfoActivity extends SyrerioBaseActivity {
    /**
     * Values of the CODE_TYPE extra; UserDetailActivity passes one of these two.
     */
    public static final int CODE_PERFECTUSERINFO = 99;
    public static final int CODE_SWITCHINGACCOUNT = 100;
    public static final String CODE_TYPE = "code_switchingaccount";
    private TextView mTopTitleTextView;
    private RelativeLayout mPublicNavContainerRl;
    private ImageView mTopBackedImg;
    private float mScale;
    /**
     * Set only by initData from the launch intent, and read by onBackPressed.
     */
    private boolean mFromParentControlPage = false;
    public static final String KEY_OPEN_SOURCE_PAGE_PWDINPUT = "source_page";
    public static final int VALUE_PAGE_PWDINPUT = 59561616;
    public static final int REQUESTCODE_KEY_VALUE = 233;
    public static final int REQUESTCODE_VALUE_NORMAL = 233;
    public static final int REQUESTCODE_VALUE_REFRESH = 235;
    private UIManager mUiManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_user_alterandregisterinfo);
        // Screen width over design width, used here only for the title text size.
        mScale = Globals.WIDTH / Globals.gResOriWidth;
        mUiManager = new UIManager(R.id.fl_content,this);
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mPublicNavContainerRl = (RelativeLayout)findViewById(R.id.publ_title);
        RelativeLayout.LayoutParams publicNavLp = (RelativeLayout.LayoutParams) mPublicNavContainerRl.getLayoutParams();
        publicNavLp.width = Globals.WIDTH;
        // The title bar is 96/720 of the screen width high and the back button is 76 by 57 on the
        // 720 design, the same sizes UserDetailActivity uses.
        publicNavLp.height = (int)(Globals.WIDTH * 0.13333333333333333333333333333333f);
        mPublicNavContainerRl.setLayoutParams(publicNavLp);

        mTopBackedImg = (ImageView)findViewById(R.id.public_left_bt);
        mTopBackedImg.setOnClickListener(this);
        mTopTitleTextView = (TextView)findViewById(R.id.public_top_text);
        mTopTitleTextView.setTextSize(0,74 * mScale);

        RelativeLayout.LayoutParams publicBackedLp = (RelativeLayout.LayoutParams) mTopBackedImg.getLayoutParams();
        publicBackedLp.width = (int)(Globals.WIDTH*76/720.0F);
        publicBackedLp.height = (int) (Globals.WIDTH * 57 / 720.0F);
        mTopBackedImg.setLayoutParams(publicBackedLp);
    }

    private void initData() {
        if(getIntent().getIntExtra(KEY_OPEN_SOURCE_PAGE_PWDINPUT,0) == VALUE_PAGE_PWDINPUT){
            //来自密码输入页
            mFromParentControlPage = true;
        }
        // Any value other than CODE_SWITCHINGACCOUNT selects the complete-info fragment, not only
        // CODE_PERFECTUSERINFO; a missing extra selects switching.
        int code =  getIntent().getIntExtra(CODE_TYPE, CODE_SWITCHINGACCOUNT);
        if (code == CODE_SWITCHINGACCOUNT) {
            mTopTitleTextView.setText("切换已有账号");
            mUiManager.add(UserSwitchingAccountFragment.newInstance(mUiManager),null,false,false);
        } else {
            mTopTitleTextView.setText("完善信息");
            mUiManager.add(UserPerfectUserInfoFragment.newInstance(mUiManager),null,false,false);
        }
    }
    

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_left_bt:
                StatUtils.syrerioUIStat("return",1,0,0,0,0,0,0,0,0,0,0,0,1);
                onBackPressed();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // ParentControlActivity is started only when back actually finished the screen and the
        // screen was opened from the password page.
        if(super.isFinishing() && mFromParentControlPage){
            Intent intent = new Intent(this,ParentControlActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Finishes when a message's what equals the back button id, recording the same "return" stat
     * as a click on that button.
     */
    protected void doSomeThingInHandle(Message msg) {
        switch (msg.what) {
            case  R.id.public_left_bt:
                StatUtils.syrerioUIStat("return",1,0,0,0,0,0,0,0,0,0,0,0,1);
                finish();
                break;
            default:
                break;
        }
    }
}
