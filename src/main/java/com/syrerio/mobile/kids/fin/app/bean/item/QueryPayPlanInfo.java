package com.syrerio.mobile.kids.fin.app.bean.item;

import com.syrerio.kids.fin.jsonbean.PayPlanListInfo;

/**
 * One pay plan on offer (its id, price image and the pay ways it supports, codes joined by "|",
 * e.g. "2|4": 2 Alipay, 4 China Mobile): the program's PayPlanListInfo.
 */
public final class QueryPayPlanInfo extends PayPlanListInfo {
}
