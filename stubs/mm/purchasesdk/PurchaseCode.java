/*
 * Stand-in for the China Mobile MM purchase SDK (billing): the codes the listener is told.
 */
package mm.purchasesdk;

public final class PurchaseCode {

    /** onInitFinish: the SDK is ready. */
    public static final int INIT_OK = 100;
    /** onBillingFinish: the order is paid. */
    public static final int ORDER_OK = 102;
    /** onBillingFinish: the user cancelled, nothing is paid. */
    public static final int BILL_CANCEL_FAIL = 401;

    private PurchaseCode() {
    }
}
