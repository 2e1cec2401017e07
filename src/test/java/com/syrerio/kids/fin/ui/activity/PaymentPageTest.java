/*
 * Opens KidsPaymentActivity the way a parent reaches it before each test, then checks the plans it
 * lists and a purchase of the first one. openPaymentPage walks from the home screen through the
 * parent centre's VIP button and waits until plan views have been added. orderFirstPlan is the
 * shared purchase step: it clicks the first plan, reads the order id from the confirm dialog and
 * pays. The tests then compare the server's payment requests, the latest toast and
 * UserManager.hasPay. PayTask.setAnswerPaid is static state choosing whether the payment reports
 * success, so tearDown sets it back to false.
 */
package com.syrerio.kids.fin.ui.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.syrerio.kids.fin.KidsAppRunner;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.PayPlanListInfo;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment page as a parent reaches it: start, the home screen's parents button, the swipe
 * check, the parent center's VIP button; then its plans and a purchase through the Alipay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPageTest {

    private KidsAppRunner runner;
    private KidsPaymentActivity page;

    @Before
    public void openPaymentPage() {
        runner = new KidsAppRunner();
        Activity parents = ParentCentreTest.openParentCentre(runner, PlayerDetailsTest.home(runner));
        // The VIP button only exists once the parent centre's list has built its first row.
        assertTrue(runner.idleUntil(() -> parents.findViewById(R.id.parent_center_vip_id) != null, 10000));
        parents.findViewById(R.id.parent_center_vip_id).performClick();
        Activity next = runner.follow(10000);
        assertTrue(next instanceof KidsPaymentActivity);
        page = (KidsPaymentActivity) next;
        // Waits until at least one plan has been added from the server's answer.
        assertTrue(runner.idleUntil(() -> plans().getChildCount() > 0, 10000));
    }

    @After
    public void tearDown() {
        // Static, so without this a paid answer would carry over into the next test.
        PayTask.setAnswerPaid(false);
        runner.quit();
        runner.stop();
    }

    @Test
    public void theServersPlansShowAsPictures() {
        ViewGroup plans = plans();
        assertEquals(2, plans.getChildCount());
        for (int i = 0; i < 2; i++) {
            View plan = plans.getChildAt(i);
            assertTrue(plan.isShown());
            // Each plan view keeps its PayPlanListInfo as a tag under its own id; the plans come
            // in the order of plan ids 1 and 2.
            assertEquals(i + 1, ((PayPlanListInfo) plan.getTag(plan.getId())).getPlanId());
        }
        assertEquals(1, runner.server.received("/queryPayPlanListAjax").size());
    }

    @Test
    public void anUnpaidPurchaseLeavesTheUserUnpaid() {
        String orderId = orderFirstPlan();
        // With the default unpaid answer the page shows the failure toast.
        assertTrue(runner.idleUntil(() -> toastIs(R.string.stringPaymentFailed), 10000));
        // The order id appears somewhere in the signing requests; toString of the list of maps is
        // searched as one string.
        assertTrue(runner.server.received("/payment/aliSign").toString().contains(orderId));
        // No verify request follows a payment that did not succeed.
        assertTrue(runner.server.received("/payment/aliVerify").isEmpty());
        assertFalse(UserManager.hasPay());

        // The order check finds no verified payment either.
        page.findViewById(R.id.check_id).performClick();
        // Done once the check request is sent and a toast other than the failure one is the
        // latest.
        assertTrue(runner.idleUntil(() -> !runner.server.received("/payment/androidVerifyPayment").isEmpty()
                && !toastIs(R.string.stringPaymentFailed), 10000));
        assertFalse(toastIs(R.string.stringPaymentVerified));
        assertFalse(UserManager.hasPay());
    }

    @Test
    public void aPaidPurchaseMakesTheUserAPayingOneOnceTheServerVerifiesIt() {
        PayTask.setAnswerPaid(true);
        String orderId = orderFirstPlan();
        assertTrue(runner.idleUntil(UserManager::hasPay, 10000));
        assertTrue(runner.server.received("/payment/aliVerify").toString().contains(orderId));
        List<Map<String, String>> results = runner.server.received("/androidPayResultAjax");
        // The last pay result carries the order id as productId.
        assertEquals(orderId, results.get(results.size() - 1).get("productId"));
        assertFalse(runner.server.received("/payment/androidVerifyPayment").isEmpty());
        assertTrue(runner.idleUntil(() -> toastIs(R.string.stringPaymentVerified), 5000));
    }

    /** Clicks the first plan's picture and pays the confirmed order; returns the order's id. */
    private String orderFirstPlan() {
        // Kept so awaitDialogAfter can tell the new confirm dialog from whatever dialog came
        // before.
        Dialog before = ShadowDialog.getLatestDialog();
        plans().getChildAt(0).performClick();
        Dialog confirm = awaitDialogAfter(before);
        TextView orderNum = confirm.findViewById(R.id.order_num_id);
        assertEquals("Member for 1 month", ((TextView) confirm.findViewById(R.id.order_type_id)).getText().toString());
        String orderId = orderNum.getText().toString();
        // The order id must be non-empty, so that the containment checks on the server's requests
        // mean something.
        assertTrue(orderId.length() > 0);
        confirm.findViewById(R.id.pay_id).performClick();
        return orderId;
    }

    private Dialog awaitDialogAfter(Dialog before) {
        // A new dialog that is also showing; 10000 ms is allowed for the order to come back.
        assertTrue(runner.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return ShadowDialog.getLatestDialog();
    }

    private ViewGroup plans() {
        return page.findViewById(R.id.pay_plan_container_id);
    }

    private boolean toastIs(int resId) {
        // False when no toast was shown, as the latest text is then null and equals returns false.
        return page.getString(resId).equals(ShadowToast.getTextOfLatestToast());
    }
}
