/*
 * Stand-in for the Huawei HMS SDK (billing): the outcome of a payment. Return code 0 is paid,
 * 30000 cancelled by the user.
 */
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

    private final int returnCode;
    private final String errMsg;
    private final String userName;
    private final String orderID;
    private final String amount;
    private final String time;
    private final String requestId;
    private final String sign;

    PayResultInfo(int returnCode, String errMsg, String userName, String orderID, String amount,
            String time, String requestId, String sign) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
        this.userName = userName;
        this.orderID = orderID;
        this.amount = amount;
        this.time = time;
        this.requestId = requestId;
        this.sign = sign;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }
}
