package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;

import java.util.List;

/**
 * Reply listing the columns of a page; updateTime is the server's stamp of the list, unchanged
 * while the columns are the same.
 */
public final class ColumnList {

	long updateTime;
	/**
	 * Stays null unless the reply fills it.
	 */
	List<ColumnInfo> list;

	public long getUpdateTime() {
		return updateTime;
	}

	public List<ColumnInfo> getList() {
		return list;
	}
}
