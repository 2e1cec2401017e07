/*
 * Stand-in for the China Mobile MM purchase SDK (billing): told when the SDK is ready and how an
 * order ended (codes in PurchaseCode).
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

    /** Key of the order's pay code in the billing result. */
    String PAYCODE = "Paycode";
    /** Key of the trade id of a paid order in the billing result. */
    String TRADEID = "TradeID";

    void onInitFinish(int code);

    void onBillingFinish(int code, HashMap<String, String> result);
}
