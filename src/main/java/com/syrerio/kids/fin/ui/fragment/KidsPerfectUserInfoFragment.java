/*
 * Collects a new parent account's user name, password, repeated password, baby name, birthday and
 * sex, checks them, and sends them to the registration request. The birthday is picked through a
 * popup window or a dialog depending on Globals.CK_PLATFORM, and the picker writes the chosen date
 * into the birthday label as text. A failed check or an error status from the server is shown in
 * mPrompt. On success the fragment pops itself with onBackPressed and passes the user name to the
 * listener. For platform "3" the window's soft-input mode is switched to resize while this view
 * exists and set back when the view is destroyed.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.dialog.BabyBirthdayDateDialog;
import com.syrerio.kids.fin.ui.view.BabyBirthdayDatePopupWindow;

public class KidsPerfectUserInfoFragment extends KidsBaseUserFragment {

    private EditText mUserNameText;
    private EditText mPasswordText;
    private EditText mRepeatPasswordText;
    private TextView mPrompt;
    private RelativeLayout mRelativeLayout;

    /**
     * Set by either date picker; the request below sends the birthday label's text, not these
     * numbers.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    /**
     * Must be set before a successful registration, because the success branch does nothing at all
     * without it.
     */
    protected OnItemClickListener mListener = null;

    public void setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.fragment_parentcontrol_perfect_user_info, container, false);

        mUserNameText = (EditText) view1.findViewById(R.id.userName);
        mPasswordText = (EditText) view1.findViewById(R.id.userPassword);
        mRepeatPasswordText = (EditText) view1.findViewById(R.id.userRepeatPassword);
        mPrompt = (TextView) view1.findViewById(R.id.prompt);

        Drawable img = getContext().getResources().getDrawable(R.drawable.parent_control_user_login_register_error);

        // setCompoundDrawables draws with the bounds the drawable already has, so the icon is
        // given a 30 by 30 pixel box before it is attached.
        img.setBounds(0, 0, 30, 30);

        mPrompt.setCompoundDrawables(img, null, null, null);

        ScrollView scrollView = (ScrollView)view1.findViewById(R.id.scrollview);
        if (scrollView != null) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning true consumes every touch, so the scroll view itself never
                    // receives drag events.
                    return true;
                }
            });
        }

        final TextView babyBirthday = (TextView)view1.findViewById(R.id.babyBirthday);
        babyBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Platform "4" closes the soft keyboard first and anchors a popup under the label;
                // every other platform shows a dialog.
                if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
                    hideInput();

                    BabyBirthdayDatePopupWindow popupWindow = new BabyBirthdayDatePopupWindow(getActivity());
                    popupWindow.showAsDropDown(babyBirthday);

                    popupWindow.setItemClickListener(new BabyBirthdayDatePopupWindow.OnDateItemClickListener() {

                        @Override
                        public void onItemSelectDate(int year, int month, int day) {
                            mYear = year;
                            mMonth = month;
                            mDay = day;

                            // For year 2015, month 3 and day 8 the label reads "2015 年 3 月 8 日",
                            // using the numbers exactly as the picker passes them.
                            String dateValue = String.format("%d 年 %d 月 %d 日", year, month, day);
                            babyBirthday.setText(dateValue);
                        }
                    });
                } else {
                    BabyBirthdayDateDialog dialog = new BabyBirthdayDateDialog(getActivity());
                    dialog.setItemClickListener(new BabyBirthdayDateDialog.OnDateItemClickListener() {

                        @Override
                        public void onItemSelectDate(int year, int month, int day) {

                            mYear = year;
                            mMonth = month;
                            mDay = day;

                            String dateValue = String.format("%d 年 %d 月 %d 日", year, month, day);
                            babyBirthday.setText(dateValue);
                        }
                    });
                    dialog.show();
                }
            }
        });

        babyBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Moving focus onto the label opens the picker just as a tap does.
                if (hasFocus) {
                    v.performClick();
                }
            }
        });

        ImageButton finishBtn = (ImageButton)view1.findViewById(R.id.finishBtn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: user name length 6 to 20
                // after trimming, then password length 6 to 20, then an exact match of the
                // repeated password. Only the length is checked here, not which characters are
                // used.
                final String userName = mUserNameText.getText().toString().trim();
                if (userName.length() < 6 || userName.length() > 20) {
                    mPrompt.setVisibility(View.VISIBLE);
                    mPrompt.setText("输入用户名格式不正确(6-20位数字、字母、下划线)");
                } else {
                    final String userPassword = mPasswordText.getText().toString().trim();
                    if (userPassword.length() < 6 || userPassword.length() > 20) {
                        mPrompt.setVisibility(View.VISIBLE);
                        mPrompt.setText("输入密码格式不正确(6-16位数字、字母)");
                    } else {
                        String userRepeatPassword = mRepeatPasswordText.getText().toString().trim();
                        if (!userRepeatPassword.equals(userPassword)) {
                            mPrompt.setVisibility(View.VISIBLE);
                            mPrompt.setText("重复密码与输入密码不一致");
                            // Only the repeat field is cleared on a mismatch; the first password
                            // is kept.
                            mRepeatPasswordText.setText("");
                        } else {
                            EditText editText = ((EditText) view1.findViewById(R.id.babyName));
                            final String userNickName = editText.getText().toString();
                            final String userBirth = babyBirthday.getText().toString();
                            RadioGroup group = (RadioGroup)view1.findViewById(R.id.sex_sel);
                            final String sex;
                            // Any state other than the girl button, including no button checked
                            // (-1), sends "1".
                            int sexId = group.getCheckedRadioButtonId();
                            if (sexId== R.id.radioButton_girl) {
                                sex = "2";
                            } else {
                                sex = "1";
                            }

                            // The old prompt is hidden before the request, so only the result of
                            // this attempt is shown.
                            mPrompt.setVisibility(View.GONE);
                            NetInterfaceRequestManager.registerNewUser(getContext(), userName, userPassword, userNickName, userBirth, sex,
                                    new NetInterfaceRequestManager.HttpRequestCallback() {
                                        @Override
                                        public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
                                            if (result.status == 1) {   //success
                                                if (mListener != null) {
                                                    // The global user name is stored before leaving the
                                                    // screen, so code run from the listener can read it.
                                                    UserManager.gSyrerioUserName = userName;

                                                    // Skipped when the fragment is no longer attached,
                                                    // in which case the listener is not told either.
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                        mListener.onItemPerfectUserInfo(userName);
                                                    }
                                                }
                                            } else {
                                                // A status with no matching message shows an empty
                                                // prompt.
                                                String errorMsg = getErrorMessage(result.status);

                                                mPrompt.setVisibility(View.VISIBLE);
                                                mPrompt.setText(errorMsg);
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        });

        return view1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDestroyView() {
        if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
            // Undoes the resize mode set in onActivityCreated before the view is torn down.
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        super.onDestroyView();
    }

    private void addOnSoftKeyBoardVisibleListener(final View decorView) {
        final int screenHeight = this.getActivity().getResources().getDisplayMetrics().heightPixels;
        this.getActivity().getWindow().getDecorView();

        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                //获取root在窗体的可视区域
                decorView.getWindowVisibleDisplayFrame(rect);
                // peekDecorView returns null when the window has no decor view yet, which would
                // throw at this call.
                KidsPerfectUserInfoFragment.this.getActivity().getWindow().peekDecorView().getHeight();
                int height = screenHeight;
                int bottom = rect.bottom;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = this.getActivity().getWindow().peekDecorView();
        // peekDecorView can be null before the window is set up; in that case the keyboard is left
        // as it is.
        if(null != v){
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }

    /**
     * Maps a registration status code from 2 to 11 to a fixed message, matching on the number and
     * not on the constant names. For example, status 7 returns the text held in iphoneNumberError.
     * Status 1 or any code outside 2 to 11 returns an empty string.
     */
    String getErrorMessage(int status) {
        final String passwordError = "服务器错误";
        final String nicknameError = "用户名格式错误";
        final String userNameError = "邮箱格式不正确";
        final String quantityError = "昵称格式不正确";
        final String usePasswordError = "输入的密码格式不正确";
        final String iphoneNumberError = "您的用户名已被使用";
        final String emailError = "邮箱已用或账号已有邮箱，请更改或者不填";
        final String messageError = "输入的邮箱已存在，但未激活";
        final String messageCodeError = "验证码错误";
        final String messageCodeRepeatSendBackError = "请不要在60秒内连续注册";

        String errorMsg = "";
        if (status == 2)
            errorMsg = passwordError;
        else if (status == 3)
            errorMsg = nicknameError;
        else if (status == 4) {
            errorMsg = userNameError;
        }else if (status == 5) {
            errorMsg = quantityError;
        }else if (status == 6){
            errorMsg = usePasswordError;
        }else if (status == 7) {
            errorMsg = iphoneNumberError;
        }else if (status == 8) {
            errorMsg = emailError;
        }else if (status == 9) {
            errorMsg = messageError;
        }else if (status == 10) {
            errorMsg = messageCodeError;
        }else if (status == 11) {
            errorMsg = messageCodeRepeatSendBackError;
        }

        return errorMsg;
    }

    public interface OnItemClickListener {
        void onItemPerfectUserInfo(String name);
    }
}
