package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of a promotion (column content) request: the videos of one column, also used for the
 * favourite list.
 */
public class PromotionInfoJsonData extends SyrerioJsonBean {
	/**
	 * Null, not empty, when the reply carries no list.
	 */
	List<KidsColumnInfoData> list;

	public List<KidsColumnInfoData> getList() {
		return list;
	}
}
