package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;

import java.util.List;

/**
 * Reply listing the pay plans on offer.
 */
public final class QueryPayPlanList {

	/**
	 * Stays null unless the reply fills it, so check before iterating.
	 */
	List<QueryPayPlanInfo> list;

	public List<QueryPayPlanInfo> getList() {
		return list;
	}
}
