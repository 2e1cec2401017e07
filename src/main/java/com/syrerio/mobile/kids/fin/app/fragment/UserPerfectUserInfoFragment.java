/*
 * Collects account credentials and optional baby details from the user, checks the credentials
 * locally, and submits everything to the server. initView builds the layout and scales it to the
 * screen width, wires the handler, progress dialog and date picker, and registers the fragment as
 * click listener. A submit click hides the keyboard, validates in checkInputInfo, then URL-encodes
 * the fields into an AFinalRequest bound to mHandler and MSG_SUBMIT_USERINFO_SUCCESS. Replies come
 * back through mHandler to doSomeThingInHandle, which dismisses the progress dialog and either
 * opens ParentControlActivity or shows a toast. The birthday field holds a hint text until
 * dateListener writes a picked date into it.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.ParentControlActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioToast;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.PerfectInfo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.UIManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * THEME_HOLO_LIGHT, used for the date picker, is an API 11 (Honeycomb) constant.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@NBSInstrumented
public class UserPerfectUserInfoFragment extends BaseFragment{
    public static final String CODE_IS_USERINFO = "isUserFullInfo";
    /**
     * Button size in pixels on a 720-pixel-wide reference screen; initView scales it by
     * Globals.WIDTH/720, so a 1080-wide screen gives 233*1080/720 = 349 by 115.
     */
    public static final int DEFAULT_BTN_WIDTH = 233;
    public static final int DEFAULT_BTN_HEIGHT = 77;
    private EditText mUsernameEdittext;
    private EditText mPasswordEdittext;
    private EditText mPasswordReEdittext;
    private EditText mBabyNameEdittext;
    private TextView mBadyBirthdayTextview;
    private RadioGroup mBabySexRadiogroup;
    private ImageButton mPerfectIbtn;
    private SyrerioHandler mHandler;
    private SyrerioProgressDialog mDialog;
    private AFinalRequest mPerfectInfoAFinalRequest;
    private VolleyGsonRequest perfectInfoRequest;
    private DatePickerDialog datePickerDialog;
    /**
     * Message code that marks a submit reply in doSomeThingInHandle and that is given to the
     * AFinalRequest.
     */
    private static final int MSG_SUBMIT_USERINFO_SUCCESS = 0X00C9;
    private static final int CONTAINER_BABYINFO_HEIGHT = 515;
    private static final int CONTAINER_BABYINFO_WIDTH = 535;
    private static final int CONTAINER_BABYINFO_TOP_MARGIN = 60;
    /**
     * Top margin as a fraction of container height, 60/515 ≈ 0.1165, so the margin keeps its
     * proportion when the container height changes; a 1030-pixel container gets roughly 120.
     */
    private static final float CONTAINER_BABYINFO_TOP_MARGIN_DENSITY = (float) CONTAINER_BABYINFO_TOP_MARGIN/(float)(CONTAINER_BABYINFO_HEIGHT);
    private RelativeLayout mBabyinfoContainerRl;
    private LinearLayout mBabyinfoInputContainerLl;
    /**
     * Ratio of Globals.WIDTH to Globals.gResOriWidth; scales the root container's side margins.
     */
    private float mScale;
    private TextView mErrorInfoTv;
    /**默认输入宝宝信息的提示文本*/
    private static final String DEFAULT_INPUT_BABY_HINT_TEXT = "点此输入宝宝生日..";
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mBaseView = View.inflate(getActivity(), R.layout.fragment_user_perfectinfo, null);
        mScale = Globals.WIDTH / Globals.gResOriWidth;
        // Every message this handler receives is passed on to doSomeThingInHandle.
        mHandler = new SyrerioHandler(getActivity()) {
            
            @Override
            public void doAnyThingAfterHandler(Message msg) {
                doSomeThingInHandle(msg);
            }
        };
        // The error path only logs and closes the progress dialog, so the screen is not left
        // blocked. mDialog is created below this point, which is why it is null-checked.
        mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {
            
            @Override
            public void onError(String errorMsg) {
                SyrerioLog.d("error! = "+ errorMsg);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog = new SyrerioProgressDialog(getActivity());
        mUsernameEdittext = (EditText)findViewById(R.id.et_name);
        mPasswordEdittext = (EditText)findViewById(R.id.et_password);
        mPasswordReEdittext = (EditText)findViewById(R.id.et_repassword);
        mPerfectIbtn = (ImageButton)findViewById(R.id.registerInRegister);
        // onClick dispatches on view id to submit or to open the date picker.
        mPerfectIbtn.setOnClickListener(this);
        // The cast requires the button's parent to be a LinearLayout; otherwise this throws
        // ClassCastException.
        LinearLayout.LayoutParams ibtnParams= (LinearLayout.LayoutParams) mPerfectIbtn.getLayoutParams();
        ibtnParams.width = (int) ((float) Globals.WIDTH * DEFAULT_BTN_WIDTH / 720);
        ibtnParams.height = (int) ((float) Globals.WIDTH * DEFAULT_BTN_HEIGHT / 720);
        mPerfectIbtn.setLayoutParams(ibtnParams);
        RelativeLayout rootviewContainerRl = (RelativeLayout) findViewById(R.id.rl_rootview_container);
        FrameLayout.LayoutParams rootviewLp = (FrameLayout.LayoutParams) rootviewContainerRl.getLayoutParams();
        // Left and right margins are each 100 reference pixels scaled, e.g. 150 pixels when mScale
        // is 1.5.
        rootviewLp.leftMargin = (int)(100*mScale);
        rootviewLp.rightMargin = rootviewLp.leftMargin;
        rootviewContainerRl.setLayoutParams(rootviewLp);
        
        mBabyNameEdittext = (EditText)findViewById(R.id.et_baby_name);
        
        mBadyBirthdayTextview = (TextView)findViewById(R.id.tv_baby_birthday);
        mBadyBirthdayTextview.setOnClickListener(this);
        mBadyBirthdayTextview.setText(DEFAULT_INPUT_BABY_HINT_TEXT);
        mBabySexRadiogroup = (RadioGroup)findViewById(R.id.rg_gender);
        mBabyinfoContainerRl = (RelativeLayout)findViewById(R.id.rl_babyinfo_container);
        LinearLayout.LayoutParams babyinfoLp = (LinearLayout.LayoutParams) mBabyinfoContainerRl.getLayoutParams();
        mBabyinfoInputContainerLl = (LinearLayout)findViewById(R.id.ll_babyinfo_input_container);
        RelativeLayout.LayoutParams babyInputLp = (RelativeLayout.LayoutParams) mBabyinfoInputContainerLl.getLayoutParams();
        // Needs the container's layout height to be a fixed pixel value; MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) times the fraction truncates to a margin of 0.
        babyInputLp.topMargin = (int)(babyinfoLp.height*CONTAINER_BABYINFO_TOP_MARGIN_DENSITY);
        mBabyinfoInputContainerLl.setLayoutParams(babyInputLp);
        // The picker opens on today's date. Calendar's zero-based month matches what
        // DatePickerDialog expects.
        Calendar calendarD = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(),
                DatePickerDialog.THEME_HOLO_LIGHT, 
                dateListener, 
                
                calendarD.get(Calendar.YEAR),
                calendarD.get(Calendar.MONTH),
                calendarD.get(Calendar.DATE));
        mErrorInfoTv = (TextView) findViewById(R.id.tv_errorinfo);
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatUtils.syrerioUIStat("completeinfopage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);
    }
    
    @Override
    protected void initData() {
        
        
    }

    
    
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Enter and exit trace calls bracket the whole dispatch; no branch returns early, so the
        // exit call always runs.
        super.onClick(view);
        switch (view.getId()) {
        case R.id.registerInRegister:
                StatUtils.syrerioUIStat("completeinfobutton", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);
                // Clears any earlier error first; checkInputInfo shows it again if validation
                // still fails.
                mErrorInfoTv.setVisibility(View.GONE);
                hideInputManager();
                submitPerfectInfo();
                break;
        case R.id.tv_baby_birthday:
            datePickerDialog.show();
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Does nothing beyond showing the error text when validation fails. Values are trimmed the
     * same way checkInputInfo trims them, so the checked and the sent strings match.
     */
    private void submitPerfectInfo() {
        if (checkInputInfo()) {
            String username = mUsernameEdittext.getText().toString().trim();
            String password = mPasswordEdittext.getText().toString().trim();
            String babyname = mBabyNameEdittext.getText().toString().trim();
            String babybirthday = mBadyBirthdayTextview.getText().toString().trim();
            if(DEFAULT_INPUT_BABY_HINT_TEXT.equals(babybirthday)){
                babybirthday = "";
            }
            // Stays empty when no button is checked; male maps to "1", female to "2". These fixed
            // values are why babySex is not URL-encoded below.
            String babySex = "";
            if (mBabySexRadiogroup
                    .getCheckedRadioButtonId() != -1) {
                if (mBabySexRadiogroup
                        .getCheckedRadioButtonId() == R.id.rb_male) {
                    babySex = "1";
                } else if (mBabySexRadiogroup
                        .getCheckedRadioButtonId() == R.id.rb_female) {
                    babySex = "2";
                }
            }
            // The fields are URL-encoded before they are put into the request URL. If UTF-8 were
            // reported unsupported, no request is made and no dialog shown.
            try {
                username = URLEncoder.encode(username, "UTF-8");
                password = URLEncoder.encode(password, "UTF-8");
                babyname = URLEncoder.encode(babyname, "UTF-8");
                babybirthday = URLEncoder.encode(babybirthday, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            if (mPerfectInfoAFinalRequest != null) {
                mPerfectInfoAFinalRequest = null;
            }
            // A new request is built for each submit. Its reply comes back to mHandler with
            // MSG_SUBMIT_USERINFO_SUCCESS, and its msg.obj is cast to PerfectInfo.
            mPerfectInfoAFinalRequest = new AFinalRequest(
                    SyrerioKidsUrls.getPerfectInfoUrl(
                            username, password, babyname,
                            babybirthday, babySex, username),
                    PerfectInfo.class, 
                    mHandler, MSG_SUBMIT_USERINFO_SUCCESS);
            // Stays up until doSomeThingInHandle or the handler's error listener dismisses it.
            mDialog.show();
        }
    }

    /**
     * Checks only the account fields, because the baby fields are optional. The first failing rule
     * picks the message. For example, "abc" fails the username minimum length, while "user_01"
     * with a matching "pass-99" passes every rule.
     */
    private boolean checkInputInfo() {
        String username = mUsernameEdittext.getText().toString().trim();
        String password = mPasswordEdittext.getText().toString().trim();
        String repassword = mPasswordReEdittext.getText().toString().trim();
        String message = "";
        boolean isValid = false;
        if (TextUtils.isEmpty(username)) {
            message = "请输入6-20个字符，字母或者数字";
        }else if (username.length() < 6) {
            message = "格式错误(6-20个字符，字母或者数字)";
        }else if (username.length() > 20) {
            message = "格式错误(6-20个字符，字母或者数字)";
        }else if(!username.matches("^([a-zA-Z0-9_-])+$")){
            message = "格式错误(6-20个字符，字母或者数字)";
        }else if (TextUtils
                .isEmpty(password)) {
            message = "请输入6-16位字符，字母或者数字";
        }else if (password.length() < 6) {
            message = "格式错误(6-20个字符，字母或者数字)";
        }else if (password.length() > 16) {
            message = "格式错误(6-20个字符，字母或者数字)";
        }else if(!password.matches("^([a-zA-Z0-9_-])+$")){
            message = "格式错误(6-20个字符，字母或者数字)";
        }else if (!password.equals(repassword)) {
            message = "两次密码输入不同，请修改后重新输入";
        }else if (repassword.length() < 6) {
            message = "您输入的密码长度不能小于6个字符";
        }else if (repassword.length() > 16) {
            message = "您输入的密码长度不能大于16个字符";
        }else if(!repassword.matches("^([a-zA-Z0-9_-])+$")){
            message = "你输入的密码包含不合法的字符";
        }else {
            isValid = true;
            
        }
        // Only a failure writes to the error view; success leaves it hidden as onClick set it.
        if(!isValid){
            mErrorInfoTv.setVisibility(View.VISIBLE);
            mErrorInfoTv.setText(""+message);
        }
        return isValid;
    }

    /**
     * Only submit replies are handled; other message codes fall through the switch unchanged.
     */
    private void doSomeThingInHandle(Message msg) {
        switch (msg.what) {
        case MSG_SUBMIT_USERINFO_SUCCESS:
            mDialog.dismiss();
            PerfectInfo info = (PerfectInfo) msg.obj;
            // Status 1 opens ParentControlActivity and finishes the host activity, so Back does
            // not return to this form. Any other status shows a toast and logs the server's
            // message.
            if (info.getStatus() == 1) {
                getActivity().startActivity(
                        new Intent(getActivity(),
                                ParentControlActivity.class));
                getActivity().finish();
            } else {
                String message = "用户名重名，请尝试其他用户名";
                SyrerioToast.makeText(getActivity(), message, 1);
                SyrerioLog.d("完善信息日志 msg = " + info.getMsg());
            }
            break;
        }
    }
    /**
     * Takes the window token from whichever of the password, repeat-password or baby-name fields
     * has focus, falling back to the username field.
     */
    private void hideInputManager(){
        EditText et = mUsernameEdittext;
        if(mPasswordEdittext.isFocused()){
            et = mPasswordEdittext ;
        }else if(mPasswordReEdittext.isFocused()){
            et = mPasswordReEdittext;
        }else if(mBabyNameEdittext.isFocused()){
            et = mBabyNameEdittext;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
    /** 
     * Writes the picked date into the birthday field as yyyy-MM-dd.
     */  
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override  
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {  
            // DatePicker months are zero-based, hence month+1. Month 0 and day 5 format as "01"
            // and "05", with the year zero-padded to four digits.
            String strDate = String.format("%04d-%02d-%02d", year, month+1, dayOfMonth);
            mBadyBirthdayTextview.setText(strDate);
        }  
    };

    /**
     * Use this factory instead of the constructor so the UIManager and mTag are always set.
     */
    public static UserPerfectUserInfoFragment newInstance(UIManager uiManager) {
        UserPerfectUserInfoFragment fragment = new UserPerfectUserInfoFragment();
        fragment.setUiManager(uiManager);
        fragment.mTag = "UserPerfectUserInfoFragment";
        return fragment;
    }
}
