/*
 * Stand-in for the China Mobile MM purchase SDK (billing): orders by pay code. No payment is ever
 * made: every order ends cancelled (PurchaseCode.BILL_CANCEL_FAIL) unless a test has called
 * setAnswerPaid(true), when it ends paid (PurchaseCode.ORDER_OK) with a trade id. The listener
 * is told at once on the calling thread.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {

    private static final Purchase INSTANCE = new Purchase();

    private static volatile boolean sAnswerPaid = false;

    private Purchase() {
    }

    public static Purchase getInstance() {
        return INSTANCE;
    }

    /** For tests only: makes every later order end paid (true) or cancelled (false). */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        if (listener != null) {
            listener.onInitFinish(PurchaseCode.INIT_OK);
        }
    }

    public void order(Context context, String payCode, OnPurchaseListener listener) {
        HashMap<String, String> result = new HashMap<>();
        result.put(OnPurchaseListener.PAYCODE, payCode);
        int code = PurchaseCode.BILL_CANCEL_FAIL;
        if (sAnswerPaid) {
            result.put(OnPurchaseListener.TRADEID, UUID.randomUUID().toString());
            code = PurchaseCode.ORDER_OK;
        }
        if (listener != null) {
            listener.onBillingFinish(code, result);
        }
    }
}
