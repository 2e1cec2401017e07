/*
 * Shows the payment screen: a banner image, a check-payment button, a help button and a list of
 * pay plans fetched from the server, all sized from the screen width. Every server reply comes
 * back through one SyrerioHandler and is routed by message code in doSomethingInHandler. initData
 * requests the plan list. A tapped plan requests that plan's order details and then opens a
 * DialogPay. The check button requests a payment verification that, on success, chains into a
 * user-info request whose result is saved. The chosen plan id and support value are written to
 * Globals so the later steps can read them.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.SyrerioBaseActivity;
import com.syrerio.mobile.kids.fin.app.activity.PayListActivity;
import com.syrerio.mobile.kids.fin.app.adapter.PayListAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioToast;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.PayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.VerifyPaymentInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.UserInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.QueryPayPlanList;
import com.syrerio.mobile.kids.fin.app.dialog.DialogPay;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PayListCenterFragment extends BaseFragment {

    /**
     * Pixel text size at the reference width gResOriWidth; the bottom labels scale it by WIDTH /
     * gResOriWidth so they keep their proportion on any screen.
     */
    private static final float DEFAULT_TEXT_SIZE = 30f;

    /**
     * Gap above each plan row at the reference width, multiplied by mScale in initPayPlanList.
     */
    private static final int DEFAULT_ITEM_TOP_MARGIN = 15;

    private VolleyGsonRequest mPayPlanInfoRequest;

    private VolleyGsonRequest mPayPlanListRequest;

    private VolleyGsonRequest mVerifyPaymentRequest;

    private VolleyGsonRequest getUserInfoRequest;

    private RelativeLayout mPublicNavContainerRl;

    private ImageView mOnBackBtn;

    private TextView mTitleText;

    private ScrollView mRootBodySv;

    private NetworkImageView mImgInfo;

    private ImageView mPayCheck;

    private ImageView mPayHelp;

    /**
     * Banner loaded into mImgInfo through the shared Volley image loader in initView.
     */
    private static final String IMG_PAY_DESCRIPTION = "http://res1.kidsmedia.example/kids/textlink/parents_pay_recomment_iv.png";

    /**
     * Ratio of the device width to gResOriWidth, set once in initView and used for the title size,
     * the bottom image offset and the plan row margins.
     */
    private float mScale;

    /**
     * Each AFinalRequest is given one of these codes, and doSomethingInHandler switches on
     * msg.what to pick the branch. MSG_GET_VERIFY_RESULT must stay outside 1 to 3: an unmatched
     * status leaves msg.what unchanged, and the inner switch in that branch would then read it as
     * a result.
     */
    private static final int MSG_GET_PAYLIST = 10;

    private static final int MSG_GET_VERIFY_RESULT = 11;

    private static final int MSG_UPDATE_USER_STATE = 12;

    private static final int MSG_PAYMENT_RESULT = 13;

    private static final int MSG_GET_PAYPLAN = 14;

    private LinearLayout mPayPlan;

    /**
     * Created in initView and cleared in onDestroy; every AFinalRequest here is handed this
     * handler.
     */
    private SyrerioHandler mHandler;

    /**
     * One dialog reused by the list and verification requests; it is dismissed by the handler
     * branches and by the error listener.
     */
    private SyrerioProgressDialog mDialog;

    /**
     * Each AFinalRequest field holds only the latest request of its kind; a new request replaces
     * the previous reference.
     */
    private AFinalRequest getUserInfoAFinalRequest;

    private AFinalRequest mPayPlanListAFinalRequest;

    private AFinalRequest mVerifyPaymentAFinalRequest;

    private AFinalRequest mPayPlanInfoAFinalRequest;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // Marks the payment page as the last screen for StatUtils statistics.
        StatUtils.gLastContent = StatUtils.ActLastContent.PAYMENTPAGE;
        mScale = Globals.WIDTH / Globals.gResOriWidth;
        mBaseView = View.inflate(getActivity(), R.layout.fragment_paylist_homepage, null);

        mRootBodySv = (ScrollView) findViewById(R.id.sv_body);

        mImgInfo = (NetworkImageView) findViewById(R.id.niv_info);
        mPayCheck = (ImageView) findViewById(R.id.iv_paycheck);
        mPayHelp = (ImageView) findViewById(R.id.iv_payhelp);

        // The three image buttons and the back button all share this fragment's onClick, which
        // switches on view id.
        mImgInfo.setOnClickListener(this);
        mPayCheck.setOnClickListener(this);
        mPayHelp.setOnClickListener(this);

        // Forwards each delivered message to doSomethingInHandler, so all reply handling lives in
        // one switch.
        mHandler = new SyrerioHandler(getActivity()) {
            @Override
            public void doAnyThingAfterHandler(Message msg) {
                doSomethingInHandler(msg);
            }
        };

        // On a handler error only the progress dialog is dismissed; a body hidden by initData
        // stays hidden, since only doSomethingInHandler shows it.
        mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {

            @Override
            public void onError(String msg) {
                SyrerioLog.d("error! = " + msg);
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });

        mImgInfo.setImageUrl(IMG_PAY_DESCRIPTION, VolleyManager.getInstance(getActivity())
                .getImageLoader());

        float density = Utils.getDensity(getActivity());
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) mImgInfo.getLayoutParams();
        // Banner takes two thirds of the width less 8dp, with height a fixed fraction of width: at
        // WIDTH 720 and density 2, width = 480 - 16 = 464 and height = (int)(464 * 0.50817233) =
        // 235.
        infoParams.width = (int) (2 * Globals.WIDTH / 3f - 8 * density);
        infoParams.height = (int) (infoParams.width * 0.50817233F);
        infoParams.leftMargin = (int) (8 * density);

        mImgInfo.setLayoutParams(infoParams);

        RelativeLayout.LayoutParams infoParams1 = (RelativeLayout.LayoutParams) mPayCheck.getLayoutParams();
        // Check button takes one third of the width less 20dp: at WIDTH 720 and density 2, width =
        // 240 - 40 = 200 and height = (int)(200 * 0.33152175) = 66.
        infoParams1.width = (int) (1 * Globals.WIDTH / 3f - 20 * density);
        infoParams1.height = (int) (infoParams1.width * 0.33152175F);
        mPayCheck.setLayoutParams(infoParams1);

        RelativeLayout.LayoutParams payHelpParams = (RelativeLayout.LayoutParams) mPayHelp.getLayoutParams();
        // Help button copies the check button's size so the two match.
        payHelpParams.width = infoParams1.width;
        payHelpParams.height = infoParams1.height;
        mPayHelp.setLayoutParams(payHelpParams);

        mPayPlan = (LinearLayout) findViewById(R.id.ll_payplan_container);

        mOnBackBtn = (ImageView) findViewById(R.id.public_left_bt);
        mOnBackBtn.setOnClickListener(this);
        RelativeLayout.LayoutParams publicBackedLp = (RelativeLayout.LayoutParams) mOnBackBtn.getLayoutParams();
        // Back button scales linearly from 76 by 57 px at a 720 px width; at 1080 px it becomes
        // 114 by 85 after truncation.
        publicBackedLp.width = (int) (76f * Globals.WIDTH / 720f);
        publicBackedLp.height = (int) (57f * Globals.WIDTH / 720f);
        mOnBackBtn.setLayoutParams(publicBackedLp);

        mPublicNavContainerRl = (RelativeLayout) findViewById(R.id.publ_title);
        // New params replace the title bar's XML params, so any rules or margins set there no
        // longer apply. Width is the full screen and height is 0.13333334 of it, which is 96 px at
        // 720.
        RelativeLayout.LayoutParams publicNavLp = new RelativeLayout.LayoutParams(0, 0);
        publicNavLp.width = Globals.WIDTH;
        publicNavLp.height = (int) (Globals.WIDTH * 0.13333334F);
        mPublicNavContainerRl.setLayoutParams(publicNavLp);

        mTitleText = (TextView) findViewById(R.id.public_top_text);
        mTitleText.setText("立即付费");
        // Title size in raw pixels: 74 at the reference width, scaled by mScale.
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 74f * mScale);

        TextView label = (TextView) findViewById(R.id.pay_bottom_tv_1);
        TextView connection = (TextView) findViewById(R.id.pay_bottom_tv_2);

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
        connection.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);

        mDialog = new SyrerioProgressDialog(getActivity());

        ImageView bottomBg = (ImageView) findViewById(R.id.iv_bottom_bg);
        RelativeLayout.LayoutParams bottomBgLp = (RelativeLayout.LayoutParams) bottomBg.getLayoutParams();
        // A negative top margin pulls the bottom background up by 10 reference pixels. Height is
        // 0.15277778 of the width, which is 110 px at 720.
        bottomBgLp.topMargin = (int) (-10f * mScale);
        bottomBgLp.height = (int) (Globals.WIDTH * 0.15277778F);
        bottomBg.setLayoutParams(bottomBgLp);

        return mBaseView;
    }

    @Override
    protected void initData() {

        // Body stays hidden until the first reply reaches doSomethingInHandler, which shows it for
        // any message code.
        mDialog.show();
        mRootBodySv.setVisibility(View.GONE);

        if (mPayPlanListAFinalRequest != null) {
            mPayPlanListAFinalRequest = null;
        }

        // Given mHandler and MSG_GET_PAYLIST, whose branch in doSomethingInHandler passes the
        // reply to initPayPlanList.
        mPayPlanListAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getQueryPayPlanListAjaxUrl(),
                QueryPayPlanList.class, mHandler, MSG_GET_PAYLIST);

        SyrerioLog.d(SyrerioKidsUrls.getPercentagedListUrl(true));
    }

    @Override
    public void onClick(View v) {
        // Enter and exit trace calls bracket the whole click handling, so every case must reach
        // the exit call at the end rather than return early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
        case R.id.iv_paycheck:
            // Offline, nothing is requested and no message is shown, but the statistic below is
            // still recorded.
            if (Utils.isNetworkAvailable(getActivity())) {
                mDialog.show();

                if (mVerifyPaymentAFinalRequest != null) {
                    mVerifyPaymentAFinalRequest = null;
                }

                mVerifyPaymentAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getVerifyPaymentUrl(),
                        VerifyPaymentInfo.class, mHandler, MSG_GET_VERIFY_RESULT);
            }
            StatUtils.syrerioUIStat("paycheck", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
            break;
        case R.id.iv_payhelp:
            if (Utils.isNetworkAvailable(getActivity())) {
                ((PayListActivity) getActivity()).getUiManager().add(PayHelpFragment.newInstance(), null, true);
            }
            StatUtils.syrerioUIStat("payhelp", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
            break;
        case R.id.public_left_bt:
            getActivity().onBackPressed();
            StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Builds one row per plan directly into mPayPlan, using the adapter only as a row factory. A
     * null or empty list leaves the container untouched; either way the progress dialog is
     * dismissed. Rows are appended, so a second call with the same list would add them again.
     */
    protected void initPayPlanList(final QueryPayPlanList queryPayPlanList) {

        if (queryPayPlanList.getList() == null || queryPayPlanList.getList().size() == 0) {
            // 返回为空
        } else {
            PayListAdapter adapter = new PayListAdapter(getActivity());
            adapter.setSource(queryPayPlanList.getList());

            for (int i = 0; i < adapter.getCount(); ++i) {

                // A null convertView makes the adapter create a fresh view for each position; a
                // null result is skipped.
                View view = adapter.getView(i, null, mPayPlan);

                if (view != null) {

                    LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    viewLp.topMargin = (int) (DEFAULT_ITEM_TOP_MARGIN * mScale);

                    // Captured per iteration so each listener reads its own plan at click time;
                    // for the third row, position is 2 and get(2) is used.
                    final int position = i;
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            QueryPayPlanInfo planInfo = queryPayPlanList.getList().get(position);
                            // Globals.support is later passed to DialogPay in the MSG_GET_PAYPLAN
                            // branch, and pid is sent with the statistic below.
                            Globals.pid = planInfo.getPlanId();
                            Globals.support = planInfo.getSupport();

                            StatUtils.syrerioUIStat("payment-plan", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, Globals.pid, 1);

                            doPay(planInfo.getPlanId());
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    view.setLayoutParams(viewLp);
                    mPayPlan.addView(view);
                }
            }
        }

        mDialog.dismiss();
    }

    /**
     * Requests one plan's order details; the reply is handled as MSG_GET_PAYPLAN, which opens
     * DialogPay. No progress dialog is shown here, and nothing happens offline.
     */
    protected void doPay(int planId) {
        if (Utils.isNetworkAvailable(getActivity())) {
            if (mPayPlanInfoAFinalRequest != null)
                mPayPlanInfoAFinalRequest = null;

            mPayPlanInfoAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getPayPlanUrl(planId), PayPlanInfo.class,
                    mHandler, MSG_GET_PAYPLAN);
        }
    }

    /**
     * Runs when a DialogPay closes. A successful payment finishes the host activity; in every case
     * the activity's pay-dialog reference is cleared.
     */
    private DialogPay.OnPayDialogDismissListener mOnPayDialogDismissListener = new DialogPay.OnPayDialogDismissListener() {

        @Override
        public void onDismiss(boolean paySuccess) {
            if (paySuccess) {
                getActivity().finish();
            }
            SyrerioBaseActivity activity = (SyrerioBaseActivity) getActivity();
            if (activity != null) {
                activity.setPayDialog(null);
            }
        }
    };

    private void hideInputManager() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Synchronized on the fragment, so two calls never overlap. It first shows the body that
     * initData hid.
     */
    private synchronized void doSomethingInHandler(Message msg) {

        mRootBodySv.setVisibility(View.VISIBLE);

        switch (msg.what) {
        case MSG_GET_PAYLIST: {
            if (msg.obj != null) {
                QueryPayPlanList queryPayPlanList = (QueryPayPlanList) msg.obj;
                initPayPlanList(queryPayPlanList);
            }

            break;
        }
        case MSG_GET_VERIFY_RESULT: {
            if (msg.obj != null) {
                VerifyPaymentInfo verifyPayment = (VerifyPaymentInfo) msg.obj;

                if (verifyPayment != null) {
                    // Maps the server status onto msg.what: 1 for success, 2 for a server error, 3
                    // for no user. Any other status leaves msg.what at MSG_GET_VERIFY_RESULT and
                    // falls to default with no toast. Success also stores the returned user id in
                    // Globals.
                    if (verifyPayment.getStatus() == 1) {// 验证成功
                        Globals.SyreRioUserId = verifyPayment.getUserId();
                        msg.what = 1;

                    } else if (verifyPayment.getStatus() == 2) {// 程序异常
                        msg.what = 2;
                    } else if (verifyPayment.getStatus() == 3) {// 没有用户

                        msg.what = 3;
                    }

                    hideInputManager();

                    // 收到验证结果后的对应处理开始
                    switch (msg.what) {
                    case 1: {
                        SyrerioToast.makeText(getActivity(), "验证成功！", Toast.LENGTH_SHORT);
                        // Starts the second step: the MSG_UPDATE_USER_STATE branch requests user
                        // info, whose reply arrives as MSG_PAYMENT_RESULT and is saved.
                        mHandler.sendEmptyMessage(MSG_UPDATE_USER_STATE);
                        break;
                    }
                    case 2: {
                        SyrerioLog.d("error = ");
                        SyrerioToast.makeText(getActivity(), "程序异常！", Toast.LENGTH_SHORT);
                        break;
                    }
                    case 3: {
                        SyrerioLog.d("error = ");
                        SyrerioToast.makeText(getActivity(), "没有用户信息！", Toast.LENGTH_SHORT);
                        break;
                    }
                    default:
                        break;
                    }
                }
            }
            // Dismissed whether or not a reply object arrived.
            mDialog.dismiss();
            break;
        }
        case MSG_UPDATE_USER_STATE: {
            if (getUserInfoAFinalRequest != null) {
                getUserInfoAFinalRequest = null;
            }

            getUserInfoAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getUserInfo(), UserInfo.class, mHandler,
                    MSG_PAYMENT_RESULT);
            break;
        }

        case MSG_PAYMENT_RESULT: {
            // Saved only while the fragment is attached, since getActivity() returns null after
            // detach.
            UserInfo userinfo = (UserInfo) msg.obj;
            if (getActivity() != null) {
                Utils.saveUserInfo(getActivity(), userinfo);
            }
            break;
        }

        case MSG_GET_PAYPLAN:
            PayPlanInfo payInfo = (PayPlanInfo) msg.obj;
            System.out.println(payInfo.getOrderId());
            // The dialog opens only if the host activity is alive and not finishing. The activity
            // keeps a reference through setPayDialog, which mOnPayDialogDismissListener clears
            // again.
            if (getActivity() != null && !getActivity().isFinishing()) {

                Globals.gPayPlanId = payInfo.getPlanId();
                DialogPay payDialog = new DialogPay(getActivity(), payInfo.getOrderId(), payInfo.getProductName(),
                        payInfo.getPlanDesc(), payInfo.getMoney(), payInfo.getCmccId(), Globals.support);
                payDialog.setOnPayDialogDismissListener(mOnPayDialogDismissListener);
                payDialog.show();
                SyrerioBaseActivity activity = (SyrerioBaseActivity) getActivity();
                if (activity != null) {
                    activity.setPayDialog(payDialog);
                }
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onDestroy() {
        // Cleared so the destroyed fragment no longer holds the handler.
        mHandler = null;
        super.onDestroy();
    }

    public static PayListCenterFragment newInstance() {
        PayListCenterFragment fragment = new PayListCenterFragment();
        // Sets mTag to the fully qualified class name. Create this fragment through this method so
        // the tag is always present.
        fragment.mTag = PayListCenterFragment.class.getName();
        return fragment;
    }

}
