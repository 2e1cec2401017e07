package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of the pay plan list request.
 */
public class QueryPayPlanListJsonData extends SyrerioJsonBean {
	/**
	 * Null, not empty, when the reply carries no list.
	 */
	List<PayPlanListInfo> list;

	public List<PayPlanListInfo> getList() {
		return list;
	}
}
