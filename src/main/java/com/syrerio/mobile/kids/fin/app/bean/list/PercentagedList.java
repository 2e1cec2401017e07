package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.PercentagedInfo;

import java.util.List;

/**
 * Reply with the watch record: how much of each video the child has watched.
 */
public final class PercentagedList {

	/**
	 * Stays null unless the reply fills it, so check before iterating.
	 */
	List<PercentagedInfo> list;

	public List<PercentagedInfo> getList() {
		return list;
	}
}
