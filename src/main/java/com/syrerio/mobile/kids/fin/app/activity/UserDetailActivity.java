/*
 * Shows the signed-in user's profile: an avatar, a shortened user name, one action button and a
 * short attribute list, all read from Globals fields. onCreate sizes each view from design-pixel
 * constants scaled by screen width, then initData fills the views in. initData stores the action
 * button's meaning in mAlterClickType, and onClick reads it. Paying or switching accounts opens
 * another screen for a result; onActivityResult then calls getUserInfo, whose reply comes back
 * through mHandler to doSomeThingInHandler, which saves the user and reruns initData. The progress
 * dialog is shown around these loads and is closed by initData or by the handler's error listener.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.UserInfo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 用户个人信息
 */
@NBSInstrumented
public class UserDetailActivity extends SyrerioBaseActivity {
    private TextView mTitleText;
    private RelativeLayout mPublicNavContainerRl,mUserInfoContainerRl,mRightBtnContainerRl;
    private ImageView mBackedBtn,mUserHeadIconImg,mAlterIv,mSwitchAccountIv;
    private TextView mUserNameTv;
    private ListView mUserinfoLv;
    private SyrerioHandler mHandler;
    /**
     * Screen width divided by the design width in Globals.gResOriWidth; the DEFAULT_* pixel sizes
     * are multiplied by it so each view keeps the same share of the screen on any device.
     */
    private float mScale;
    private SyrerioProgressDialog mDialog;
    private AttributeAdapter mAdapter;
    private static final int MSG_GET_USERINFO = 0;
    /**
     * Sizes below are pixels on the design width and mean something only after multiplying by
     * mScale.
     */
    private static final float DEFAULT_USER_HEADERICON_BOTTOM_MARGIN = 40.0F;
    private static final float DEFAULT_USER_HEADERICON_TOP_MARGIN = 50.0F;
    private static final int DEFAULT_USER_HEADERICON_LEFT_MARGIN = 26;
    private static final int DEFAULT_USER_HEADERICON_RIGHT_MARGIN =26;
    private static final int DEFAULT_USER_HEADERICON_WIDTH = 183;
    private static final int DEFAULT_USER_HEADERICON_HEIGHT = 183;
    private static final float DEFAULT_TEXT_SIZE = 50.0F;
    private static final int DEFAULT_USERINFO_CONTAINER_HEIGHT = 356;
    private static final int DEFAULT_USER_CONTROL_CONTAINER_TOP_MARGIN = 60;
    private static final int DEFAULT_USER_CONTROL_CONTAINER_BOTTOM_MARGIN = 60;
    private static final int DEFAULT_USER_CONTROL_CONTAINER_RIGHT_MARGIN = 42;
    private static final int DEFAULT_USER_CONTROL_BTN_WIDTH = 257;
    private static final int DEFAULT_USER_CONTROL_BTN_HEIGHT = 103;
    private static final int DEFAULT_USER_CONTROL_BTN_TOP_MARGIN = 30;
    private VolleyGsonRequest userInfoRequest;
    /**
     * The three actions the single alter button can take; initData picks one and onClick branches
     * on it.
     */
    private static final int CLICK_ID_UPDATE_USEINFO = 11110;
    private static final int CLICK_ID_UPGRADE = 11111;
    private static final int CLICK_ID_RENEW_VIP = 11112;
    /**
     * Starts as the complete-info action, so the button keeps that action if initData matches no
     * user type.
     */
    private int mAlterClickType = CLICK_ID_UPDATE_USEINFO;
    /**
     * These public codes and keys are the contract with the screens opened from here; a returning
     * pay screen must put DATA_VALUE_KEY_FOR_PAYLIST under DATA_KEY_FOR_PAYLIST for a refresh to
     * happen.
     */
    public static final int REQUEST_CODE_PAYLIST_REFURBISH = 569; //支付跳转
    public static final int REQUEST_CODE_USERSWITCHACCOUNT_REFURBISH = 570; //用户登录跳转
    public static final String DATA_KEY_FOR_PAYLIST = "data_paylist";
    public static final int DATA_VALUE_KEY_FOR_PAYLIST = 1111;
    public static final String DATA_KEY_FOR_USERSWITCHACCOUNT = "data_userswitchaccount";
    public static final int DATA_VALUE_FOR_USERSWITCHACCOUNT = 1112;
    public static final String KEY_NAME_FROM_USERDETAIL = "key_userdetail";
    public static final int KEY_VALUE_FROM_USERDETAIL = 1113;
    public static final int VALUE_FROM_USERDETAIL = 15656165;
    /**
     * Holds the most recent user-info request; each getUserInfo call replaces it.
     */
    private AFinalRequest mUuserInfoAFinalRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_user_detail);
        // Computed before initView, which uses it for almost every size.
        mScale = Globals.WIDTH / Globals.gResOriWidth;
        // Handler messages are passed to doSomeThingInHandler, so request replies are processed in
        // this activity.
        mHandler = new SyrerioHandler(this){
            @Override
            public void doAnyThingAfterHandler(Message msg) {
                doSomeThingInHandler(msg);
            }
        };
        // On a handler error the code only logs and dismisses the dialog, so the screen keeps the
        // data it already shows.
        mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {
            @Override
            public void onError(String errorMsg) {
                SyrerioLog.d("error! = " + errorMsg);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        // The dialog must exist before initData runs, because initData shows and dismisses it.
        mDialog = new SyrerioProgressDialog(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the user center page each time it comes to the front.
        StatUtils.syrerioUIStat("usercenterpage",2,0,0,0,0,0,0,0,0,0,0,0,1);
    }

    private void initView(){
        mTitleText = (TextView)findViewById(R.id.public_top_text);
        mTitleText.setText("");
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the 74 design-pixel title size becomes real
        // pixels directly; every text size in this file uses the same unit.
        mTitleText.setTextSize(0,74 * mScale);
        TextView hello = (TextView)findViewById(R.id.login_hello_tv);
        // Equal to DEFAULT_TEXT_SIZE * mScale, written out from the two Globals fields.
        hello.setTextSize(0,DEFAULT_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);

        mUserHeadIconImg = (ImageView)findViewById(R.id.iv_headicon);
        mUserNameTv = (TextView)findViewById(R.id.login_username_tv);
        mUserNameTv.setTextSize(0,DEFAULT_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
        mUserinfoLv = (ListView)findViewById(R.id.lv_content);
        mBackedBtn =(ImageView)findViewById(R.id.public_left_bt);
        mBackedBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams usernameLp = (RelativeLayout.LayoutParams) mUserNameTv.getLayoutParams();
        mUserNameTv.setLayoutParams(usernameLp);

        mUserInfoContainerRl= (RelativeLayout)findViewById(R.id.rl_userinfo_container);
        RelativeLayout.LayoutParams userinfoContainerLp = (RelativeLayout.LayoutParams) mUserInfoContainerRl.getLayoutParams();
        userinfoContainerLp.width = Globals.WIDTH;
        // The header band is always the full screen width, and its height is 356 design pixels
        // scaled.
        userinfoContainerLp.height = (int)(DEFAULT_USERINFO_CONTAINER_HEIGHT * mScale);
        mUserInfoContainerRl.setLayoutParams(userinfoContainerLp);

        //标题栏修改
        RelativeLayout.LayoutParams publicBackedLp = (RelativeLayout.LayoutParams) mBackedBtn.getLayoutParams();
        // The back button is 76 by 57 on a 720-pixel-wide design, so on a 1080-pixel screen it
        // becomes 114 by 85 after int truncation of 85.5.
        publicBackedLp.width = (int)(Globals.WIDTH*76/720.0F);
        publicBackedLp.height = (int) (Globals.WIDTH * 57 / 720.0F);
        mBackedBtn.setLayoutParams(publicBackedLp);

        mPublicNavContainerRl = (RelativeLayout)findViewById(R.id.publ_title);
        ViewGroup.LayoutParams publicNavLp = mPublicNavContainerRl.getLayoutParams();
        publicNavLp.width = Globals.WIDTH;
        // 0.1333... is 96/720, so the title bar is 96 pixels high at 720 width and 144 at 1080.
        publicNavLp.height = (int)(Globals.WIDTH * 0.13333333333333333333333333333333f);
        mPublicNavContainerRl.setLayoutParams(publicNavLp);

        mSwitchAccountIv = (ImageView)findViewById(R.id.iv_switchaccount);
        mSwitchAccountIv.setOnClickListener(this);
        mAlterIv = (ImageView)findViewById(R.id.iv_alter);
        mAlterIv.setOnClickListener(this);
        RelativeLayout.LayoutParams alterLp = (RelativeLayout.LayoutParams)mAlterIv.getLayoutParams();
        // Both action buttons share the 257 by 103 design size; only the switch-account button
        // gets a 30 design-pixel top margin.
        alterLp.width = (int)(DEFAULT_USER_CONTROL_BTN_WIDTH * mScale);
        alterLp.height = (int)(DEFAULT_USER_CONTROL_BTN_HEIGHT * mScale);
        mAlterIv.setLayoutParams(alterLp);
        RelativeLayout.LayoutParams switchAccountLp = (RelativeLayout.LayoutParams)mSwitchAccountIv.getLayoutParams();
        switchAccountLp.width = (int)(DEFAULT_USER_CONTROL_BTN_WIDTH * mScale);
        switchAccountLp.height = (int)(DEFAULT_USER_CONTROL_BTN_HEIGHT * mScale);
        switchAccountLp.topMargin = (int)(DEFAULT_USER_CONTROL_BTN_TOP_MARGIN * mScale);
        mSwitchAccountIv.setLayoutParams(switchAccountLp);
        mRightBtnContainerRl = (RelativeLayout)findViewById(R.id.rl_right_btn_container);
        RelativeLayout.LayoutParams rightContainerLp = (RelativeLayout.LayoutParams)mRightBtnContainerRl.getLayoutParams();
        rightContainerLp.topMargin = (int)(DEFAULT_USER_CONTROL_CONTAINER_TOP_MARGIN * mScale);
        rightContainerLp.bottomMargin = (int)(DEFAULT_USER_CONTROL_CONTAINER_BOTTOM_MARGIN * mScale);
        rightContainerLp.rightMargin = (int)(DEFAULT_USER_CONTROL_CONTAINER_RIGHT_MARGIN * mScale);
        mRightBtnContainerRl.setLayoutParams(rightContainerLp);
        RelativeLayout.LayoutParams userHeadIconLp = (RelativeLayout.LayoutParams)mUserHeadIconImg.getLayoutParams();
        // The avatar size is scaled by the 720-pixel design width directly rather than by mScale,
        // while its margins use mScale.
        userHeadIconLp.width = (int)(Globals.WIDTH * DEFAULT_USER_HEADERICON_WIDTH / 720.0F);
        userHeadIconLp.height =(int)(Globals.WIDTH * DEFAULT_USER_HEADERICON_HEIGHT / 720.0F);
        userHeadIconLp.leftMargin = (int)(DEFAULT_USER_HEADERICON_LEFT_MARGIN * mScale);
        userHeadIconLp.rightMargin =(int)(DEFAULT_USER_HEADERICON_RIGHT_MARGIN * mScale);
        userHeadIconLp.topMargin = (int)(DEFAULT_USER_HEADERICON_TOP_MARGIN * mScale);
        userHeadIconLp.bottomMargin = (int)(DEFAULT_USER_HEADERICON_BOTTOM_MARGIN * mScale);
        mUserHeadIconImg.setLayoutParams(userHeadIconLp);
    }

    private void initData() {
        // The dialog is shown and dismissed within this call; when the handler calls this method,
        // the dismiss also closes the dialog that getUserInfo opened.
        mDialog.show();
        // User type 1 gets the VIP avatar background; any other value gets the plain one.
        if(Globals.syrerioUserType == 1){
            mUserHeadIconImg.setBackgroundResource(R.drawable.parents_vipuser_iv);
        }else {
            mUserHeadIconImg.setBackgroundResource(R.drawable.parents_user_iv);
        }

        String name = Globals.syrerioUserName;
        // Names longer than 12 characters are cut to 12 plus an ellipsis, so a 15-character name
        // shows its first 12 characters followed by "..."; a null name passes through uncut.
        if(Globals.syrerioUserName != null && Globals.syrerioUserName.length() > 12){
            name = name.substring(0,12) + "...";
        }
        mUserNameTv.setText(name);
        // An empty or null name comes before user type and offers completing the info; types 2 and
        // 3 get upgrade and type 1 gets renew. Any other type leaves both the click type and the
        // button image as they were.
        if (TextUtils.isEmpty(Globals.syrerioUserName)) {
            mAlterClickType = CLICK_ID_UPDATE_USEINFO;
            mAlterIv.setImageResource(R.drawable.selector_update_userinfo);
        } else if(Globals.syrerioUserType == 3 || Globals.syrerioUserType == 2){
            mAlterClickType = CLICK_ID_UPGRADE;
            mAlterIv.setImageResource(R.drawable.selector_user_upgrade);
        }else if(Globals.syrerioUserType == 1){
            mAlterClickType = CLICK_ID_RENEW_VIP;
            //续费按钮
            mAlterIv.setImageResource(R.drawable.selector_renew_vip);
        }
        mDialog.dismiss();
        // A new adapter is built on every call because the adapter copies Globals values when it
        // is created; the old one would keep showing the values from before the reload.
        mAdapter = new AttributeAdapter();
        mUserinfoLv.setAdapter(mAdapter);
    }

    private void getUserInfo() {
        // The dialog stays up until initData or the error listener dismisses it.
        mDialog.show();
        if(mUuserInfoAFinalRequest != null){
            mUuserInfoAFinalRequest = null;
        }
        // The request receives mHandler and MSG_GET_USERINFO, which is the what-code that
        // doSomeThingInHandler handles.
        mUuserInfoAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getUserInfo(),UserInfo.class,mHandler,MSG_GET_USERINFO);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class receives every click before this switch runs.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_alter://修改信息
                // Complete-info opens the shared account screen in its complete-info mode and does
                // not wait for a result.
                if(mAlterClickType == CLICK_ID_UPDATE_USEINFO){
                    StatUtils.syrerioUIStat("completeinfobutton",1,0,0,0,0,0,0,0,0,0,0,0,1);
                    intent = new Intent(this,UserSwitchingAccountAndPerfectUserInfoActivity.class);
                    intent.putExtra(UserSwitchingAccountAndPerfectUserInfoActivity.CODE_TYPE, UserSwitchingAccountAndPerfectUserInfoActivity.CODE_PERFECTUSERINFO);
                    startActivity(intent);
                }else if(mAlterClickType == CLICK_ID_UPGRADE || mAlterClickType == CLICK_ID_RENEW_VIP){
                    String tag = "upgradememberbutton";
                    if(mAlterClickType == CLICK_ID_RENEW_VIP){
                        tag = "renewvipbutton";
                    }
                    StatUtils.syrerioUIStat(tag,1,0,0,0,0,0,0,0,0,0,0,0,1);
                    Globals.gSyrerioPageToPay = "mylekanpage";
                    startActivityForResult(new Intent(this, PayListActivity.class),REQUEST_CODE_PAYLIST_REFURBISH);
                }
                break;
            case R.id.iv_switchaccount:
                StatUtils.syrerioUIStat("changeaccountbutton",1,0,0,0,0,0,0,0,0,0,0,0,1);
                intent = new Intent(this,UserSwitchingAccountAndPerfectUserInfoActivity.class);
                intent.putExtra(UserSwitchingAccountAndPerfectUserInfoActivity.CODE_TYPE, UserSwitchingAccountAndPerfectUserInfoActivity.CODE_SWITCHINGACCOUNT);
                // Switch account tells the opened screen it came from here through
                // KEY_NAME_FROM_USERDETAIL, and waits for a result so that the profile can be
                // reloaded.
                intent.putExtra(KEY_NAME_FROM_USERDETAIL,KEY_VALUE_FROM_USERDETAIL);
                startActivityForResult(intent, REQUEST_CODE_USERSWITCHACCOUNT_REFURBISH);
                break;

            case R.id.public_left_bt:
                StatUtils.syrerioUIStat("return",1,0,0,0,0,0,0,0,0,0,0,0,1);
                // Goes through onBackPressed, so the title back button also reopens the parent
                // control screen.
                onBackPressed();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // The branch is chosen by resultCode, not requestCode, so the called screen must finish
        // with one of these values as its result code. A pay result refreshes only when its extra
        // matches; a switch-account result always refreshes.
        if(resultCode == REQUEST_CODE_PAYLIST_REFURBISH){
            if(data.getIntExtra(DATA_KEY_FOR_PAYLIST,0) == DATA_VALUE_KEY_FOR_PAYLIST){
                getUserInfo();
            }
        }else if(resultCode == REQUEST_CODE_USERSWITCHACCOUNT_REFURBISH){
            //检查用户信息并且刷新
            getUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // ParentControlActivity is opened with pwd_state "no_pwd" only when the back press
        // actually finishes this screen.
        if (super.isFinishing()) {
            Intent intent = new Intent(this, ParentControlActivity.class);
            intent.putExtra("pwd_state","no_pwd");
            startActivity(intent);
        }
    }


    protected void doSomeThingInHandler(Message msg){
        switch (msg.what){
            case MSG_GET_USERINFO:
                // msg.obj is cast to UserInfo and saved; initData then rereads Globals and
                // rebuilds the header and the list.
                UserInfo obj = (UserInfo)msg.obj;
                Utils.saveUserInfo(UserDetailActivity.this, obj);
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Holds four label/value rows: level, user ID, service code and expiry. getCount returns 3 for
     * ordinary users, so the expiry row appears only for type 1, whose level also reads as paid.
     */
    private class AttributeAdapter extends BaseAdapter{
        int length = 3;
        String[] attname = new String[]{"等   级 ：","用户ID ：","客服码 ：","有效期 ："};
        /**
         * Values are captured when the adapter is created, which is why initData makes a new
         * adapter after each reload.
         */
        String[] attvalues = new String[]{"普通", String.valueOf(Globals.SyreRioUserId),Globals.Mac,Globals.syrerioEndTime};
        private static final int DEFAULT_ITEM_HEIGHT = 118;
        public AttributeAdapter(){
            if(Globals.syrerioUserType == 1){
                attvalues[0] = "付费用户";
                length = 4;
            }
        }
        @Override
        public int getCount() {
            return length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView,ViewGroup parent) {
            // Each row is inflated fresh and sized like the rest of the screen: 50 design-pixel
            // text, a 50 design-pixel left padding on the value, and a 118 design-pixel row
            // height.
            View view = View.inflate(UserDetailActivity.this, R.layout.item_userdetail, null);
            TextView tv_attribute_name = (TextView) view.findViewById(R.id.tv_attribute_name);
            tv_attribute_name.setTextSize(0, Globals.WIDTH * DEFAULT_TEXT_SIZE / Globals.gResOriWidth);
            TextView tv_attribute_value = (TextView) view.findViewById(R.id.tv_attribute_value);
            tv_attribute_value.setTextSize(0, Globals.WIDTH * DEFAULT_TEXT_SIZE / Globals.gResOriWidth);
            tv_attribute_value.setPadding((int)(DEFAULT_TEXT_SIZE * mScale),0,0,0);
            LinearLayout rootView = (LinearLayout)view.findViewById(R.id.ll_item_container);
            // The cast requires ll_item_container to sit directly inside a RelativeLayout in
            // item_userdetail.
            RelativeLayout.LayoutParams rootviewLp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            rootviewLp.height = (int)(DEFAULT_ITEM_HEIGHT * mScale);
            rootView.setLayoutParams(rootviewLp);
            tv_attribute_name.setText(attname[position]);
            tv_attribute_value.setText(attvalues[position]);
            return view;
        }

    }
}
