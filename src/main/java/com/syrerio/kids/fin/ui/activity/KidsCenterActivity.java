/*
 * Runs the kids home screen: a tab bar whose image tabs switch fragments through
 * KidsFragmentManager, an age label, a tip overlay and a parents button behind parent validation.
 * onCreate binds the views and shows the home tab. It then checks the stored baby info; if none
 * exists, a non-cancelable info dialog and the tip view appear. Confirming the dialog shows a
 * preparing dialog and sends the gender and birthday to the server. A status of 1 refreshes the
 * home fragment; any failure leads to the ready dialog. The static gNeedUpdateData flag is
 * consumed once in onResume to refresh fragment data, and Back sends the user to the launcher
 * instead of finishing.
 */
package com.syrerio.kids.fin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.BabyInfoManager;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.dialog.BabyInfoDialog;
import com.syrerio.kids.fin.dialog.KidsPreparingDialog;
import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;
import com.syrerio.kids.fin.ui.fragment.KidsFragmentManager;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.kids.fin.utils.UiMeasureDefine;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class KidsCenterActivity extends KidsBaseActivity {

    private static final String TAG = "KidsCenterActivity";

    /**
     * Static and public, so any code can set it; onResume clears it and refreshes the fragments
     * once per set.
     */
    public static boolean gNeedUpdateData = false;
    /**
     * Holds at most one preparing dialog, because showKidsPreparingDialog dismisses and drops the
     * old one before creating another.
     */
    private KidsPreparingDialog mKidsPreparingDialog = null;

    private ImageButton mParentsButton = null;
    private ImageView mHomeTab = null;
    private ImageView mAllVideosTab = null;
    private ImageView mFavoriteVideosTab = null;
    private ImageView mLocalVideosTab = null;
    /**
     * Last selected tab; onTabSelected compares against it so tapping the active tab does not
     * reload its fragment.
     */
    private ImageView mCurrentTab = null;
    private ImageView mTipsView = null;

    private FrameLayout mFragmentContainer = null;
    private TextView mAgeLabel = null;

    private KidsFragmentManager mKidsFragmentManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_center);

        LogUtils.d("VIENNETTA-onCreate: timeStamp=" + System.currentTimeMillis() + ", savedInstanceState=" + savedInstanceState);
        SyrerioPlayerTimeManager.getInstance().restoreInstance(this);

        // Fetched before initView, because initView sets the container id and shows the home
        // fragment through this manager.
        mKidsFragmentManager = KidsFragmentManager.getInstance();

        initView();
        // Runs after initView so that mTipsView and the age label already exist when the dialog
        // path uses them.
        startWithBabyInfoDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (gNeedUpdateData) {
            LogUtils.d("KidsCenterActivityonResume: kids center is out of date, updating...");
            // Cleared before the update, so a new request made during the refresh is kept for the
            // next resume.
            gNeedUpdateData = false;
            updateFragmentData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveUserInfo();

        // Glide is torn down only when the activity is really finishing, not on every pause.
        if (isFinishing()) {
            Glide.with(this).onDestroy();
        }
    }

    // Clears an InputMethodManager view field that still references this activity.
    public void gCMethod(String fieldName) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getDeclaredField throws when the platform's InputMethodManager has no such field;
            // the catch below logs it and leaves everything unchanged.
            Field declaredField = InputMethodManager.class.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            Object obj_get = declaredField.get(inputMethodManager);
            // The field is nulled only when it holds a View whose context is this activity, so a
            // view from another window is left alone.
            if (obj_get != null && ((View) obj_get).getContext() == this) {
                declaredField.set(inputMethodManager, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each field name is handled on its own, so a failure on the first does not skip the
        // second.
        gCMethod("mNextServedView");
        gCMethod("mServedView");
        KidsFragmentManager.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished; it stays in its task while the
        // launcher comes to the front.
        simulateBackPressed();
    }

    public void showBabyInfoDialog() {
        // The public entry is always cancelable; only the first-run path in
        // startWithBabyInfoDialog passes false.
        showBabyInfoDialog(true);
    }

    public void updateBabyAgeView() {
        if (mAgeLabel != null) {
            String strAge = getResources().getString(R.string.stringBabyAge);
            LogUtils.d("updateBabyAgeView: tag=" + UserManager.gAgeTag);

            // Only three tag values add a suffix; for example 5827 yields stringBabyAge followed
            // by stringAgeFourLabel, and any other value shows the base string alone.
            if (UserManager.gAgeTag == 5826) {
                strAge = strAge + getResources().getString(R.string.stringAgeTwoLabel);
            } else if (UserManager.gAgeTag == 5827) {
                strAge = strAge + getResources().getString(R.string.stringAgeFourLabel);
            } else if (UserManager.gAgeTag == 5828) {
                strAge = strAge + getResources().getString(R.string.stringAgeSevenLabel);
            }

            mAgeLabel.setText(strAge);
        }
    }

    public void switchToWebView(String url) {
        showWebPage(0, url,true);
    }

    @Override
    protected void onParentValidationResult(boolean bPassed) {
        super.onParentValidationResult(bPassed);
    }

    private void startWithBabyInfoDialog() {
        BabyInfoManager babyInfoManager = BabyInfoManager.getInstance();
        // Loads the stored info for this context before hasBabyInfo is checked, so the check sees
        // the saved state.
        babyInfoManager.getBabyInfo(this);
        if (!babyInfoManager.hasBabyInfo()) {
            showBabyInfoDialog(false);
            showTipView(true);
        } else {
            // The false argument marks an open without the info dialog; the dialog path sends true
            // after the user confirms.
            SyrerioUserBehaviorStat.sendHomePageOpenStat(false);
        }
    }

    private void showTipView(boolean bShow) {
        if (mTipsView != null) {
            mTipsView.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }
    }

    private void initView() {
        if (mKidsFragmentManager != null) {
            // The container id has to be set before onTabSelected at the end of this method shows
            // the first fragment.
            mKidsFragmentManager.setContainerId(R.id.container_id);
        }

        RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.tab_layout_id);
        RelativeLayout.LayoutParams relLP = (RelativeLayout.LayoutParams)relLayout.getLayoutParams();
        // Sizes come from UiMeasureDefine and replace the values from the layout file.
        relLP.height = UiMeasureDefine.KIDS_HOME_TAB_BAR_HEIGHT;
        relLayout.setLayoutParams(relLP);

        mAgeLabel = (TextView) findViewById(R.id.age_label_id);
        // COMPLEX_UNIT_PX means the size constant is used as raw pixels, not scaled sp.
        mAgeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiMeasureDefine.KIDS_HOME_AGE_LABEL_TEXT_SIZE);
        mAgeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBabyInfoDialog();
            }
        });

        mTipsView = (ImageView) findViewById(R.id.tip_id);
        mTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipView(false);
            }
        });

        mParentsButton = (ImageButton) findViewById(R.id.parents_center_id);
        RelativeLayout.LayoutParams liparams = (RelativeLayout.LayoutParams) mParentsButton.getLayoutParams();
        liparams.width = UiMeasureDefine.KIDS_HOME_PARENTS_CENTER_BUTTON_WIDTH;
        liparams.height = UiMeasureDefine.KIDS_HOME_PARENTS_CENTER_BUTTON_HEIGHT;
        liparams.leftMargin = UiMeasureDefine.KIDS_HOME_PARENTS_CENTER_BUTTON_LEFT_MARGIN;
        mParentsButton.setLayoutParams(liparams);
        mParentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyrerioUserBehaviorStat.sendHomeParentsButtonClickStat();
                onParentsButton();
            }
        });

        mHomeTab = (ImageView) findViewById(R.id.home_tab_id);
        liparams = (RelativeLayout.LayoutParams) mHomeTab.getLayoutParams();
        liparams.width = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_WIDTH;
        liparams.height = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_HEIGHT;
        liparams.leftMargin = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_LEFT_MARGIN;
        mHomeTab.setLayoutParams(liparams);
        // The tag is the fragment tag passed to showFragment; "KidsHomeFragment" is also matched
        // in showFragment and onInsertUserChild, so the strings must stay the same.
        mHomeTab.setTag("KidsHomeFragment");
        mHomeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyrerioUserBehaviorStat.sendHomeButtonClickStat();
                onTabSelected(mHomeTab);
            }
        });

        mAllVideosTab = (ImageView) findViewById(R.id.all_videos_tab_id);
        liparams = (RelativeLayout.LayoutParams) mAllVideosTab.getLayoutParams();
        liparams.width = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_WIDTH;
        liparams.height = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_HEIGHT;
        liparams.leftMargin = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_HORIZONTAL_MARGIN;
        mAllVideosTab.setLayoutParams(liparams);
        mAllVideosTab.setTag("AllVideosFragment");
        mAllVideosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyrerioUserBehaviorStat.sendAllButtonClickStat();
                onTabSelected(mAllVideosTab);
            }
        });

        mFavoriteVideosTab = (ImageView) findViewById(R.id.favorite_videos_tab_id);
        liparams = (RelativeLayout.LayoutParams) mFavoriteVideosTab.getLayoutParams();
        liparams.width = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_WIDTH;
        liparams.height = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_HEIGHT;
        liparams.leftMargin = UiMeasureDefine.KIDS_HOME_TAB_BUTTON_HORIZONTAL_MARGIN;
        mFavoriteVideosTab.setLayoutParams(liparams);
        mFavoriteVideosTab.setTag("FavoriteVideosFragment");
        mFavoriteVideosTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyrerioUserBehaviorStat.sendHomeFavoritesButtonClickStat();
                onTabSelected(mFavoriteVideosTab);
            }
        });

        // mCurrentTab is still null here, so this always shows the home fragment and makes the age
        // label visible.
        onTabSelected(mHomeTab);
    }

    private void showBabyInfoDialog(final boolean bCancelable) {
        // The stat flag is the inverse of bCancelable, so the first-run dialog reports true.
        SyrerioUserBehaviorStat.sendAgeGenderPageOpenStat(!bCancelable);
        BabyInfoDialog infoDialog = new BabyInfoDialog(this, bCancelable);
        infoDialog.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {
            @Override
            public void onClick(int which) {
                // Only which == 0 starts the update; every other value is ignored.
                if (which == 0) {
                    if (!bCancelable) {
                        SyrerioUserBehaviorStat.sendHomePageOpenStat(true);
                    }
                    // The preparing dialog is up before the request starts, and every result path
                    // later dismisses it or turns it into the ready dialog.
                    showKidsPreparingDialog(true);
                    updateBabyInfo();
                }
            }
        });
    }


    /**
     * With bShow false this only dismisses; with true any old dialog is closed before the new one
     * is built from the current age tag.
     */
    private void showKidsPreparingDialog(boolean bShow) {
        if (mKidsPreparingDialog != null) {
            mKidsPreparingDialog.dismiss();
            mKidsPreparingDialog = null;
        }

        if (bShow) {
            mKidsPreparingDialog = new KidsPreparingDialog(this, BabyInfoManager.getInstance().getBabyAgeTag());
        }
    }

    private void showKidsReadyDialog() {
        BabyInfoManager babyInfoManager = BabyInfoManager.getInstance();
        // The backup is restored before getBabyAgeTag is read, so the ready dialog shows the tag
        // after the restore.
        babyInfoManager.restoreBackup(this);

        // If the preparing dialog is already gone or not shown, nothing is displayed.
        if (mKidsPreparingDialog != null && mKidsPreparingDialog.isShown()) {
            mKidsPreparingDialog.showKidsReadyDialog(babyInfoManager.getBabyAgeTag());
        }
    }

    private void updateBabyInfo() {
        try {
            BabyInfoManager babyInfoManager = BabyInfoManager.getInstance();

            int iGender = babyInfoManager.getBabyGender();

            String strBirthday = babyInfoManager.getBabyBirthday();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // A birthday that is null or not in yyyy-MM-dd form throws here, and the catch falls
            // back to the ready dialog.
            Date date = formatter.parse(strBirthday);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so "2019-03-07" gives month 2 + 1 = 3, with year
            // 2019 and day 7.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);

            LogUtils.d("updateBabyInfo: gender=" + iGender + ", birthday=" + strBirthday + ", year=" + year + ", month=" + month + ", day=" + day);

            String url = SyrerioKidsUrls.getInsertUserChildUrl(iGender, year, month, day);
            LogUtils.d("updateBabyInfo:url=" + url);

            HttpRequestParams httpParams = new HttpRequestParams(url, null, SyrerioJsonBean.class, 1, false);
            // The request tag is taken from the url through getUrlMD5Tag, so the same url always
            // gets the same tag.
            httpParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));

            HttpConnectionManager httpMgr = new HttpConnectionManager(this, httpParams, new HttpConnectionManager.OnResponseListener() {
                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("onResponse: responseParams=" + responseParams);
                    // Every response, including a null one, goes to onInsertUserChild.
                    onInsertUserChild(responseParams);
                }
            });
        } catch (Exception e) {
            LogUtils.e("updateBabyInfo error: " + e);
            showKidsReadyDialog();
        }
    }

    private void onInsertUserChild(HttpResponseParams responseParams) {
        // A null response or an exception here falls back to the ready dialog.
        if (responseParams != null) {
            try {
                // A missing or wrongly typed payload throws, and the catch below turns that into
                // the ready dialog.
                SyrerioJsonBean jsonBean = (SyrerioJsonBean) responseParams.getResponseData();
                // Only status 1 counts as success; the home fragment then reports through the
                // listener, where true dismisses the preparing dialog and false shows the ready
                // dialog.
                if (jsonBean.getStatus() == 1) {
                    updateFragment("KidsHomeFragment", new KidsFragmentManager.OnFragmentUpdateResultListener() {
                        @Override
                        public void onResult(boolean bOK) {
                            if (bOK) {
                                showKidsPreparingDialog(false);
                            } else {
                                showKidsReadyDialog();
                            }
                        }
                    });
                } else {
                    showKidsReadyDialog();
                }
            } catch (Exception e) {
                LogUtils.e("onInsertUserChild error: " + e);
                showKidsReadyDialog();
            }
        } else {
            showKidsReadyDialog();
        }
    }

    private void onParentsButton() {
        showParentValidationDialog(new OnValidationResultListener() {
            @Override
            public void onResult(int nResult) {
                // Only a result of 0 opens the parent center; any other result does nothing.
                if (nResult == 0) {
                    startParentCenterPage();
                }
            }
        });
    }

    private void startParentCenterPage() {
        // An implicit intent by custom action, so a matching activity must declare that action.
        Intent intent = new Intent("com.syrerio.kids.fin.intent.action.PARENTCENTER");
        startActivity(intent);
    }

    private void onTabSelected(ImageView tab) {
        // Selecting the current tab is a no-op, so it does not restart its fragment.
        if (mCurrentTab != tab) {
            if (mCurrentTab != null) {
                mCurrentTab.setSelected(false);
            }

            if (tab != null) {
                tab.setSelected(true);
            }

            mCurrentTab = tab;

            // The tab's tag is the fragment tag; a tab without a tag changes selection but shows
            // no fragment.
            Object objTag = mCurrentTab.getTag();
            if (objTag != null) {
                showFragment(objTag.toString());
            }
        }
    }

    private void showFragment(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (mAgeLabel != null) {
                // The age label shows only for the home fragment, and the tag is compared without
                // regard to case.
                mAgeLabel.setVisibility(tag.equalsIgnoreCase("KidsHomeFragment") ? View.VISIBLE : View.GONE);
            }

            if (mKidsFragmentManager != null) {
                mKidsFragmentManager.showFragment(getSupportFragmentManager(), tag);
            }
        }
    }

    private void updateFragment(String tag) {
        updateFragment(tag, null);
    }

    private void updateFragment(String tag, KidsFragmentManager.OnFragmentUpdateResultListener listener) {
        // With no manager or an empty tag nothing happens, and the listener is never called.
        if (mKidsFragmentManager != null && !TextUtils.isEmpty(tag)) {
            mKidsFragmentManager.updateFragment(tag, listener);
        }
    }

    private void updateFragmentData()  {
        if (mKidsFragmentManager != null) {
            mKidsFragmentManager.updateFragmentData();
        }
    }

    private void simulateBackPressed() {
        Intent intent = new Intent();
        // MAIN with the HOME category starts the launcher, which moves this task to the
        // background.
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        startActivity(intent);
    }
}
