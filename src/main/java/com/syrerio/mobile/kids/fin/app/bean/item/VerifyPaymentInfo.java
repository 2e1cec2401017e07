package com.syrerio.mobile.kids.fin.app.bean.item;

import com.syrerio.kids.fin.jsonbean.AndroidVerifyPaymentJsonData;

/**
 * Reply to a payment check: status 1 verified (userId is the paying user), 2 server error, 3 no
 * such user: the program's AndroidVerifyPaymentJsonData.
 */
public final class VerifyPaymentInfo extends AndroidVerifyPaymentJsonData {
}
